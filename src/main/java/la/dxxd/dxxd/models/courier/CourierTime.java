/*
 * Mutable pair of start and end time strings for one courier period.
 */
package la.dxxd.dxxd.models.courier;

import java.io.Serializable;

/**
 * One entry of the "time" array of courier.info: a period the courier delivers, e.g. "09:00" to
 * "12:00". CourierActivity lists them.
 */
public class CourierTime implements Serializable {

    /**
     * Kept as text. Nothing here parses the times or checks that start comes before end.
     */
    private String start_time;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
