/*
 * Extends the shared response type with a single ProfileData payload, exposed through a getter and
 * a setter.
 */
package watch.labs.naver.com.watchclient.model.profile;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * A user's profile.
 */
public class ProfileResponse extends CommonResponse {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }

    public void setData(ProfileData data) {
        this.data = data;
    }
}
