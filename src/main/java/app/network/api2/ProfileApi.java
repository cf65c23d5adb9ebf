/*
 * Retrofit declarations for profiles: fetching one by userId and changing the parent's or a
 * watch's profile. Both changes are multipart requests whose one part, bodyPart, is the file,
 * while the text fields stay in the query string.
 */
package app.network.api2;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;

public interface ProfileApi {
    @GET("api/profile/get_my_profile")
    Call<ProfileResponse> getMyProfile(@Query("userId") String userId);

    @POST("api/profile/modify_parent_profile")
    @Multipart
    Call<CommonResponse> modifyParentProfile(@Query("name") String name, @Query("phone") String phone, @Part MultipartBody.Part bodyPart);

    /**
     * The watch is named by watchUserId. watchName, relationName and birth are sent as given, and
     * any null one is left out.
     */
    @POST("api/profile/modify_watch_profile")
    @Multipart
    Call<CommonResponse> modifyWatchProfile(@Query("watchUserId") String watchUserId, @Query("watchName") String watchName, @Query("relationName") String relationName, @Query("birth") String birth, @Part MultipartBody.Part bodyPart);
}
