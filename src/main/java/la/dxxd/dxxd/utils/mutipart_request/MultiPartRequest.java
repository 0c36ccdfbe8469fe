/*
 * Interface for requests that carry named file parts and named text parts, read back as maps when
 * the body is built.
 */
package la.dxxd.dxxd.utils.mutipart_request;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    public void addFileUpload(final String param,final File file);
    public void addStringUpload(final String param,final String content);
    public Map<String,File> getFileUploads();
    public Map<String,String> getStringUploads();
}
