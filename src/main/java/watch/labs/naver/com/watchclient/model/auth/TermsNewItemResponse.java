/*
 * Carries a list of TermsNewListData items on top of the shared CommonResponse fields.
 */
package watch.labs.naver.com.watchclient.model.auth;

import java.util.List;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class TermsNewItemResponse extends CommonResponse {

    private List<TermsNewListData> termsDiffInfo;

    /**
     * getData and setData read and write the termsDiffInfo field, so the accessor name differs
     * from the field name. The list is returned as stored.
     */
    public List<TermsNewListData> getData() {
        return termsDiffInfo;
    }

    public void setData(List<TermsNewListData> termsDiffInfo) {
        this.termsDiffInfo = termsDiffInfo;
    }
}
