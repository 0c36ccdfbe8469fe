/*
 * Error callback for a photo delete; it ignores the error, so a failed delete leaves the photo on
 * the wall.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PhotoDeleteErrorListener implements Response.ErrorListener {

    final PhotoDeleteClickListener owner;
    PhotoDeleteErrorListener(PhotoDeleteClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
