/*
 * Mutable row of the recent-chat list: the last message content, the friend's id, nickname and
 * avatar, and a timestamp. sender_id and receiver_id have only setters, so they can be stored but
 * this class gives no way to read them back.
 */
package la.dxxd.dxxd.models.contact;

import java.io.Serializable;

/**
 * One recent-chat row (table recent_records), built by ChatTool or read back by
 * RecentRecordsDBManager. timestamp is in seconds (ChatListAdapter multiplies it by 1000).
 */
public class Chat implements Serializable {

    /**
     * The text of the most recent message, stored as given.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String sender_id;

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    private String receiver_id;

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    /**
     * The friend's nickname; null until RecentRecordsDBManager stores one.
     */
    private String sender_nickname;

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    /**
     * Stored exactly as set; no unit conversion happens here.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Holds a URL string only. It is not checked or loaded here.
     */
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * The friend's id. It travels as the long extra "user_id", read with getLongExtra.
     */
    private long user_id;

    /**
     * 0 until set, which cannot be told apart from a real id of 0.
     */
    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
