/*
 * Mutable record of one express query: an id, a time, the waybill number, the company's name and
 * image, and a completion flag.
 */
package la.dxxd.dxxd.models.courier;

import java.io.Serializable;

/**
 * One saved express query (table query_records). It is built in code, not parsed from JSON; id
 * and time are filled by ExpressQueryDBManager.
 */
public class QueryedCourier implements Serializable {

    /**
     * 0 until assigned.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stored as a string, so comparing two times here is a text comparison unless they are parsed
     * first.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A String rather than a number, so leading zeros and letters in a waybill number are kept.
     */
    private String courierNum;

    public String getCourierNum() {
        return courierNum;
    }

    public void setCourierNum(String courierNum) {
        this.courierNum = courierNum;
    }

    private String expressName;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    /**
     * Stored as a plain string. Nothing here loads or checks it.
     */
    private String expressImage;

    public String getExpressImage() {
        return expressImage;
    }

    public void setExpressImage(String expressImage) {
        this.expressImage = expressImage;
    }

    /**
     * Defaults to false until set.
     */
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
