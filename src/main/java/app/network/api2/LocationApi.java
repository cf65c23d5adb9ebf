/*
 * Retrofit declarations for location features: on-demand positioning of a watch, daily history in
 * two response formats, reporting a wrong fix and uploading the phone's own coordinates. Two
 * further status calls set parent visibility and change the watch mode. Coordinates are passed as
 * Strings, so their precision and format come straight from the caller.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.location.ForceLocationResponse;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Response;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryResponse;

public interface LocationApi {
    /**
     * viewPermission is an int rather than a boolean, and this is the only PUT in the interface.
     */
    @PUT("api/settings/update_parent_status")
    Call<CommonResponse> updateParentStatus(@Query("viewPermission") int viewPermission);

    @POST("api/location/force_positioning")
    Call<ForceLocationResponse> forcePositioning(@Query("watchUserId") String watchUserId);

    @POST("api/status/send_watch_mode_change")
    Call<CommonResponse> sendWatchModeChange(@Query("mode") String mode, @Query("value") int value, @Query("watchUserId") String watchUserId);

    @POST("api/location/mobile/update_geo_location")
    Call<CommonResponse> updateGeoLocation(@Query("latitude") String latitude, @Query("longitude") String longitude);

    @POST("api/location/report_wrong_location")
    Call<CommonResponse> reportWrongLocation(@Query("locationId") String locationId, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Takes the same parameters as getLocationByDate below but uses another path and answers with
     * LocationByDateV2Response.
     */
    @GET("api/location/get_by_date_v2")
    Call<LocationByDateV2Response> getLocationByDateV2(@Query("watchUserId") String watchUserId, @Query("date") String date);

    @GET("api/location/get_by_date")
    Call<LocationHistoryResponse> getLocationByDate(@Query("watchUserId") String watchUserId, @Query("date") String date);
}
