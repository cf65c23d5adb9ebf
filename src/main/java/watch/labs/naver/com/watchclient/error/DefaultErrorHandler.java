/*
 * Turns a server error body given as JSON text into a W1ServerError, copying the status and error
 * codes, the debug and error messages and the start and end times, each only when its key is
 * present.
 */
package watch.labs.naver.com.watchclient.error;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultErrorHandler {

    /**
     * Never returns null. Keys that are absent leave their fields at defaults, so
     * {"statusCode":401} gives status code 401 and nothing else. A JSONException drops any fields
     * already filled and returns a blank W1ServerError; it is thrown for text that is not a JSON
     * object, or for a present key whose value has the wrong type.
     */
    public static W1ServerError parseError(final String errorString) {
        W1ServerError error;
        try {
            JSONObject err = new JSONObject(errorString);
            error = new W1ServerError();
            if (err.has("statusCode")) {
                error.setStatusCode(err.getInt("statusCode"));
            }
            if (err.has("errorCode")) {
                error.setErrorCode(err.getInt("errorCode"));
            }
            if (err.has("errorMessage")) {
                error.setErrorMessage(err.getString("errorMessage"));
            }
            if (err.has("debugMessage")) {
                error.setDebugMessage(err.getString("debugMessage"));
            }
            if (err.has("startTime")) {
                error.setStartTime(err.getString("startTime"));
            }
            if (err.has("endTime")) {
                error.setEndTime(err.getString("endTime"));
            }
        } catch (JSONException e) {
            error = new W1ServerError();
        }
        return error;

    }
}
