/*
 * Holds page and session identifiers, the searched query, a correction string with its display
 * flag, and an rCode string, all as plain fields with getters and setters.
 */
package watch.labs.naver.com.watchclient.model.naver.search.allsearch;

public class MetaInfo {
    private String pageId;
    private String sessionId;
    /**
     * This is a boxed Boolean, so it is null when unset. Assigning getDisplayCorrectAnswer() to a
     * primitive boolean, or testing it directly in an if, then throws NullPointerException.
     * Boolean.TRUE.equals(value) reads null as false instead.
     */
    private Boolean displayCorrectAnswer;
    private String correction;
    private String searchedQuery;
    private String rCode;


    public String getCorrection() {
        return correction;
    }

    public Boolean getDisplayCorrectAnswer() {
        return displayCorrectAnswer;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSearchedQuery() {
        return searchedQuery;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getrCode() {
        return rCode;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }

    public void setDisplayCorrectAnswer(Boolean displayCorrectAnswer) {
        this.displayCorrectAnswer = displayCorrectAnswer;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSearchedQuery(String searchedQuery) {
        this.searchedQuery = searchedQuery;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }
}
