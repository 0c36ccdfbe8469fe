/*
 * A bean with a plain getter and setter per field and no validation or conversion; unset fields
 * read as null, or 0 for id and likes. Serializable also covers the nested Moment list, so any
 * field added later must be Serializable too, or putting the extra fails.
 */
package la.dxxd.dxxd.models.personal;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile from personal.info. It is passed as the Intent extra "myinfo", so it and
 * Moment are Serializable.
 */
public class MyInfo implements Serializable {

    /**
     * Stored with putLong and sent as the long extra "user_id", read with getLongExtra.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * "男" or "male" counts as male.
     */
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Two avatar URLs are kept side by side; EditProfileActivity shows round_avatar_url, not
     * avatar_url.
     */
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    private String round_avatar_url;

    public String getRound_avatar_url() {
        return round_avatar_url;
    }

    public void setRound_avatar_url(String round_avatar_url) {
        this.round_avatar_url = round_avatar_url;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String campus_name;

    public String getCampus_name() {
        return campus_name;
    }

    public void setCampus_name(String campus_name) {
        this.campus_name = campus_name;
    }

    /**
     * A String, not an int: PersonalFragment passes it straight to TextView.setText, where an int
     * would be taken for a resource id. A JSON number is read into it as its decimal text.
     */
    private String help_requests_count;

    public String getHelp_requests_count() {
        return help_requests_count;
    }

    public void setHelp_requests_count(String help_requests_count) {
        this.help_requests_count = help_requests_count;
    }

    /**
     * A String for the same reason as help_requests_count.
     */
    private String waybills_count;

    public String getWaybills_count() {
        return waybills_count;
    }

    public void setWaybills_count(String waybills_count) {
        this.waybills_count = waybills_count;
    }

    /**
     * likes is an int, unlike the two count strings, so it needs String.valueOf before setText can
     * show it as text.
     */
    private int likes;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * moments stays null until it is set; setMoments keeps the given list itself, so later changes
     * to that list show up here.
     */
    private List<Moment> moments;

    public List<Moment> getMoments() {
        return moments;
    }

    public void setMoments(List<Moment> moments) {
        this.moments = moments;
    }
}
