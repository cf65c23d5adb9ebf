package app.network.api2;

import i.q.s;

import java.util.ArrayList;
import java.util.Map;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceDuplicateResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;

public interface PlaceApi {
    /**
     * placeId is an int here and in the place calls below, while contact ids elsewhere are longs.
     */
    @i.q.f_2("api/place/my_places")
    i.b_2<PlaceListResponse> getMyPlaces(@s("watchUserId") String watchUserId);

    @i.q.b_2("api/place/delete_my_place")
    i.b_2<CommonResponse> deleteMyPlace(@s("watchUserId") String watchUserId, @s("placeId") int placeId);

    /**
     * This call takes myPlaceId, whereas deleteMyPlace and modifyMyPlace name the same kind of id
     * placeId.
     */
    @i.q.n("api/place/check_duplicate_post")
    i.b_2<PlaceDuplicateResponse> checkDuplicatePlace(@s("watchUserId") String watchUserId, @s("myPlaceId") int myPlaceId, @s("latitude") String latitude, @s("longitude") String longitude);

    /**
     * Both modifyMyPlace overloads share one path. This one adds startHour, startMinute, endHour
     * and endMinute; the other omits all four.
     */
    @i.q.n("api/place/modify_my_place")
    i.b_2<CommonResponse> modifyMyPlace(@s("watchUserId") String watchUserId, @s("placeId") int placeId, @s("name") String name, @s("tabType") String tabType, @s("academyType") String academyType, @s("mon") boolean mon, @s("tue") boolean tue, @s("wed") boolean wed, @s("thu") boolean thu, @s("fri") boolean fri, @s("sat") boolean sat, @s("sun") boolean sun, @s("latitude") String latitude, @s("longitude") String longitude, @s("startHour") int startHour, @s("startMinute") int startMinute, @s("endHour") int endHour, @s("endMinute") int endMinute, @s("schoolMode") boolean schoolMode, @s("vacationMode") boolean vacationMode, @s("diffWeekSchedule") boolean diffWeekSchedule, @i.q.a_2 ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * Java picks this overload when a caller passes no times. Removing either overload changes
     * which fields are sent.
     */
    @i.q.n("api/place/modify_my_place")
    i.b_2<CommonResponse> modifyMyPlace(@s("watchUserId") String watchUserId, @s("placeId") int placeId, @s("name") String name, @s("tabType") String tabType, @s("academyType") String academyType, @s("mon") boolean mon, @s("tue") boolean tue, @s("wed") boolean wed, @s("thu") boolean thu, @s("fri") boolean fri, @s("sat") boolean sat, @s("sun") boolean sun, @s("latitude") String latitude, @s("longitude") String longitude, @s("schoolMode") boolean schoolMode, @s("vacationMode") boolean vacationMode, @s("diffWeekSchedule") boolean diffWeekSchedule, @i.q.a_2 ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * Like modifyMyPlace but without placeId. mon through sun hold one flag per weekday.
     */
    @i.q.n("api/place/add_my_place")
    i.b_2<CommonResponse> addMyPlace(@s("watchUserId") String watchUserId, @s("name") String name, @s("tabType") String tabType, @s("academyType") String academyType, @s("mon") boolean mon, @s("tue") boolean tue, @s("wed") boolean wed, @s("thu") boolean thu, @s("fri") boolean fri, @s("sat") boolean sat, @s("sun") boolean sun, @s("latitude") String latitude, @s("longitude") String longitude, @s("startHour") int startHour, @s("startMinute") int startMinute, @s("endHour") int endHour, @s("endMinute") int endMinute, @s("schoolMode") boolean schoolMode, @s("vacationMode") boolean vacationMode, @s("diffWeekSchedule") boolean diffWeekSchedule, @i.q.a_2 ArrayList<Map<String, Object>> diffScheduleArray);

    /**
     * The overload without times, chosen by argument count just as for modifyMyPlace.
     */
    @i.q.n("api/place/add_my_place")
    i.b_2<CommonResponse> addMyPlace(@s("watchUserId") String watchUserId, @s("name") String name, @s("tabType") String tabType, @s("academyType") String academyType, @s("mon") boolean mon, @s("tue") boolean tue, @s("wed") boolean wed, @s("thu") boolean thu, @s("fri") boolean fri, @s("sat") boolean sat, @s("sun") boolean sun, @s("latitude") String latitude, @s("longitude") String longitude, @s("schoolMode") boolean schoolMode, @s("vacationMode") boolean vacationMode, @s("diffWeekSchedule") boolean diffWeekSchedule, @i.q.a_2 ArrayList<Map<String, Object>> diffScheduleArray);
}
