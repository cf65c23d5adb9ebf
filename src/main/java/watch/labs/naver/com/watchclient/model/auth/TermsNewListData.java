/*
 * Describes one changed terms item: its key, title and short title, the previous and current
 * version strings, and the text of the change.
 */
package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Extending CommonResponse means each item also carries the shared response fields beside its own
 * six strings.
 */
public class TermsNewListData extends CommonResponse {



    private String changedContent;
    private String currentVer;
    private String key;
    private String miniTitle;
    /**
     * previousVer and currentVer are kept as plain strings; nothing here compares, parses or
     * orders them.
     */
    private String previousVer;
    private String title;

    public String getChangedContent() {
        return changedContent;
    }

    public String getCurrentVer() {
        return currentVer;
    }

    public String getKey() {
        return key;
    }

    public String getMiniTitle() {
        return miniTitle;
    }

    public String getPreviousVer() {
        return previousVer;
    }

    public String getTitle() {
        return title;
    }

    public void setChangedContent(String changedContent) {
        this.changedContent = changedContent;
    }

    public void setCurrentVer(String currentVer) {
        this.currentVer = currentVer;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMiniTitle(String miniTitle) {
        this.miniTitle = miniTitle;
    }

    public void setPreviousVer(String previousVer) {
        this.previousVer = previousVer;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
