/*
 * A plain bean with no logic: each setter stores and each getter returns one column value
 * unchanged. Unset values fall back to Java defaults: null for the strings, 0 for timestamp and
 * both type codes.
 */
package la.dxxd.dxxd.models.message;

import java.io.Serializable;

/**
 * One chat_records row as ChatRecordsDBManager.insert(AVIMReturnedMessage) writes it. The
 * accessor names mix camel and snake case exactly as that caller reads them.
 */
public class AVIMReturnedMessage implements Serializable {

    private String content;
    private String senderId;
    private String receiverId;
    /**
     * timestamp is a primitive long, so a row written before setTimestamp is called stores 0.
     */
    private long timestamp;
    private String url;
    /**
     * message_type and chat_type are bare int codes; this class does not check or limit their
     * values.
     */
    private int message_type;
    private int chat_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }
}
