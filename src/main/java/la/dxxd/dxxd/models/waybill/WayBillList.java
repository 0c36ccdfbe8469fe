/*
 * Holds the data of one waybill entry as plain mutable fields, each read and written only through
 * its own getter and setter, with no checks or derived values. Implementing Serializable lets
 * instances go through Java serialization, for example into a Bundle or Intent extra. Until set,
 * long fields are 0, boolean fields are false and String fields are null.
 */
package la.dxxd.dxxd.models.waybill;

import java.io.Serializable;

public class WayBillList implements Serializable {

    /**
     * Numeric ids are stored as given; nothing here checks that they are positive or that
     * logistics_id and courier_id match the name, logo and courier fields.
     */
    private long id;
    private long logistics_id;
    private String notify_msg;
    private String pickup_address;
    private String pickup_time;
    private long courier_id;
    /**
     * Timestamps and pickup_time are kept as the raw strings they were set with; no parsing or
     * format check happens here, so callers must handle null and any format themselves.
     */
    private String created_at;
    private String updated_at;
    private String logistics_name;
    private String logistics_logo;
    private String courier_name;
    private String courier_phone;

    public long getHelp_request_id() {
        return help_request_id;
    }

    public void setHelp_request_id(long help_request_id) {
        this.help_request_id = help_request_id;
    }

    /**
     * Stays 0 until set; nothing in this class keeps it consistent with has_help_request, so a
     * caller must check the flag itself rather than test this id.
     */
    private long help_request_id;

    public String getCourier_avatar() {
        return courier_avatar;
    }

    public void setCourier_avatar(String courier_avatar) {
        this.courier_avatar = courier_avatar;
    }

    private String courier_avatar;

    public boolean isHas_help_request() {
        return has_help_request;
    }

    public void setHas_help_request(boolean has_help_request) {
        this.has_help_request = has_help_request;
    }

    /**
     * Defaults to false; its setter is its only writer.
     */
    private boolean has_help_request;

    public String getCourier_phone() {
        return courier_phone;
    }

    public void setCourier_phone(String courier_phone) {
        this.courier_phone = courier_phone;
    }

    /**
     * Defaults to false and, like the other booleans, changes only through its setter.
     */
    private boolean picked;


    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(long logistics_id) {
        this.logistics_id = logistics_id;
    }

    public String getNotify_msg() {
        return notify_msg;
    }

    public void setNotify_msg(String notify_msg) {
        this.notify_msg = notify_msg;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public long getCourier_id() {
        return courier_id;
    }

    public void setCourier_id(long courier_id) {
        this.courier_id = courier_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_logo() {
        return logistics_logo;
    }

    public void setLogistics_logo(String logistics_logo) {
        this.logistics_logo = logistics_logo;
    }

    public String getCourier_name() {
        return courier_name;
    }

    public void setCourier_name(String courier_name) {
        this.courier_name = courier_name;
    }
}
