package watch.labs.naver.com.watchclient.model.naver.geocode;

/**
 * The gateway's result status; name is "ok" on success.
 */
public class ReverseGeocodeStatus {
    private int code;
    private String name;
    private String message;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
