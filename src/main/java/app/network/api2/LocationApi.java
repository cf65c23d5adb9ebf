package app.network.api2;

import i.q.s;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.location.ForceLocationResponse;
import watch.labs.naver.com.watchclient.model.location.LocationByDateV2Response;
import watch.labs.naver.com.watchclient.model.location.LocationHistoryResponse;

public interface LocationApi {
    /**
     * viewPermission is an int, not a boolean, and no watchUserId is sent.
     */
    @i.q.o("api/settings/update_parent_status")
    i.b_2<CommonResponse> updateParentStatus(@s("viewPermission") int viewPermission);

    @i.q.n("api/location/force_positioning")
    i.b_2<ForceLocationResponse> forcePositioning(@s("watchUserId") String watchUserId);

    @i.q.n("api/status/send_watch_mode_change")
    i.b_2<CommonResponse> sendWatchModeChange(@s("mode") String mode, @s("value") int value, @s("watchUserId") String watchUserId);

    /**
     * Latitude and longitude are passed as strings throughout this interface, so callers choose
     * the number format.
     */
    @i.q.n("api/location/mobile/update_geo_location")
    i.b_2<CommonResponse> updateGeoLocation(@s("latitude") String latitude, @s("longitude") String longitude);

    @i.q.n("api/location/report_wrong_location ")
    i.b_2<CommonResponse> reportWrongLocation(@s("locationId") String locationId, @s("latitude") String latitude, @s("longitude") String longitude);

    /**
     * Takes the same arguments as getLocationByDate but returns LocationByDateV2Response, so the
     * two are not interchangeable.
     */
    @i.q.f_2("api/location/get_by_date_v2")
    i.b_2<LocationByDateV2Response> getLocationByDateV2(@s("watchUserId") String watchUserId, @s("date") String date);

    @i.q.f_2("api/location/get_by_date")
    i.b_2<LocationHistoryResponse> getLocationByDate(@s("watchUserId") String watchUserId, @s("date") String date);
}
