/*
 * Carries a single TermsStateData on top of the shared CommonResponse fields.
 */
package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

public class TermsStateResponse extends CommonResponse {

    private TermsStateData agreeInfo;

    /**
     * getData and setData use the agreeInfo field, so the accessor name differs from the field it
     * reads.
     */
    public TermsStateData getData() {
        return agreeInfo;
    }

    public void setData(TermsStateData agreeInfo) {
        this.agreeInfo = agreeInfo;
    }
}
