/*
 * Supplies RecyclerView rows for a MyAward, showing either its outgoing or its incoming awards.
 * Each row is inflated through the fragment's activity into an AwardViewHolder, then filled with
 * the other party's round avatar and the award amount from the list element at that position. The
 * direction set at construction picks the list for both binding and getItemCount, so the number of
 * rows and the data read always come from the same list.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.finance.MyAward;
import la.dxxd.dxxd.ui.MyAwardFragment;

public class AwardAdapter extends RecyclerView.Adapter {
    final MyAwardFragment fragment;
    private MyAward award;
    /**
     * 0 selects the outgoing awards and shows each receiver's avatar; any other value selects the
     * incoming awards and shows each sender's avatar.
     */
    private int direction;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AwardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public AwardAdapter(MyAwardFragment fragment, MyAward award, int direction) {
        this.fragment = fragment;
        this.award = award;
        this.direction = direction;
    }

    public AwardViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        // getActivity() must be non-null here, so rows can only be created while the fragment is
        // attached.
        final View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_my_award, parent, false);
        return new AwardViewHolder(this, view);
    }

    public void bindItem(AwardViewHolder holder, int position) {
        // Any exception while binding is dropped, leaving that row's views as they were. A sender
        // or receiver without an avatar gets an empty avatar.
        try {
            String avatarUrl = direction == 0 ?
                    award.getOutgoing_awards().get(position).getReceiver_round_avatar_url() : award.getIncoming_awards().get(position).getSender_round_avatar_url();
            holder.avatarView.setImageURI(avatarUrl == null ? null : Uri.parse(avatarUrl));
            holder.amountText.setText(String.valueOf(direction == 0 ? award.getOutgoing_awards().get(position).getAmount() : award.getIncoming_awards().get(position).getAmount()));

        } catch (Exception e) {
        }


    }

    @Override
    public int getItemCount() {
        // One row per award in the list; the counts may be larger than the lists.
        return direction == 0 ? award.getOutgoing_awards().size() : award.getIncoming_awards().size();
    }
}
