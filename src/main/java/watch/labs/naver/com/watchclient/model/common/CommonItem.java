/*
 * Generic wrapper that pairs an int statusCode with a payload of type T, filled by Gson from the
 * annotated JSON keys; it has no setters.
 */
package watch.labs.naver.com.watchclient.model.common;

import com.google.gson.annotations.SerializedName;

public class CommonItem<T> {

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
