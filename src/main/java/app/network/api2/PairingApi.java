/*
 * Retrofit declarations for linking a phone to a watch. A transactionId string ties several steps
 * together: checkPreviousRelation, startPairing, doPairingAsLawParent and checkLocation all take
 * it, while doPairingAsNormalParent uses a long id. Other calls list disconnected watches,
 * disconnect every pairing of a watch and invite parents.
 */
package app.network.api2;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.Map;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.pairing.DeletedWatchResponse;
import watch.labs.naver.com.watchclient.model.pairing.PairingResponse;
import watch.labs.naver.com.watchclient.model.pairing.PairingStartResponse;
import watch.labs.naver.com.watchclient.model.previous.CheckPreviousResponse;

public interface PairingApi {
    /**
     * The leading slash resolves from the host root and drops any path of the base URL;
     * disconnectAllPairing below does the same.
     */
    @GET("/api/pairing/get_disconnected_watches")
    Call<DeletedWatchResponse> getDisconnectedWatches();

    @GET("api/pairing/mobile/check_previous_relation")
    Call<CheckPreviousResponse> checkPreviousRelation(@Query("id") long id, @Query("transactionId") String transactionId);

    @POST("api/pairing/mobile/do_pairing_as_normalparent")
    Call<PairingResponse> doPairingAsNormalParent(@Query("id") long id, @Query("name") String name, @Query("birth") String birth, @Query("relationName") String relationName, @Query("recover") boolean recover);

    @POST("/api/pairing/disconnect_pairing_all")
    Call<CommonResponse> disconnectAllPairing(@Query("watchUserId") String watchUserId);

    @POST("api/pairing/mobile/start_pairing")
    Call<PairingStartResponse> startPairing(@Query("transactionId") String transactionId, @Query("nn") String nn, @Query("cc") String cc);

    /**
     * bodyPart is the only multipart part. The ticket id, names, birth and recover flag still go
     * as query parameters.
     */
    @POST("api/pairing/mobile/do_pairing_as_lawparent")
    @Multipart
    Call<PairingResponse> doPairingAsLawParent(@Query("transactionId") String transactionId, @Query("nn") String nn, @Query("cc") String cc, @Query("lawParentTicketId") long lawParentTicketId, @Query("relationName") String relationName, @Query("name") String name, @Query("birth") String birth, @Query("recover") boolean recover, @Part MultipartBody.Part bodyPart);

    /**
     * The list of maps is the request body, serialized by the converter configured on the Retrofit
     * instance. Each map is one parent entry with whatever keys the caller puts in.
     */
    @POST("api/pairing/mobile/invite_parents")
    Call<CommonResponse> inviteParents(@Query("watchUserId") String watchUserId, @Body ArrayList<Map<String, Object>> parents);

    @POST("api/pairing/mobile/check_location")
    Call<CommonResponse> checkLocation(@Query("transactionId") String transactionId, @Query("latitude") String latitude, @Query("longitude") String longitude);
}
