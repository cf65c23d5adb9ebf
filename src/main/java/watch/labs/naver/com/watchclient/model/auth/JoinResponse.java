/*
 * Adds a TokenData payload to the inherited status code, in the same shape as LoginResponse.
 */
package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Join result: the new parent's session token.
 */
public class JoinResponse extends CommonResponse {

    private TokenData data;

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }
}
