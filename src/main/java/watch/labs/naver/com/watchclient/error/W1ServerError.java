/*
 * Plain holder for a server error body, with a getter and setter per field and no logic of its
 * own.
 */
package watch.labs.naver.com.watchclient.error;

/**
 * The error body the server sends with a non-2xx status; startTime and endTime bound a
 * maintenance window.
 */
public class W1ServerError {
    /**
     * statusCode and errorCode are separate ints. Nothing here derives one from the other, and
     * both read 0 when unset.
     */
    private int statusCode;
    private int errorCode;
    private String errorMessage;
    private String debugMessage;
    /**
     * Both times stay raw strings; nothing here parses them or checks that endTime follows
     * startTime.
     */
    private String startTime;
    private String endTime;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public void setDebugMessage(String debugMessage) {
        this.debugMessage = debugMessage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
