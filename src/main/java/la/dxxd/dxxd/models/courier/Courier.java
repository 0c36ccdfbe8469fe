/*
 * Mutable courier profile: a name, a like count and a list of time slots.
 */
package la.dxxd.dxxd.models.courier;

import java.io.Serializable;
import java.util.List;

/**
 * A courier's profile from courier.info. The reply's "time" array is parsed separately into
 * CourierTime entries and attached with setTimes, so there is no "time" field here.
 */
public class Courier implements Serializable {

    private String courier_name;

    public String getCourier_name() {
        return courier_name;
    }

    public void setCourier_name(String courier_name) {
        this.courier_name = courier_name;
    }

    /**
     * Stays 0 until set.
     */
    private int courier_likes;

    public int getCourier_likes() {
        return courier_likes;
    }

    public void setCourier_likes(int courier_likes) {
        this.courier_likes = courier_likes;
    }

    /**
     * Null until setTimes is called, so callers must check before iterating. The list is stored by
     * reference, not copied.
     */
    private List<CourierTime> times;

    public List<CourierTime> getTimes() {
        return times;
    }

    public void setTimes(List<CourierTime> times) {
        this.times = times;
    }
}
