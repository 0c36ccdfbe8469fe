/*
 * On a tap of a photo's delete control, posts a delete request with the adapter's params for that
 * photo's id and queues it on the shared Volley queue. The photo and its bound position stay on
 * this listener for the reply handlers.
 */
package unnamed;

import android.view.View;

import com.android.volley.Request;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;
import la.dxxd.dxxd.models.personal.MyPhoto;
import la.dxxd.dxxd.utils.JsonRequestBase;
import la.dxxd.dxxd.utils.VolleySingleton;

public class PhotoDeleteClickListener implements View.OnClickListener {
    final MyPhoto photo;
    final int position;
    final PhotoWallAdapter adapter;
    public PhotoDeleteClickListener(PhotoWallAdapter adapter, MyPhoto photo, int position) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both callbacks keep this listener; the reply removes its photo from the wall.
        JsonRequestBase request = new JsonRequestBase(Request.Method.POST,
                "https://production.api.service.example/api/v1/personal.delete_moment/",
                PhotoWallAdapter.getRequestParams(adapter, photo.getId()),
                new PhotoDeleteResponseListener(this),
                new PhotoDeleteErrorListener(this));
        // The request runs only once it is added to the queue; nothing changes on screen until the
        // reply listener runs.
        VolleySingleton.getInstance(PhotoWallAdapter.getContext(adapter)).getRequestQueue().add(request);
    }
}
