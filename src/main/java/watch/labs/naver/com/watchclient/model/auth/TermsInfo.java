/*
 * Holds three string codes for a terms entry: cpCode, detailCode and termCode. Each is a plain
 * bean property that stays null until it is set.
 */
package watch.labs.naver.com.watchclient.model.auth;

public class TermsInfo {

    private String cpCode;
    private String detailCode;
    private String termCode;

    public String getCpCode() {
        return cpCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }
}
