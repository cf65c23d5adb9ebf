/*
 * Retrofit declarations for the account lifecycle: app initialization, one-time password and SMS
 * identity checks, OAuth-based login and join, push token updates, logout and leaving the service.
 * Each method only builds a Call, and nothing reaches the network until the caller executes or
 * enqueues it. The response body is converted into the declared model type. Almost every argument
 * goes out as a URL query parameter, and Retrofit leaves out any query whose value is null.
 */
package app.network.api2;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.auth.JoinResponse;
import watch.labs.naver.com.watchclient.model.auth.LoginResponse;
import watch.labs.naver.com.watchclient.model.auth.SmsSendResponse;

public interface AuthApi {
    @POST("api/mobile/initialize")
    Call<CommonResponse> initialize();

    @POST("api/check_otp")
    Call<CommonResponse> checkOtp(@Query("otpInt") String otpInt);

    @GET("api/otp")
    Call<CommonResponse> requestOtp(@Query("phone") String phone, @Query("length") int length);

    @POST("api/mobile/login")
    Call<LoginResponse> login(@Query("oauthProvider") String oauthProvider, @Query("oauthToken") String oauthToken, @Query("pushToken") String pushToken);

    /**
     * The request is multipart only because of bodyPart, the single part of the body. The name,
     * tokens and the five accepted terms versions still travel as query parameters, and each
     * version is a primitive int that is always sent.
     */
    @POST("api/mobile/join")
    @Multipart
    Call<JoinResponse> join(@Query("oauthProvider") String oauthProvider, @Query("oauthToken") String oauthToken, @Query("name") String name, @Query("pushToken") String pushToken, @Query("agreedTermsVersionLocServ") int agreedTermsVersionLocServ, @Query("agreedTermsVersionLocExploit") int agreedTermsVersionLocExploit, @Query("agreedTermsVersionPrivacyHandle") int agreedTermsVersionPrivacyHandle, @Query("agreedTermsVersionPrivacyDelegate") int agreedTermsVersionPrivacyDelegate, @Query("agreedTermsVersionCashbee") int agreedTermsVersionCashbee, @Part MultipartBody.Part bodyPart);

    @POST("api/mobile/send_sms_verification")
    Call<SmsSendResponse> sendSmsVerification(@Query("phone") String phone, @Query("telecom") String telecom, @Query("name") String name, @Query("birth") String birth, @Query("sex") String sex, @Query("foreignYn") String foreignYn);

    /**
     * Repeats the six identity fields of sendSmsVerification and adds tradeId and smsVal; unlike
     * the send call, it answers with a LoginResponse.
     */
    @POST("api/mobile/check_sms_verification")
    Call<LoginResponse> checkSmsVerification(@Query("phone") String phone, @Query("telecom") String telecom, @Query("name") String name, @Query("birth") String birth, @Query("sex") String sex, @Query("foreignYn") String foreignYn, @Query("tradeId") String tradeId, @Query("smsVal") String smsVal);

    @GET("api/mobile/logout")
    Call<CommonResponse> logout();

    @POST("api/mobile/device/update_push_token")
    Call<CommonResponse> updatePushToken(@Query("pushToken") String pushToken);

    @POST("api/mobile/check_phone_duplicated")
    Call<CommonResponse> checkPhoneDuplicated(@Query("phone") String phone, @Query("name") String name, @Query("birth") String birth);

    @DELETE("api/mobile/leave")
    Call<CommonResponse> leaveService();

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path
     * segment in the base URL, unlike the relative paths above.
     */
    @PUT("/api/client/launchingAt")
    Call<CommonResponse> fetchLaunchingAt();
}
