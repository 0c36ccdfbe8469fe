/*
 * Mutable contact entry with a numeric id, a nickname and two avatar URLs.
 */
package la.dxxd.dxxd.models.contact;

import java.io.Serializable;

/**
 * One entry of the contact list.
 */
public class Friend implements Serializable {

    /**
     * Travels as the long extra "user_id", read with getLongExtra.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * Set independently of avatar_url; neither URL is derived from the other.
     */
    private String round_avatar_url;

    public String getRound_avatar_url() {
        return round_avatar_url;
    }

    public void setRound_avatar_url(String round_avatar_url) {
        this.round_avatar_url = round_avatar_url;
    }
}
