package watch.labs.naver.com.watchclient.model.place;

/**
 * 중복된 것이 없으면 "duplicate": false를 Return한다.
 * 중복된 것이 있으면 "duplicate": true를 Reuturn한다.
 */

public class PlaceDuplicateData {
    /**
     * Read through PlaceDuplicateResponse.getData(); false until set.
     */
    private boolean duplicate;

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }
}
