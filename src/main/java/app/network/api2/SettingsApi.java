package app.network.api2;

import i.q.r;
import i.q.s;

import java.util.Map;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.cashbee.CashbeeResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseImmediatelyDetailResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseImmediatelyListResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseMonthlyResponse;
import watch.labs.naver.com.watchclient.model.locationusenotify.LocationUseNotifyTypeResponse;
import watch.labs.naver.com.watchclient.model.settings.CallTalkHistory;
import watch.labs.naver.com.watchclient.model.settings.MobileSettingsResponse;
import watch.labs.naver.com.watchclient.model.settings.WatchAlarmResponse;
import watch.labs.naver.com.watchclient.model.settings.WatchAlarmSetting;
import watch.labs.naver.com.watchclient.model.settings.WatchSettingsResponse;
import watch.labs.naver.com.watchclient.model.watchfriend.FriendListResponse;

public interface SettingsApi {
    @i.q.f_2("api/settings_mobile")
    i.b_2<MobileSettingsResponse> getMobileSettings();

    /**
     * offset and limit page through the list, and both are ints.
     */
    @i.q.f_2("api/settings/location_use/immediately/list")
    i.b_2<LocationUseImmediatelyListResponse> getImmediateUsageList(@s("offset") int offset, @s("limit") int limit);

    @i.q.f_2("api/settings/location_use/immediately/detail")
    i.b_2<LocationUseImmediatelyDetailResponse> getImmediateUsageDetail(@s("date") String date);

    /**
     * The setter path starts with set_ and the getter with get_, so the two paths differ in more
     * than their annotation.
     */
    @i.q.n("api/settings/set_watch_friend_location_privilege")
    i.b_2<CommonResponse> setFriendLocationPrivilege(@s("watchUserId") String watchUserId, @s("targetId") String targetId, @s("locationViewPermission") boolean locationViewPermission);

    /**
     * The {watchUserId} placeholder must match the annotation name "watchUserId". This call
     * returns WatchAlarmSetting, while getWatchAlarm and initWatchAlarm return WatchAlarmResponse.
     */
    @i.q.o("api/settings/watch_alarm/{watchUserId}")
    i.b_2<WatchAlarmSetting> updateWatchAlarm(@r("watchUserId") String watchUserId, @i.q.a_2 Map<String, Object> map);

    /**
     * Shares its path with updateLocationUseNotifyType; only the annotation and return type
     * differ.
     */
    @i.q.f_2("api/settings/location_use_notify_type")
    i.b_2<LocationUseNotifyTypeResponse> getLocationUseNotifyType();

    /**
     * The path placeholder and the annotation name must stay identical, or the id has nowhere to
     * go.
     */
    @i.q.o("api/settings/watch_password_init/{watchUserId}")
    i.b_2<CommonResponse> initWatchPassword(@r("watchUserId") String watchUserId);

    @i.q.f_2("api/settings/location_use/monthly")
    i.b_2<LocationUseMonthlyResponse> getMonthlyUsage();

    @i.q.f_2("api/settings/get_watch_friend_location_privilege")
    i.b_2<FriendListResponse> getFriendLocationPrivilege(@s("watchUserId") String watchUserId);

    @i.q.o("api/settings/watch_alarm_init/{watchUserId}")
    i.b_2<WatchAlarmResponse> initWatchAlarm(@r("watchUserId") String watchUserId);

    @i.q.f_2("api/settings_watch")
    i.b_2<WatchSettingsResponse> getWatchSettings(@s("watchUserId") String watchUserId);

    @i.q.f_2("api/cashbee/get_cashbee_history")
    i.b_2<CashbeeResponse> getCashbeeHistory(@s("watchUserId") String watchUserId);

    /**
     * Shares its path with updateWatchAlarm but returns a different type.
     */
    @i.q.f_2("api/settings/watch_alarm/{watchUserId}")
    i.b_2<WatchAlarmResponse> getWatchAlarm(@r("watchUserId") String watchUserId);

    @i.q.f_2("api/settings/get_call_history")
    i.b_2<CallTalkHistory> getCallHistory(@s("watchUserId") String watchUserId);

    @i.q.o("api/settings/location_use_notify_type")
    i.b_2<CommonResponse> updateLocationUseNotifyType(@s("type") String type);
}
