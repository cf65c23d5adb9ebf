/*
 * Retrofit declarations for map lookups: reverse geocoding of coordinates, search-as-you-type
 * suggestions and a combined place search. Their paths start with wop/ instead of api/, so they
 * resolve against whichever base URL the Retrofit instance for this interface carries.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.naver.ac.MapAutoCompInfo;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.AllSearchResponse;

public interface MapApi {
    @GET("wop/map/reversegeocoding")
    Call<ReverseGeocodeResponse> reverseGeocode(@Query("caller") String caller, @Query("request") String request, @Query("sourcecrs") String sourcecrs, @Query("output") String output, @Query("coords") String coords, @Query("orders") String orders, @Query("version") String version);

    /**
     * Each option is a separate String query, and a null one is dropped from the URL, so only the
     * options the caller fills in are sent.
     */
    @GET("wop/map/mapAutoComplate")
    Call<MapAutoCompInfo> autoComplete(@Query("q") String q, @Query("st") String st, @Query("r_lt") String rLt, @Query("r_format") String rFormat, @Query("t_koreng") String tKoreng, @Query("q_enc") String qEnc, @Query("r_enc") String rEnc, @Query("r_unicode") String rUnicode, @Query("r_escape") String rEscape, @Query("ver") String ver, @Query("frm") String frm);

    @GET("wop/maps-search/allSearch")
    Call<AllSearchResponse> allSearch(@Query("caller") String caller, @Query("query") String query, @Query("searchCoord") String searchCoord, @Query("includeNewAddress") boolean includeNewAddress, @Query("displayCount") int displayCount);
}
