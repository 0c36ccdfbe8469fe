/*
 * Refreshes the whole list of the holder's adapter when run, after a selection change.
 */
package unnamed;

class SelectChangeNotifier implements Runnable {
    final SelectParcelViewHolder holder;

    SelectChangeNotifier(SelectParcelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.notifyDataSetChanged();
    }
}
