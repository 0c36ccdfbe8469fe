/*
 * Multipart Volley request for an avatar upload. The URL, listeners, file and token go unchanged
 * to the MultiPartStringRequest constructor, and getFilePartName returns the fixed name "avatar".
 */
package unnamed;

import com.android.volley.Response;

import java.io.File;

import la.dxxd.dxxd.ui.EditProfileActivity;
import la.dxxd.dxxd.utils.mutipart_request.MultiPartStringRequest;

public class AvatarUploadRequest extends MultiPartStringRequest {

    final EditProfileActivity activity;

    public AvatarUploadRequest(EditProfileActivity activity, String urlServer, Response.ErrorListener errorListener,
                               Response.Listener listener, File file, String token) {
        super(urlServer, errorListener, listener, file, token);
        this.activity = activity;
    }

    @Override
    public String getFilePartName() {
        return "avatar";
    }
}
