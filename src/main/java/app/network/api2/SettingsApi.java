/*
 * Retrofit declarations for phone and watch settings: reading each side's settings, watch alarms,
 * friend location privileges, call history, and location-use notices with their notify type.
 * Several endpoints come as read and write pairs on one path, such as the GET and PUT of
 * watch_alarm and of location_use_notify_type. Watch-scoped calls take watchUserId either as a
 * query or as a path segment, depending on the endpoint.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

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
    @GET("api/settings_mobile")
    Call<MobileSettingsResponse> getMobileSettings();

    /**
     * offset and limit page the list; both are primitive ints, so they are always sent.
     */
    @GET("api/settings/location_use/immediately/list")
    Call<LocationUseImmediatelyListResponse> getImmediateUsageList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("api/settings/location_use/immediately/detail")
    Call<LocationUseImmediatelyDetailResponse> getImmediateUsageDetail(@Query("date") String date);

    /**
     * Write side of getFriendLocationPrivilege below; targetId picks the entry to change.
     */
    @POST("api/settings/set_watch_friend_location_privilege")
    Call<CommonResponse> setFriendLocationPrivilege(@Query("watchUserId") String watchUserId, @Query("targetId") String targetId, @Query("locationViewPermission") boolean locationViewPermission);

    /**
     * watchUserId fills the {watchUserId} segment and is URL-encoded by Retrofit, and the map
     * becomes the request body through the configured converter. The answer is a
     * WatchAlarmSetting, while getWatchAlarm on the same path returns a WatchAlarmResponse.
     */
    @PUT("api/settings/watch_alarm/{watchUserId}")
    Call<WatchAlarmSetting> updateWatchAlarm(@Path("watchUserId") String watchUserId, @Body Map<String, Object> map);

    @GET("api/settings/location_use_notify_type")
    Call<LocationUseNotifyTypeResponse> getLocationUseNotifyType();

    /**
     * This PUT has no body, and the watch is named only by the path segment; initWatchAlarm
     * follows the same pattern.
     */
    @PUT("api/settings/watch_password_init/{watchUserId}")
    Call<CommonResponse> initWatchPassword(@Path("watchUserId") String watchUserId);

    @GET("api/settings/location_use/monthly")
    Call<LocationUseMonthlyResponse> getMonthlyUsage();

    @GET("api/settings/get_watch_friend_location_privilege")
    Call<FriendListResponse> getFriendLocationPrivilege(@Query("watchUserId") String watchUserId);

    @PUT("api/settings/watch_alarm_init/{watchUserId}")
    Call<WatchAlarmResponse> initWatchAlarm(@Path("watchUserId") String watchUserId);

    @GET("api/settings_watch")
    Call<WatchSettingsResponse> getWatchSettings(@Query("watchUserId") String watchUserId);

    @GET("api/cashbee/get_cashbee_history")
    Call<CashbeeResponse> getCashbeeHistory(@Query("watchUserId") String watchUserId);

    @GET("api/settings/watch_alarm/{watchUserId}")
    Call<WatchAlarmResponse> getWatchAlarm(@Path("watchUserId") String watchUserId);

    @GET("api/settings/get_call_history")
    Call<CallTalkHistory> getCallHistory(@Query("watchUserId") String watchUserId);

    @PUT("api/settings/location_use_notify_type")
    Call<CommonResponse> updateLocationUseNotifyType(@Query("type") String type);
}
