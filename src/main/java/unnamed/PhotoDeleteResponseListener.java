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
    public void onResponse(Object resposne) {
        handleDeleteResponse((JSONObject) resposne);
    }

    public void handleDeleteResponse(JSONObject response) {
        Log.e("photo-binder-position", this.owner.position + "");
        // Any reply removes the photo at position - 1 without reading the content, so position 3
        // removes photo 2.
        PhotoWallAdapter.getPhotos(this.owner.adapter).remove(this.owner.position - 1);
        // Notifies the removal of that one cell, at its adapter position.
        this.owner.adapter.notifyItemRemoved(this.owner.position);
    }
}
