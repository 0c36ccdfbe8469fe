package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import la.dxxd.dxxd.adapters.PhotoWallAdapter;

class PhotoDeleteResponseListener implements Response.Listener {

    final PhotoDeleteClickListener owner;
    PhotoDeleteResponseListener(PhotoDeleteClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onResponse(Object response) {
        handleDeleteResponse((JSONObject) response);
    }

    public void handleDeleteResponse(JSONObject response) {
        Log.e("photo-binder-position", this.owner.position + "");
        // Any reply removes the deleted photo itself without reading the content: the position
        // bound with the cell is stale once an earlier photo has gone.
        PhotoWallAdapter.getPhotos(this.owner.adapter).remove(this.owner.photo);
        // Every cell is bound again, so each cell's listeners get its new position.
        this.owner.adapter.notifyDataSetChanged();
    }
}
