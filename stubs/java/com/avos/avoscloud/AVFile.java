// Stand-in for the LeanCloud file type: a file held in memory or at a local path, whose "URL"
// is that local path (the in-process service uploads nothing). Not the vendor's code.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;

public class AVFile {

    private final String name;
    private final byte[] data;
    private final String localPath;

    /** A file held in memory; it has no URL. */
    public AVFile(String name, byte[] data) {
        this(name, data, null);
    }

    private AVFile(String name, byte[] data, String localPath) {
        this.name = name;
        this.data = data;
        this.localPath = localPath;
    }

    /** A file at a local path, which must exist. */
    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
        File file = new File(absoluteLocalPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalPath);
        }
        return new AVFile(name, null, file.getAbsolutePath());
    }

    public String getName() {
        return name;
    }

    /** Size in bytes: the data's length, or the local file's length; 0 when there is neither. */
    public int getSize() {
        if (data != null) {
            return data.length;
        }
        return localPath == null ? 0 : (int) new File(localPath).length();
    }

    /** The absolute local path for a file made from a path, else null. */
    public String getUrl() {
        // LeanCloud's AVFile has a URL only after it is uploaded; here it is the local path, and
        // nothing is uploaded.
        return localPath;
    }
}
