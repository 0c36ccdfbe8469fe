package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import la.dxxd.dxxd.adapters.RecommendAdapter;
import la.dxxd.dxxd.ui.SendPackageActivity;

/**
 * Opens the send-package screen with the adapter's current URL as data, and marks the source as
 * "recommend".
 */
public class RecommendClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    public RecommendClickListener(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at tap time, not when the listener was made.
        Uri url = Uri.parse(RecommendAdapter.getCurrentUrl(this.adapter));
        Intent intent = new Intent(RecommendAdapter.getContext(this.adapter), SendPackageActivity.class);
        intent.setData(url);
        intent.putExtra("from", "recommend");
        RecommendAdapter.getContext(this.adapter).startActivity(intent);
    }
}
