/*
 * Adds a CashbeeData payload to the fields that CommonResponse defines; data stays null until it
 * is set.
 */
package watch.labs.naver.com.watchclient.model.cashbee;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class CashbeeResponse extends CommonResponse {

    private CashbeeData data;

    public CashbeeData getData() {
        return data;
    }

    public void setData(CashbeeData data) {
        this.data = data;
    }
}
