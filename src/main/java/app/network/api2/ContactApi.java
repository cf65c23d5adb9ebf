/*
 * Retrofit declarations for contacts: listing the user's watches, a watch's contacts or its
 * parents, and adding, editing or deleting a contact or changing whether it may see the watch's
 * location. A watch is addressed by the watchUserId string and a contact within it by the long
 * contactId. The three listing calls share ContactListResponse.
 */
package app.network.api2;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;

public interface ContactApi {
    @GET("api/contact/get_my_watches")
    Call<ContactListResponse> getMyWatches();

    @GET("api/contact/get_watch_contacts")
    Call<ContactListResponse> getWatchContacts(@Query("watchUserId") String watchUserId);

    /**
     * This DELETE carries no body; both ids go in the query string.
     */
    @DELETE("api/contact/delete_contact")
    Call<CommonResponse> deleteContact(@Query("watchUserId") String watchUserId, @Query("contactId") long contactId);

    /**
     * The file goes in bodyPart, the only multipart part, while name and phone stay in the query
     * string. addNormalContact below uses the same layout without a contactId.
     */
    @POST("api/contact/modify_normal_contact")
    @Multipart
    Call<CommonResponse> modifyNormalContact(@Query("watchUserId") String watchUserId, @Query("contactId") long contactId, @Query("name") String name, @Query("phone") String phone, @Part MultipartBody.Part bodyPart);

    @POST("api/contact/set_location_privilege")
    Call<CommonResponse> setLocationPrivilege(@Query("watchUserId") String watchUserId, @Query("contactId") long contactId, @Query("locationViewPermission") boolean locationViewPermission);

    @POST("api/contact/add_normal_contact")
    @Multipart
    Call<CommonResponse> addNormalContact(@Query("watchUserId") String watchUserId, @Query("name") String name, @Query("phone") String phone, @Part MultipartBody.Part bodyPart);

    @GET("api/contact/get_watch_parents")
    Call<ContactListResponse> getWatchParents(@Query("watchUserId") String watchUserId);
}
