/*
 * Top-level holder whose only content is an AllSearchResponseMessage, null until setResult is
 * called.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class AllSearchResponse {
    private AllSearchResponseMessage result;

    public AllSearchResponseMessage getResult() {
        return result;
    }

    public void setResult(AllSearchResponseMessage result) {
        this.result = result;
    }
}
