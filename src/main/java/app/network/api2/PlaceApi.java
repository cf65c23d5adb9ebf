/*
 * Retrofit declarations for a watch's saved places: listing, deleting, duplicate checks, and
 * adding or editing a place with its weekly schedule. A schedule is seven day flags, optional
 * start and end times, school and vacation mode flags, and diffWeekSchedule with a list of per-day
 * entries sent as the request body. add_my_place and modify_my_place each have two Java overloads
 * on the same path, one with the four time fields and one without.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.Map;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceDuplicateResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;

public interface PlaceApi {
    @GET("api/place/my_places")
    Call<PlaceListResponse> getMyPlaces(@Query("watchUserId") String watchUserId);

    @DELETE("api/place/delete_my_place")
    Call<CommonResponse> deleteMyPlace(@Query("watchUserId") String watchUserId, @Query("placeId") int placeId);

    /**
     * Posts a candidate position together with myPlaceId; the result arrives as a
     * PlaceDuplicateResponse instead of the plain CommonResponse.
     */
    @POST("api/place/check_duplicate_post")
    Call<PlaceDuplicateResponse> checkDuplicatePlace(@Query("watchUserId") String watchUserId, @Query("myPlaceId") int myPlaceId, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * This 22-parameter form carries startHour, startMinute, endHour and endMinute as primitive
     * ints, so they are always sent; a midnight start, for example, goes out as 0 and 0.
     */
    @POST("api/place/modify_my_place")
    Call<CommonResponse> modifyMyPlace(@Query("watchUserId") String watchUserId, @Query("placeId") int placeId, @Query("name") String name, @Query("tabType") String tabType, @Query("academyType") String academyType, @Query("mon") boolean mon, @Query("tue") boolean tue, @Query("wed") boolean wed, @Query("thu") boolean thu, @Query("fri") boolean fri, @Query("sat") boolean sat, @Query("sun") boolean sun, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("startHour") int startHour, @Query("startMinute") int startMinute, @Query("endHour") int endHour, @Query("endMinute") int endMinute, @Query("schoolMode") boolean schoolMode, @Query("vacationMode") boolean vacationMode, @Query("diffWeekSchedule") boolean diffWeekSchedule, @Body ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * This 18-parameter form of the same request has no time fields, so the server sees those four
     * queries absent rather than zero. Java picks this overload at compile time when the caller
     * passes no times.
     */
    @POST("api/place/modify_my_place")
    Call<CommonResponse> modifyMyPlace(@Query("watchUserId") String watchUserId, @Query("placeId") int placeId, @Query("name") String name, @Query("tabType") String tabType, @Query("academyType") String academyType, @Query("mon") boolean mon, @Query("tue") boolean tue, @Query("wed") boolean wed, @Query("thu") boolean thu, @Query("fri") boolean fri, @Query("sat") boolean sat, @Query("sun") boolean sun, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("schoolMode") boolean schoolMode, @Query("vacationMode") boolean vacationMode, @Query("diffWeekSchedule") boolean diffWeekSchedule, @Body ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * Same layout as the 22-parameter modifyMyPlace minus placeId, which leaves 21 parameters.
     */
    @POST("api/place/add_my_place")
    Call<CommonResponse> addMyPlace(@Query("watchUserId") String watchUserId, @Query("name") String name, @Query("tabType") String tabType, @Query("academyType") String academyType, @Query("mon") boolean mon, @Query("tue") boolean tue, @Query("wed") boolean wed, @Query("thu") boolean thu, @Query("fri") boolean fri, @Query("sat") boolean sat, @Query("sun") boolean sun, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("startHour") int startHour, @Query("startMinute") int startMinute, @Query("endHour") int endHour, @Query("endMinute") int endMinute, @Query("schoolMode") boolean schoolMode, @Query("vacationMode") boolean vacationMode, @Query("diffWeekSchedule") boolean diffWeekSchedule, @Body ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * This 17-parameter variant has no start or end times. The day and mode flags are primitive
     * booleans, so all ten of them are sent on every call.
     */
    @POST("api/place/add_my_place")
    Call<CommonResponse> addMyPlace(@Query("watchUserId") String watchUserId, @Query("name") String name, @Query("tabType") String tabType, @Query("academyType") String academyType, @Query("mon") boolean mon, @Query("tue") boolean tue, @Query("wed") boolean wed, @Query("thu") boolean thu, @Query("fri") boolean fri, @Query("sat") boolean sat, @Query("sun") boolean sun, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("schoolMode") boolean schoolMode, @Query("vacationMode") boolean vacationMode, @Query("diffWeekSchedule") boolean diffWeekSchedule, @Body ArrayList<Map<String, Object>> diffScheduleArray);
}
