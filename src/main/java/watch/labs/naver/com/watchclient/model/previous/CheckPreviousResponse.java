/*
 * Response wrapper that adds a PreviousData payload, held in data, to the fields inherited from
 * CommonResponse.
 */
package watch.labs.naver.com.watchclient.model.previous;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class CheckPreviousResponse extends CommonResponse {

    private PreviousData data;

    public PreviousData getData() {
        return data;
    }

    public void setData(PreviousData data) {
        this.data = data;
    }
}
