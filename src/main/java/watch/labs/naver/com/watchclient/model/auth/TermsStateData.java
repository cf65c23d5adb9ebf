/*
 * Records one agreement state: an id number, a cp code, whether agreement was given, and the agree
 * date as a string.
 */
package watch.labs.naver.com.watchclient.model.auth;

public class TermsStateData {

    private String idNo;
    private String cpCode;
    /**
     * A primitive boolean, so it reads false until setAgree is called, while the string fields
     * read null. isAgree follows the JavaBean boolean getter form.
     */
    private boolean agree;
    private String agreeDate;

    public String getAgreeDate() {
        return agreeDate;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getIdNo() {
        return idNo;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setAgreeDate(String agreeDate) {
        this.agreeDate = agreeDate;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
