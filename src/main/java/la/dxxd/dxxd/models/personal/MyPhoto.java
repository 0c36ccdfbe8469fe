/*
 * Bean pairing a photo's full-size URL with its thumbnail URL under a long id. An unset id reads
 * as 0 and unset URLs as null, and the setters do no checks.
 */
package la.dxxd.dxxd.models.personal;

import java.io.Serializable;

/**
 * One photo of the photo wall (personal.moments).
 */
public class MyPhoto implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    private String photo_thumbnail_url;

    public String getPhoto_thumbnail_url() {
        return photo_thumbnail_url;
    }

    public void setPhoto_thumbnail_url(String photo_thumbnail_url) {
        this.photo_thumbnail_url = photo_thumbnail_url;
    }
}
