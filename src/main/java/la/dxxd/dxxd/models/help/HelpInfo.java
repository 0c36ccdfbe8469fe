/*
 * Mutable help request: the request id, the asking user's id, nickname and round avatar, the
 * message text, and the creation time as text.
 */
package la.dxxd.dxxd.models.help;

import java.io.Serializable;

/**
 * One help request in the helper list.
 */
public class HelpInfo implements Serializable {

    /**
     * The help request's id, which help.accept takes as help_request_id.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * HelperItemClickListener passes it on as an Integer extra, so it must stay in int range.
     */
    private long user_id;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Display name, stored as given.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String round_avatar_url;

    public String getRound_avatar_url() {
        return round_avatar_url;
    }

    public void setRound_avatar_url(String round_avatar_url) {
        this.round_avatar_url = round_avatar_url;
    }

    /**
     * Free text of the request; null until set.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Kept as text; no date parsing happens here.
     */
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
