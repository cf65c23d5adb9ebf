/*
 * Retrofit declarations for terms of service: two static JSON documents about new and updated
 * terms, plus a read and submit pair on one path for the user's consent state. submitTerms sends
 * its map as the request body through the configured converter.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.util.Map;

import watch.labs.naver.com.watchclient.model.auth.TermsInfo;
import watch.labs.naver.com.watchclient.model.auth.TermsNewItemResponse;
import watch.labs.naver.com.watchclient.model.auth.TermsResponse;
import watch.labs.naver.com.watchclient.model.auth.TermsStateResponse;

public interface TermsApi {
    @GET("help/json/termsDiff.json")
    Call<TermsNewItemResponse> getTermsNewItems();

    @GET("wop/apilabs/nterm")
    Call<TermsStateResponse> getTermsState(@Query("code") String code, @Query("cpCode") String cpCode, @Query("termCode") String termCode, @Query("detailCode") String detailCode);

    @PUT("wop/apilabs/nterm")
    Call<TermsResponse> submitTerms(@Query("code") String code, @Body Map<String, Object> terms);

    @GET("help/json/termsUpdateStatus.json")
    Call<TermsInfo> getTermsUpdateStatus();
}
