/*
 * Bean for one tracking lookup. completed flags the query as a whole, and data lists the steps,
 * each a nested DataEntity holding a time and free-text context.
 */
package la.dxxd.dxxd.models.service;

import java.io.Serializable;
import java.util.List;

/**
 * The tracking result of service.waybill_query, newest entry first.
 */
public class ExpressQueryResult implements Serializable {

    /**
     * completed reads false until it is set.
     */
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * data stays null until set, so a reader must handle both null and an empty list.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One tracking step. time is "date time", split on the space by QueryResultAdapter.
     */
    public static class DataEntity implements Serializable {

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * context is the step's description text, stored as given.
         */
        private String context;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
