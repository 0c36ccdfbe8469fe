/*
 * Binds a list of recommendation cards to a RecyclerView. Each row shows a title and a rounded,
 * memory-cached picture loaded through Universal Image Loader. Clicking a card hands this adapter
 * to a RecommendClickListener, which can read the URL and context back through the static
 * accessors. Items are held as an untyped list and cast to RecommendInfo at bind time; an item
 * that fails the cast shows a short Snackbar on the most recent parent view instead of filling the
 * row.
 */
package la.dxxd.dxxd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.recommend.RecommendInfo;
import la.dxxd.dxxd.utils.Tool;

import unnamed.RecommendClickListener;

/**
 * RecyclerView Adapter for recommend items.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {
    private List<?> items;

    private DisplayImageOptions displayOptions;

    /**
     * Overwritten on every successful bind, so it holds the URL of the item bound most recently
     * rather than one URL per card.
     */
    private String currentUrl;

    /**
     * Captured in onCreateViewHolder as the last parent seen; the Snackbar in onBindViewHolder
     * needs it, and RecyclerView creates a holder before binding it.
     */
    private View parentView;

    private Context context;

    private RecyclerView recyclerView;

    // Accessors used by the card click listener.
    public static String getCurrentUrl(RecommendAdapter adapter) {
        return adapter.currentUrl;
    }

    public static Context getContext(RecommendAdapter adapter) {
        return adapter.context;
    }

    public RecommendAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
        // Must follow the context assignment, because the corner radius is converted using
        // context.
        initImageLoader();
    }

    public RecommendAdapter(Context context, List<?> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        initImageLoader();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.parentView = viewGroup;
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend, viewGroup, false);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder recommendViewHolder, int i) {
        RecommendInfo info = null;
        try {
            info = (RecommendInfo) items.get(i);
            this.currentUrl = info.getUrl();
        } catch (ClassCastException exception) {
            // The cast failure is only printed; info stays null and the else branch below reports
            // it.
            exception.printStackTrace();
        }
        if (info != null) {
            // Set image for CardView.
            if (info.getContent() != null) {
                Log.e("loadImage", i + " ---- " + info.toString());
                ImageLoader.getInstance().displayImage(info.getContent(), recommendViewHolder.image, displayOptions);
            } else {
                recommendViewHolder.image.setBackgroundDrawable(null);
                // A null URI cancels the holder's pending load and clears the previous card's picture.
                ImageLoader.getInstance().displayImage(null, recommendViewHolder.image, displayOptions);
            }
            recommendViewHolder.title.setText(info.getTitle());
            recommendViewHolder.card.setOnClickListener(new RecommendClickListener(this));
        } else {
            // The message says, in Chinese, that fetching the data failed and to retry later.
            Snackbar snackbar = Snackbar.make(parentView, "数据获取异常，请稍后重试", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void initImageLoader() {
        // RGB_565 uses two bytes per pixel and has no alpha channel; the rounded displayer gets
        // the radius Tool.dp2Px(context, 8) truncated to int.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) Tool.dp2Px(context, 8)))
                .build();
    }
}
