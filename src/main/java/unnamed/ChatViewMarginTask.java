/*
 * Animates a chat panel by stepping its top margin on a background thread and applying each step
 * on the UI thread. execute takes the step as its first argument; the loop adds it until the
 * margin reaches either the hidden or shown offset, and that bound is applied in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import la.dxxd.dxxd.custom_views.ChatView;

public class ChatViewMarginTask extends AsyncTask<Integer, Integer, Integer> {
    final ChatView chatView;

    public ChatViewMarginTask(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        return computeMargin(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        applyMargin(integer);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateMargin(values);
    }

    // Steps the top margin until it reaches the hidden or shown offset, publishing each step
    protected Integer computeMargin(Integer... params) {
        int margin = ChatView.getPanelParams(chatView).topMargin;
        while (true) {
            // With topMargin -100, step 20, hidden -300 and shown 0: -80, -60, -40, -20 are
            // published, then 0 reaches the shown bound and 0 is returned.
            margin += params[0];
            if (margin <= ChatView.getHiddenOffset(chatView))
                return ChatView.getHiddenOffset(chatView);
            if (margin >= ChatView.getShownOffset(chatView))
                return ChatView.getShownOffset(chatView);
            publishProgress(margin);
            ChatView.sleepView(chatView, 5L);
        }
    }

    protected void updateMargin(Integer... values) {
        ChatView.getPanelParams(chatView).topMargin = values[0];
        chatView.setLayoutParams(ChatView.getPanelParams(chatView));
    }

    protected void applyMargin(Integer integer) {
        ChatView.getPanelParams(chatView).topMargin = integer;
        chatView.setLayoutParams(ChatView.getPanelParams(chatView));
    }
}
