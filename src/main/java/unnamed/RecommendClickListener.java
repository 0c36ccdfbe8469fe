package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import la.dxxd.dxxd.adapters.RecommendAdapter;
import la.dxxd.dxxd.ui.SendPackageActivity;

/**
 * Opens the send-package screen with the URL of the card it was bound to as data, and marks the
 * source as "recommend".
 */
public class RecommendClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final String url;
    public RecommendClickListener(RecommendAdapter adapter) {
        this.adapter = adapter;
        this.url = RecommendAdapter.getCurrentUrl(adapter);
    }

    @Override
    public void onClick(View v) {
        // The URL was taken when the card was bound, so each card opens its own page.
        Uri url = Uri.parse(this.url);
        Intent intent = new Intent(RecommendAdapter.getContext(this.adapter), SendPackageActivity.class);
        intent.setData(url);
        intent.putExtra("from", "recommend");
        RecommendAdapter.getContext(this.adapter).startActivity(intent);
    }
}
