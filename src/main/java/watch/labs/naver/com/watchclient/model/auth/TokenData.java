package watch.labs.naver.com.watchclient.model.auth;

/**
 * A signed-in parent's session: token and tid go into the Authorization header.
 */
public class TokenData {
    private String token;
    private String tid;
    private String userId;
    private String type;

    public String getToken() {
        return token;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }
}
