package app.network.api2;

import f.w;

import i.q.s;

import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.auth.JoinResponse;
import watch.labs.naver.com.watchclient.model.auth.LoginResponse;
import watch.labs.naver.com.watchclient.model.auth.SmsSendResponse;

public interface AuthApi {
    @i.q.n("api/mobile/initialize")
    i.b_2<CommonResponse> initialize();

    @i.q.n("api/check_otp")
    i.b_2<CommonResponse> checkOtp(@s("otpInt") String otpInt);

    @i.q.f_2("api/otp")
    i.b_2<CommonResponse> requestOtp(@s("phone") String phone, @s("length") int length);

    @i.q.n("api/mobile/login")
    i.b_2<LoginResponse> login(@s("oauthProvider") String oauthProvider, @s("oauthToken") String oauthToken, @s("pushToken") String pushToken);

    /**
     * The five agreedTermsVersion values are ints, one per terms document, and travel with a
     * separate body part.
     */
    @i.q.n("api/mobile/join")
    @i.q.k
    i.b_2<JoinResponse> join(@s("oauthProvider") String oauthProvider, @s("oauthToken") String oauthToken, @s("name") String name, @s("pushToken") String pushToken, @s("agreedTermsVersionLocServ") int agreedTermsVersionLocServ, @s("agreedTermsVersionLocExploit") int agreedTermsVersionLocExploit, @s("agreedTermsVersionPrivacyHandle") int agreedTermsVersionPrivacyHandle, @s("agreedTermsVersionPrivacyDelegate") int agreedTermsVersionPrivacyDelegate, @s("agreedTermsVersionCashbee") int agreedTermsVersionCashbee, @i.q.p w.b_2 bodyPart);

    @i.q.n("api/mobile/send_sms_verification")
    i.b_2<SmsSendResponse> sendSmsVerification(@s("phone") String phone, @s("telecom") String telecom, @s("name") String name, @s("birth") String birth, @s("sex") String sex, @s("foreignYn") String foreignYn);

    /**
     * Takes the same six identity fields as sendSmsVerification, plus tradeId and smsVal, and
     * returns a LoginResponse.
     */
    @i.q.n("api/mobile/check_sms_verification")
    i.b_2<LoginResponse> checkSmsVerification(@s("phone") String phone, @s("telecom") String telecom, @s("name") String name, @s("birth") String birth, @s("sex") String sex, @s("foreignYn") String foreignYn, @s("tradeId") String tradeId, @s("smsVal") String smsVal);

    @i.q.f_2("api/mobile/logout")
    i.b_2<CommonResponse> logout();

    @i.q.n("api/mobile/device/update_push_token")
    i.b_2<CommonResponse> updatePushToken(@s("pushToken") String pushToken);

    @i.q.n("api/mobile/check_phone_duplicated")
    i.b_2<CommonResponse> checkPhoneDuplicated(@s("phone") String phone, @s("name") String name, @s("birth") String birth);

    @i.q.b_2("api/mobile/leave")
    i.b_2<CommonResponse> leaveService();

    /**
     * Unlike most paths here, this one starts with "/". Under standard URL resolution that makes
     * it absolute from the host root.
     */
    @i.q.o("/api/client/launchingAt")
    i.b_2<CommonResponse> fetchLaunchingAt();
}
