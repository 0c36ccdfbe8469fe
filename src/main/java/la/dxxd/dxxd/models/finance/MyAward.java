/*
 * Result holder with a count and a list for each direction. Each entity holds an amount and the
 * other party's round avatar URL.
 */
package la.dxxd.dxxd.models.finance;

import java.io.Serializable;
import java.util.List;

/**
 * The result of finance.awards: awards the user gave (outgoing) and received (incoming). AwardAdapter
 * shows one row per award in the two lists.
 */
public class MyAward implements Serializable {

    /**
     * Stored separately from the list, not derived from it, so it can disagree with
     * outgoing_awards.size(); nothing here keeps them in step.
     */
    private int outgoing_count;

    public int getOutgoing_count() {
        return outgoing_count;
    }

    public void setOutgoing_count(int outgoing_count) {
        this.outgoing_count = outgoing_count;
    }

    /**
     * Like outgoing_count, not tied to incoming_awards.size().
     */
    private int incoming_count;

    public int getIncoming_count() {
        return incoming_count;
    }

    public void setIncoming_count(int incoming_count) {
        this.incoming_count = incoming_count;
    }

    /**
     * Null until set. An empty list and a missing list are different states, so callers must check
     * for null before iterating.
     */
    private List<OutgoingAwardsEntity> outgoing_awards;

    public List<OutgoingAwardsEntity> getOutgoing_awards() {
        return outgoing_awards;
    }

    public void setOutgoing_awards(List<OutgoingAwardsEntity> outgoing_awards) {
        this.outgoing_awards = outgoing_awards;
    }

    private List<IncomingAwardsEntity> incoming_awards;

    public List<IncomingAwardsEntity> getIncoming_awards() {
        return incoming_awards;
    }

    public void setIncoming_awards(List<IncomingAwardsEntity> incoming_awards) {
        this.incoming_awards = incoming_awards;
    }

    /**
     * An award the user gave; shown with the receiver's avatar.
     */
    public static class OutgoingAwardsEntity implements Serializable {

        /**
         * A double, so sums are not exact: 0.1 + 0.2 gives 0.30000000000000004. Round before
         * showing or adding amounts.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /**
         * The other party's avatar, as a URL string.
         */
        private String receiver_round_avatar_url;

        public String getReceiver_round_avatar_url() {
            return receiver_round_avatar_url;
        }

        public void setReceiver_round_avatar_url(String receiver_round_avatar_url) {
            this.receiver_round_avatar_url = receiver_round_avatar_url;
        }
    }

    /**
     * An award the user received; shown with the sender's avatar.
     */
    public static class IncomingAwardsEntity implements Serializable {

        /**
         * Same double precision caveat as OutgoingAwardsEntity.amount.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /**
         * The other party's avatar, as a URL string.
         */
        private String sender_round_avatar_url;

        public String getSender_round_avatar_url() {
            return sender_round_avatar_url;
        }

        public void setSender_round_avatar_url(String sender_round_avatar_url) {
            this.sender_round_avatar_url = sender_round_avatar_url;
        }
    }
}
