/*
 * Two independent string properties with plain accessors. Nothing here checks moment_type, so
 * filtering the list down to photo moments is left to whoever reads it.
 */
package la.dxxd.dxxd.models.personal;

import java.io.Serializable;

/**
 * One entry of MyInfo's moments; only "photo" moments are shown.
 */
public class Moment implements Serializable {

    private String moment_type;

    public String getMoment_type() {
        return moment_type;
    }

    public void setMoment_type(String moment_type) {
        this.moment_type = moment_type;
    }

    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
