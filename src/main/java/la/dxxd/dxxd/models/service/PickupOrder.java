/*
 * A bean of plain getters and setters with no parsing: dates stay ISO text, amount stays a string,
 * and the status and payment codes stay raw strings, so every conversion happens where they are
 * shown. The courier's details sit beside the order fields, and statuses holds nested
 * StatusesEntity steps. Any field added later must also be Serializable, or putting the extra
 * fails.
 */
package la.dxxd.dxxd.models.service;

import java.io.Serializable;
import java.util.List;

/**
 * One pickup order (customer.my_orders, customer.complete_order). It is passed as the Intent
 * extra "order", so it and its status entries are Serializable.
 */
public class PickupOrder implements Serializable {

    /**
     * id reads as 0 until it is set.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * logistics_name and logistics_logo_url hold the express company's name and logo URL, both
     * stored as given.
     */
    private String logistics_name;

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    private String logistics_logo_url;

    public String getLogistics_logo_url() {
        return logistics_logo_url;
    }

    public void setLogistics_logo_url(String logistics_logo_url) {
        this.logistics_logo_url = logistics_logo_url;
    }

    /**
     * ISO 8601 date-time.
     */
    private String created_at;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * waiting, established, accepted, picked, delivered, completed or cancelled; callers call
     * equals on it, so it must not be null.
     */
    private String last_status;

    /**
     * Nothing here restricts the value to the listed states; any string passes through unchanged.
     */
    public String getLast_status() {
        return last_status;
    }

    public void setLast_status(String last_status) {
        this.last_status = last_status;
    }

    /**
     * "alipay", "wxpay", anything else is cash on delivery.
     */
    private String payment_type;

    /**
     * A null payment_type is neither "alipay" nor "wxpay", so it also counts as cash on delivery.
     */
    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    /**
     * Shown as sent ("￥" + amount); a JSON number is read into it as its decimal text.
     */
    private String amount;

    /**
     * For example, a JSON amount of 12.5 arrives as "12.5" and shows as ￥12.5.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * pickup_address and deliver_address are free text; nothing checks them.
     */
    private String pickup_address;

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    private String deliver_address;

    public String getDeliver_address() {
        return deliver_address;
    }

    public void setDeliver_address(String deliver_address) {
        this.deliver_address = deliver_address;
    }

    /**
     * "small", anything else is shown as large.
     */
    private String size;

    /**
     * A null size is not "small", so it also shows as large.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The three postman fields are independent strings, and nothing here ties them to last_status.
     */
    private String postman_name;

    public String getPostman_name() {
        return postman_name;
    }

    public void setPostman_name(String postman_name) {
        this.postman_name = postman_name;
    }

    private String postman_phone;

    public String getPostman_phone() {
        return postman_phone;
    }

    public void setPostman_phone(String postman_phone) {
        this.postman_phone = postman_phone;
    }

    private String postman_avatar_url;

    public String getPostman_avatar_url() {
        return postman_avatar_url;
    }

    public void setPostman_avatar_url(String postman_avatar_url) {
        this.postman_avatar_url = postman_avatar_url;
    }

    /**
     * The order's status history, oldest first.
     */
    private List<StatusesEntity> statuses;

    /**
     * Returns the stored list itself, so its last element is the newest step.
     */
    public List<StatusesEntity> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<StatusesEntity> statuses) {
        this.statuses = statuses;
    }

    /**
     * One step of the status history.
     */
    public static class StatusesEntity implements Serializable {

        /**
         * ISO 8601 date-time.
         */
        private String created_at;

        /**
         * Each step keeps only its time; which status the step stands for is not stored in this
         * class.
         */
        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
