/*
 * Carries a UserIdData payload in its data field on top of the shared CommonResponse fields.
 */
package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class LawPairingResponse extends CommonResponse {

    private UserIdData data;

    public UserIdData getData() {
        return data;
    }

    public void setData(UserIdData data) {
        this.data = data;
    }
}
