package app.network.api2;

import f.w;

import i.q.s;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;

public interface ProfileApi {
    /**
     * Takes userId, while the other profile calls identify the watch by watchUserId.
     */
    @i.q.f_2("api/profile/get_my_profile")
    i.b_2<ProfileResponse> getMyProfile(@s("userId") String userId);

    /**
     * Sends no id of its own, unlike modifyWatchProfile, which names the watch by watchUserId.
     */
    @i.q.n("api/profile/modify_parent_profile")
    @i.q.k
    i.b_2<CommonResponse> modifyParentProfile(@s("name") String name, @s("phone") String phone, @i.q.p w.b_2 bodyPart);

    @i.q.n("api/profile/modify_watch_profile ")
    @i.q.k
    i.b_2<CommonResponse> modifyWatchProfile(@s("watchUserId") String watchUserId, @s("watchName") String watchName, @s("relationName") String relationName, @s("birth") String birth, @i.q.p w.b_2 bodyPart);
}
