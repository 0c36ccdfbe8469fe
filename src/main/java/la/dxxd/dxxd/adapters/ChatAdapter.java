/*
 * Binds a list of chat entries to a RecyclerView, with one row layout for each entry type. An
 * entry's type number picks both the layout and the holder class. Even numbers are received rows
 * showing the peer's avatar, and odd numbers are sent rows showing the user's own avatar; the
 * pairs are 0–1 award, 2–3 text, 4–5 express, 6–7 image and 8–9 audio. Binding fills each holder
 * through its static accessors, then bindTimeLabel decides whether a time label shows by comparing
 * the entry with the one after it. Audio rows also resize their bubble from the size of the local
 * audio file.
 */
package la.dxxd.dxxd.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import la.dxxd.dxxd.R;
import la.dxxd.dxxd.models.chat.Chat;
import la.dxxd.dxxd.utils.Tool;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDateTime;

import unnamed.ChatAudioViewHolder;
import unnamed.ChatMoneyViewHolder;
import unnamed.ChatExpressViewHolder;
import unnamed.ChatPhotoViewHolder;
import unnamed.ChatTextViewHolder;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, not a copy. Changes the caller makes to it show only after a
     * notify call on this adapter.
     */
    private List<Chat> chats = null;
    private final ImageLoader imageLoader;
    /**
     * Parsed with Uri.parse each time a sent (odd-type) row is bound; peerAvatarUrl serves the
     * received rows in the same way.
     */
    private String selfAvatarUrl;
    private String peerAvatarUrl;

    private OnItemClickListener itemClickListener;

    /**
     * Gives code outside the class the private click listener. It returns null until
     * setOnItemClickListener is called.
     */
    public static OnItemClickListener getItemClickListener(ChatAdapter adapter) {
        return adapter.itemClickListener;
    }

    private OnItemLongClickListener itemLongClickListener;

    /**
     * Works the same way for the long-click listener, which is also null until it is set.
     */
    public static OnItemLongClickListener getItemLongClickListener(ChatAdapter adapter) {
        return adapter.itemLongClickListener;
    }

    public ChatAdapter(List<Chat> chats, String selfAvatarUrl, String peerAvatarUrl) {
        this.chats = chats;
        this.imageLoader = ImageLoader.getInstance();
        this.selfAvatarUrl = selfAvatarUrl;
        this.peerAvatarUrl = peerAvatarUrl;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type number comes straight from the entry and must be 0–9 for onCreateViewHolder to
        // build a holder for it.
        Chat chat = chats.get(position);
        return chat.getChat_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Each holder gets this adapter along with the inflated row. Any number outside 0–9 falls
        // to default and leaves the returned holder null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_chat_award_receive, parent, false);
                viewHolder = new ChatMoneyViewHolder(this, view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_chat_award_send, parent, false);
                viewHolder = new ChatMoneyViewHolder(this, view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_chat_text_receive, parent, false);
                viewHolder = new ChatTextViewHolder(this, view);

                break;
            case 3:
                view = inflater.inflate(R.layout.item_chat_text_send, parent, false);
                viewHolder = new ChatTextViewHolder(this, view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_chat_express_send, parent, false);
                viewHolder = new ChatExpressViewHolder(this, view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_chat_express_receive, parent, false);
                viewHolder = new ChatExpressViewHolder(this, view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_chat_image_send, parent, false);
                viewHolder = new ChatPhotoViewHolder(this, view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_chat_image_receive, parent, false);
                viewHolder = new ChatPhotoViewHolder(this, view);
                break;
            case 9:
                view = inflater.inflate(R.layout.item_chat_audio_send, parent, false);
                viewHolder = new ChatAudioViewHolder(this, view);
                break;
            case 8:
                view = inflater.inflate(R.layout.item_chat_audio_receive, parent, false);
                viewHolder = new ChatAudioViewHolder(this, view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Chat chat = chats.get(position);
        // This is the same number as chat.getChat_type(). The cast in each case relies on
        // onCreateViewHolder having built the matching holder class for that number.
        int chat_type = getItemViewType(position);
        switch (chat_type) {
            case 2:
                ChatTextViewHolder receiveTextViewHolder = (ChatTextViewHolder) holder;
                ChatTextViewHolder.getAvatarView(receiveTextViewHolder).setImageURI(Uri.parse(peerAvatarUrl));
                ChatTextViewHolder.getSubtitleView(receiveTextViewHolder).setText(chat.getContent());
                bindTimeLabel(ChatTextViewHolder.getTimeView(receiveTextViewHolder), position);
                break;
            case 3:
                ChatTextViewHolder sendTextViewHolder = (ChatTextViewHolder) holder;
                ChatTextViewHolder.getAvatarView(sendTextViewHolder).setImageURI(Uri.parse(selfAvatarUrl));
                ChatTextViewHolder.getSubtitleView(sendTextViewHolder).setText(chat.getContent());
                bindTimeLabel(ChatTextViewHolder.getTimeView(sendTextViewHolder), position);
                break;
            case 4:
                ChatExpressViewHolder receiveExpressViewHolder = (ChatExpressViewHolder) holder;
                ChatExpressViewHolder.getExpressContentView(receiveExpressViewHolder).setText(chat.getExpress_content());
                ChatExpressViewHolder.getExpressNameView(receiveExpressViewHolder).setText(chat.getExpress_name());
                ChatExpressViewHolder.getAvatarView(receiveExpressViewHolder).setImageURI(Uri.parse(peerAvatarUrl));
                ChatExpressViewHolder.getExpressIconView(receiveExpressViewHolder).setImageURI(Uri.parse(chat.getExpress_icon_url()));
                ChatExpressViewHolder.getTimeView(receiveExpressViewHolder).setText(String.valueOf(chat.getTimeStamp()));
                bindTimeLabel(ChatExpressViewHolder.getTimeView(receiveExpressViewHolder),position);
                break;

            case 5:
                ChatExpressViewHolder sendExpressViewHolder = (ChatExpressViewHolder) holder;
                ChatExpressViewHolder.getExpressContentView(sendExpressViewHolder).setText(chat.getExpress_content());
                ChatExpressViewHolder.getExpressNameView(sendExpressViewHolder).setText(chat.getExpress_name());
                ChatExpressViewHolder.getAvatarView(sendExpressViewHolder).setImageURI(Uri.parse(selfAvatarUrl));
                ChatExpressViewHolder.getExpressIconView(sendExpressViewHolder).setImageURI(Uri.parse(chat.getExpress_icon_url()));
                ChatExpressViewHolder.getTimeView(sendExpressViewHolder).setText(String.valueOf(chat.getTimeStamp()));
                bindTimeLabel(ChatExpressViewHolder.getTimeView(sendExpressViewHolder),position);
                break;

            case 6:
                ChatPhotoViewHolder receivePhotoViewHolder = (ChatPhotoViewHolder) holder;
                bindTimeLabel(ChatPhotoViewHolder.getTimeView(receivePhotoViewHolder), position);
                ChatPhotoViewHolder.getAvatarView(receivePhotoViewHolder).setImageURI(Uri.parse(peerAvatarUrl));
                ChatPhotoViewHolder.getPhotoView(receivePhotoViewHolder).setImageURI(Uri.parse(chat.getImage_url()));
                break;
            case 7:
                ChatPhotoViewHolder sendPhotoViewHolder = (ChatPhotoViewHolder) holder;
                bindTimeLabel(ChatPhotoViewHolder.getTimeView(sendPhotoViewHolder), position);
                ChatPhotoViewHolder.getAvatarView(sendPhotoViewHolder).setImageURI(Uri.parse(selfAvatarUrl));
                ChatPhotoViewHolder.getPhotoView(sendPhotoViewHolder).setImageURI(Uri.parse(chat.getImage_url()));
                break;
            case 8:

                ChatAudioViewHolder audioReceiveViewHolder = (ChatAudioViewHolder) holder;
                ChatAudioViewHolder.getAvatarView(audioReceiveViewHolder).setImageURI(Uri.parse(peerAvatarUrl));
                bindTimeLabel(ChatAudioViewHolder.getTimeView(audioReceiveViewHolder), position);

                // The audio bubble grows with length. It starts from the content view's layout
                // width and adds a share of the room left up to 75% of the screen width. Example:
                // a 1080 px screen gives a maximum of 810; a layout width of 200 leaves 610; a
                // value of 30 adds 610 * 30 / 60 = 305, so the new width is 505. Values above 60
                // count as 60, so the bubble stops at the maximum.
                RelativeLayout.LayoutParams chatingContent = (RelativeLayout.LayoutParams) ChatAudioViewHolder.getContentView(audioReceiveViewHolder).getLayoutParams();

                // The screen width comes from the row's own resources, so the 75% cap follows the
                // current display.
                int widthPixels = ChatAudioViewHolder.getContentView(audioReceiveViewHolder).getContext().getResources().getDisplayMetrics().widthPixels;
                int maxWidth = (int) (widthPixels * 0.75);

                int contentWidth = ChatAudioViewHolder.getContentWidth(audioReceiveViewHolder);
                int plusWidth = maxWidth - contentWidth;

                File file = new File(chat.getAudio_file_path());
                // Tool.fileToByteArray reads the file at the stored local path. The byte count
                // divided by 1000 is the value used for both the duration label and the width.
                AVFile avFile = new AVFile("audio", Tool.fileToByteArray(file));
                double audioFileSize = avFile.getSize() / 1000.0;
                DecimalFormat df = new DecimalFormat("0");
                // The label rounds that value to a whole number with DecimalFormat's default
                // half-even rounding and appends two apostrophes. For example, 30,500 bytes gives
                // 30.5, which shows as 30''.
                ChatAudioViewHolder.getDurationView(audioReceiveViewHolder).setText(Integer.parseInt(df.format(audioFileSize)) + "''");

                // The int cast drops the fraction. A 0-byte file adds nothing and leaves the
                // bubble at contentWidth.
                int addWidth = (int) (plusWidth * Math.min(audioFileSize, 60.0) / 60.0);
                chatingContent.width = contentWidth + addWidth;
                // Writing the width into the LayoutParams and passing them back through
                // setLayoutParams makes the view lay itself out again; changing the field alone
                // does not request a new layout.
                ChatAudioViewHolder.getContentView(audioReceiveViewHolder).setLayoutParams(chatingContent);
                break;
            case 9:
                ChatAudioViewHolder audioSendViewHolder = (ChatAudioViewHolder) holder;

                ChatAudioViewHolder.getAvatarView(audioSendViewHolder).setImageURI(Uri.parse(selfAvatarUrl));
                bindTimeLabel(ChatAudioViewHolder.getTimeView(audioSendViewHolder), position);

                // Same width rule as the received case. At a value of 60 or more the bubble
                // reaches exactly 75% of the screen width.
                RelativeLayout.LayoutParams chatingContentsend =  (RelativeLayout.LayoutParams) ChatAudioViewHolder.getContentView(audioSendViewHolder).getLayoutParams();

                int widthSizeSend = ChatAudioViewHolder.getContentView(audioSendViewHolder).getContext().getResources().getDisplayMetrics().widthPixels;
                int maxWidthSend = (int) (widthSizeSend * 0.75);

                int contentWidthSend = ChatAudioViewHolder.getContentWidth(audioSendViewHolder);
                int plusWidthSend = maxWidthSend - contentWidthSend;

                // The sent row reads its own file, then applies the same rounding and the same
                // label format as the received case.
                File fileSend = new File(chat.getAudio_file_path());
                AVFile avFileSend = new AVFile("audio", Tool.fileToByteArray(fileSend));
                double audioFileSizeSend = avFileSend.getSize() / 1000.0;
                DecimalFormat dfSend = new DecimalFormat("0");
                ChatAudioViewHolder.getDurationView(audioSendViewHolder).setText(Integer.parseInt(dfSend.format(audioFileSizeSend)) + "''");

                int addWidthSend = (int) (plusWidthSend * Math.min(audioFileSizeSend, 60.0) / 60.0);
                chatingContentsend.width = contentWidthSend + addWidthSend;
                ChatAudioViewHolder.getContentView(audioSendViewHolder).setLayoutParams(chatingContentsend);
                break;
            case 0:
                ChatMoneyViewHolder moneyReceiveViewHolder = (ChatMoneyViewHolder) holder;
                // Formats the amount with two decimals after the yuan sign, in the default locale;
                // 12.5 shows as ￥12.50.
                ChatMoneyViewHolder.getMoneyView(moneyReceiveViewHolder).setText(String.format("￥%.2f",chat.getMoney()));
                ChatMoneyViewHolder.getAvatarView(moneyReceiveViewHolder).setImageURI(Uri.parse(peerAvatarUrl));
                bindTimeLabel(ChatMoneyViewHolder.getTimeView(moneyReceiveViewHolder), position);
                break;
            case 1:
                ChatMoneyViewHolder moneySendViewHolder = (ChatMoneyViewHolder) holder;
                ChatMoneyViewHolder.getMoneyView(moneySendViewHolder).setText(String.format("￥%.2f",chat.getMoney()));
                ChatMoneyViewHolder.getAvatarView(moneySendViewHolder).setImageURI(Uri.parse(selfAvatarUrl));
                bindTimeLabel(ChatMoneyViewHolder.getTimeView(moneySendViewHolder), position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Every row type calls this. The last position always shows its full date and minute. Any
     * other position asks getTimeSeparator, whose null result hides the label with GONE.
     */
    private void bindTimeLabel(TextView tvTime, int position) {
        if (position < chats.size() - 1) {
            // Timestamps are treated as milliseconds here. Both are turned into ISO local
            // date-time strings, which getTimeSeparator parses back.
            String prevByTime = LocalDateTime.fromDateFields(new Date(chats.get(position).getTimeStamp())).toString();
            String nextByTime = LocalDateTime.fromDateFields(new Date(chats.get(position + 1).getTimeStamp())).toString();
            String txtTime = getTimeSeparator(prevByTime, nextByTime);
            if (txtTime != null) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(txtTime);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(LocalDateTime.fromDateFields(new Date(chats.get(position).getTimeStamp())).toString("yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Picks the label text for prev, the current entry, by comparing it with today. Same year,
     * month and day gives "HH:mm". Same month with a day-of-month gap of 7 or less gives the
     * weekday name plus the time. Anything else gives "yyyy-MM-dd HH:mm". Example: today is the
     * 20th and the entry is from the 15th at 09:30, so the gap is 5 and the result is the weekday
     * plus " 09:30". Only the day of the month is compared, so any entry from an earlier month
     * gets the full date.
     */
    private String getTimeSeparator(String prevByTime, String nextByTime) {
        LocalDateTime prev = LocalDateTime.parse(prevByTime);
        LocalDateTime next = LocalDateTime.parse(nextByTime);
        LocalDateTime today = LocalDateTime.now();
        if (!isOverFiveMinutesApart(prev, next))
            return null;
        if (prev.getYear() == today.getYear() && prev.getMonthOfYear() == today.getMonthOfYear()) {
            if (prev.getDayOfMonth() == today.getDayOfMonth())
                return prev.toString("HH:mm");
            else {
                if (today.getDayOfMonth() - prev.getDayOfMonth() <= 7) {
                    return getChineseWeekday(prev.getDayOfWeek()) + " " + prev.toString("HH:mm");
                } else {
                    return prev.toString("yyyy-MM-dd HH:mm");
                }
            }
        }
        return prev.toString("yyyy-MM-dd HH:mm");
    }

    /**
     * True only when next is more than five minutes earlier than prev. With prev at 10:00, a next
     * of 09:54 gives true, while 09:56 or any later time gives false.
     */
    private boolean isOverFiveMinutesApart(LocalDateTime prev, LocalDateTime next) {
        return prev.minusMinutes(5).isAfter(next);
    }

    /**
     * Maps Joda weekday numbers 1 (Monday) through 7 (Sunday) to Chinese weekday names. Any other
     * number returns null.
     */
    private String getChineseWeekday(int weekDay) {
        String weekDayStr = null;

        switch (weekDay) {
            case DateTimeConstants.MONDAY:
                weekDayStr = "星期一";
                break;
            case DateTimeConstants.TUESDAY:
                weekDayStr = "星期二";
                break;
            case DateTimeConstants.WEDNESDAY:
                weekDayStr = "星期三";
                break;
            case DateTimeConstants.THURSDAY:
                weekDayStr = "星期四";
                break;
            case DateTimeConstants.FRIDAY:
                weekDayStr = "星期五";
                break;
            case DateTimeConstants.SATURDAY:
                weekDayStr = "星期六";
                break;
            case DateTimeConstants.SUNDAY:
                weekDayStr = "星期日";
                break;
            default:
                break;
        }

        return weekDayStr;
    }

    /**
     * The adapter only stores the implementation passed to setOnItemClickListener and hands it out
     * through getItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
