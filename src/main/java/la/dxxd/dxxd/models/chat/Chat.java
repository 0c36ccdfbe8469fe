/*
 * Mutable record for one chat message, with fields for every message kind: text, an express card
 * (id, name, content, icon URL), an image URL, an audio file path and a money amount. Which fields
 * are meaningful depends on chat_type; the rest stay null or zero. Being Serializable, the whole
 * object can be written out as a unit.
 */
package la.dxxd.dxxd.models.chat;

import java.io.Serializable;

/**
 * One row of a conversation (table chat_records). It is built in code, not parsed from JSON.
 * chat_type selects the row layout in ChatAdapter; timeStamp is in milliseconds.
 */
public class Chat implements Serializable {

    /**
     * Stays 0 until set, so a value of 0 cannot tell an unset type from a real type 0.
     */
    private int chat_type;

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    /**
     * Nothing sets message_type, so it is always 0.
     */
    private int message_type;

    /**
     * There is no setter for message_type.
     */
    public int getMessage_type() {
        return message_type;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A long id, 0 until set.
     */
    private long express_id;

    public long getExpress_id() {
        return express_id;
    }

    public void setExpress_id(long express_id) {
        this.express_id = express_id;
    }

    private String express_name;

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    private String express_content;

    public String getExpress_content() {
        return express_content;
    }

    public void setExpress_content(String express_content) {
        this.express_content = express_content;
    }

    /**
     * Holds text only. This class never loads anything from the URL.
     */
    private String express_icon_url;

    public String getExpress_icon_url() {
        return express_icon_url;
    }

    public void setExpress_icon_url(String express_icon_url) {
        this.express_icon_url = express_icon_url;
    }

    /**
     * Milliseconds since the epoch.
     */
    private long timeStamp;

    /**
     * A long, so millisecond values fit without overflow.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Holds the path string only. Nothing here checks that the file exists.
     */
    private String audio_file_path;

    public String getAudio_file_path() {
        return audio_file_path;
    }

    public void setAudio_file_path(String audio_file_path) {
        this.audio_file_path = audio_file_path;
    }

    /**
     * Stored as a double, so amounts such as 0.1 are not exact; round before showing or comparing
     * them.
     */
    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Written by ChatActivity but never read: rows take their avatar from the adapter.
     */
    private String avatar_url;

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * "chat-N", where N is the user id.
     */
    private String sender_id;

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    /**
     * Free-form string. Nothing here enforces the "chat-N" form described for sender_id.
     */
    private String receiver_id;

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }
}
