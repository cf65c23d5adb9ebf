package watch.labs.naver.com.watchclient.model.watchfriend;

import java.util.List;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * The watch's friends and their permission to see its location.
 */
public class FriendListResponse extends CommonResponse {

    private List<FriendData> data;

    public List<FriendData> getData() {
        return data;
    }

    public void setData(List<FriendData> data) {
        this.data = data;
    }
}
