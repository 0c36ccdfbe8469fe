/*
 * Event classes posted on an event bus. Each carries only what its subscribers need: a private
 * field set once by the constructor and read through a getter, with no setter, so the payload
 * reference cannot be swapped after posting. Empty classes are pure signals, where the type alone
 * is the message.
 */
package la.dxxd.dxxd.models;

import la.dxxd.dxxd.models.auth.CampusSuggestion;
import la.dxxd.dxxd.models.personal.MyInfo;
import la.dxxd.dxxd.models.service.ExpressCompany;
import la.dxxd.dxxd.models.service.MakeOrderCustomerDetail;
import la.dxxd.dxxd.models.service.PickupOrder;
import la.dxxd.dxxd.models.waybill.WayBillList;

/**
 * The EventBus events, one nested class each. Subscribers pick them by type in
 * onEventMainThread.
 */
public class Event {

    /**
     * Asks ChatVoiceButton to refresh the recording level shown in its dialog.
     */
    public static class VoiceUpdateLevelEvent {
    }

    /**
     * The recorder is prepared and recording has started.
     */
    public static class AudioPreparedEvent {
    }

    /**
     * A voice message finished playing.
     */
    public static class AudioPlayCompleteEvent {
    }

    /**
     * Every screen that subscribes finishes (after binding the phone).
     */
    public static class FinishAllActivityEvent {
    }

    /**
     * A campus was chosen for BindPhoneActivity.
     */
    public static class SelectCampusEvent {

        /**
         * Stored exactly as passed, possibly null. Subscribers receive the poster's own object,
         * not a copy.
         */
        private CampusSuggestion campusSuggestion;

        public SelectCampusEvent(CampusSuggestion campusSuggestion) {
            this.campusSuggestion = campusSuggestion;
        }

        public CampusSuggestion getCampusSuggestion() {
            return campusSuggestion;
        }
    }

    /**
     * A waybill was chosen to be sent in a chat.
     */
    public static class SelectParcelEvent {

        /**
         * The same WayBillList instance the poster holds, so later changes to it are visible to
         * subscribers.
         */
        private WayBillList wayBill;

        public SelectParcelEvent(WayBillList wayBill) {
            this.wayBill = wayBill;
        }

        public WayBillList getWayBill() {
            return wayBill;
        }
    }

    /**
     * A waybill screen closed; position is the waybill's row in the inbox list.
     */
    public static class UpdateWaybillEvent {

        private WayBillList wayBill;
        /**
         * A row index in the receiver's list. Nothing checks that it is still in range when the
         * event is handled.
         */
        private int position;

        public UpdateWaybillEvent(WayBillList wayBill, int position) {
            this.wayBill = wayBill;
            this.position = position;
        }

        public WayBillList getWayBill() {
            return wayBill;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * A waybill was deleted or picked, so the inbox reloads.
     */
    public static class FetchFinishedWaybillEvent {
    }

    /**
     * The user's profile changed.
     */
    public static class UpdatePersonalInfoEvent {

        /**
         * Holds the poster's MyInfo reference, not a snapshot, so later edits to that object are
         * visible here.
         */
        private MyInfo myInfo;

        public UpdatePersonalInfoEvent(MyInfo myInfo) {
            this.myInfo = myInfo;
        }

        public MyInfo getMyInfo() {
            return myInfo;
        }
    }

    /**
     * A new customer address was entered.
     */
    public static class AddCustomerDetailEvent {

        /**
         * The newly entered address, passed by reference.
         */
        private MakeOrderCustomerDetail makeOrderCustomerDetail;

        public AddCustomerDetailEvent(MakeOrderCustomerDetail makeOrderCustomerDetail) {
            this.makeOrderCustomerDetail = makeOrderCustomerDetail;
        }

        public MakeOrderCustomerDetail getMakeOrderCustomerDetail() {
            return makeOrderCustomerDetail;
        }
    }

    /**
     * The selected customer address was deleted.
     */
    public static class ClearCustomerDetailEvent {
    }

    /**
     * A saved customer address was chosen.
     */
    public static class SelectCustomerDetailEvent {

        /**
         * The chosen saved address, passed by reference like AddCustomerDetailEvent's. The
         * distinct types let subscribers treat adding and choosing differently.
         */
        private MakeOrderCustomerDetail makeOrderCustomerDetail;

        public SelectCustomerDetailEvent(MakeOrderCustomerDetail makeOrderCustomerDetail) {
            this.makeOrderCustomerDetail = makeOrderCustomerDetail;
        }

        public MakeOrderCustomerDetail getMakeOrderCustomerDetail() {
            return makeOrderCustomerDetail;
        }
    }

    /**
     * An express company was chosen for the pickup order (the name's spelling is the callers').
     */
    public static class SelectLogisticEvemt {

        /**
         * The chosen company. Subscribers must use the class name exactly as it is spelled.
         */
        private ExpressCompany expressCompany;

        public SelectLogisticEvemt(ExpressCompany expressCompany) {
            this.expressCompany = expressCompany;
        }

        public ExpressCompany getExpressCompany() {
            return expressCompany;
        }
    }

    /**
     * A delivery time was chosen; an empty string means none.
     */
    public static class SetTimeStringEvent {

        /**
         * Stored as given. Subscribers must check for the empty string before showing or sending
         * it.
         */
        private String timeString;

        public SetTimeStringEvent(String timeString) {
            this.timeString = timeString;
        }

        public String getTimeString() {
            return timeString;
        }
    }

    /**
     * An order was created or paid, so the order list reloads.
     */
    public static class CreateOrderSuccessEvent {
    }

    /**
     * The order at position (-1: none) was cancelled.
     */
    public static class CancelOrderEvent {

        /**
         * Subscribers must check for -1 before using this as an index.
         */
        private int position;

        public CancelOrderEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * The order at position (-1: none) changed to pickupOrder.
     */
    public static class UpdateOrderEvent {

        private int position;
        private PickupOrder pickupOrder;

        /**
         * Carries both the row and the new PickupOrder, so a subscriber can replace one list entry
         * instead of reloading.
         */
        public UpdateOrderEvent(int position, PickupOrder pickupOrder) {
            this.position = position;
            this.pickupOrder = pickupOrder;
        }

        public int getPosition() {
            return position;
        }

        public PickupOrder getPickupOrder() {
            return pickupOrder;
        }
    }

    /**
     * The user logged out.
     */
    public static class LogoutEvent {
    }
}
