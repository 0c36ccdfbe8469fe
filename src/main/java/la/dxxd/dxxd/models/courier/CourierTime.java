package la.dxxd.dxxd.models.courier;

import java.io.Serializable;

/**
 * One entry of the "time" array of courier.info. No caller reads a member of it yet.
 */
public class CourierTime implements Serializable {
}
