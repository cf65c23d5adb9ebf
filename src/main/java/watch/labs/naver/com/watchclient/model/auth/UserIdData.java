/*
 * Holds a single userId behind a getter, with no setter.
 */
package watch.labs.naver.com.watchclient.model.auth;

public class UserIdData {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
