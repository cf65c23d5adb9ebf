package watch.labs.naver.com.watchclient.model;

/**
 * The fields every W1 response carries; subclasses add their data.
 */
public class CommonResponse {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
