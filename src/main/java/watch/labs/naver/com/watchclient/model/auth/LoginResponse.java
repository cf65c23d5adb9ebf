/*
 * Adds a TokenData payload to the inherited status code, in the same shape as JoinResponse.
 */
package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Login and SMS-verification result: the session token.
 */
public class LoginResponse extends CommonResponse {

    private TokenData data;

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }
}
