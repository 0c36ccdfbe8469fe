/*
 * Single-field holder for a payment order string. Nothing here builds, signs or checks it.
 */
package la.dxxd.dxxd.models.finance;

import java.io.Serializable;

/**
 * The result of finance.prepare_award_order: the order string handed to the Alipay SDK.
 */
public class AlipayInfo implements Serializable {

    private String pay_string;

    public String getPay_string() {
        return pay_string;
    }

    public void setPay_string(String pay_string) {
        this.pay_string = pay_string;
    }
}
