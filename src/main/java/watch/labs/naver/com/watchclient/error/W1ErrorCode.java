/*
 * Holds named negative integer error codes as interface constants, grouped into network codes and
 * authentication codes.
 */
package watch.labs.naver.com.watchclient.error;

public interface W1ErrorCode {

    //네트워크
    int NETWORK_ERRORCODE_10000 = -10000;
    int NETWORK_ERRORCODE_10001 = -10001;
    int NETWORK_ERRORCODE_10002 = -10002;
    int NETWORK_ERRORCODE_10003 = -10003;
    int NETWORK_ERRORCODE_10004 = -10004;
    int NETWORK_ERRORCODE_10005 = -10005;
    int NETWORK_ERRORCODE_10006 = -10006;
    int NETWORK_ERRORCODE_10007 = -10007;
    int NETWORK_ERRORCODE_10008 = -10008;
    int NETWORK_ERRORCODE_10009 = -10009;


    /**
     * Each network constant's value is the negation of the number in its name, e.g.
     * NETWORK_ERRORCODE_20101 is -20101.
     */
    int NETWORK_ERRORCODE_20101 = -20101;
    int NETWORK_ERRORCODE_20102 = -20102;
    int NETWORK_ERRORCODE_20103 = -20103;

    //인증
    int INVALID_OAUTH_TOKEN = -1; //잘못된 토큰
    /**
     * AUTHENTICATION_FAILED and NOT_JOINED_USER share the value -4, so comparing a code cannot
     * tell them apart. A switch that lists both as case labels will not compile.
     */
    int AUTHENTICATION_FAILED = -4; //NOT_JOINED_USER
    int NOT_JOINED_USER = -4; //NOT_JOINED_USER
    int ALREADY_JOIN = -7;
    int EXPIRED_LOGIN_SESSION = -10;
    int DISCONNECTED_ACCOUNT = -11;
    int NEED_AGREE_TERMS = -12;
    int ALREADY_JOIN_PHONE = -14;
    int PHONE_NAME_BIRTH_MISMATCH = -15; //폰 이름과 생년월일 불일치
    int PHONE_CHANGED = -17;
    int WATCH_PASSWORD_INIT_ERROR = -24000;

    int NETWORK_ERRORCODE_30001 = -30001;
    int NETWORK_ERRORCODE_30002 = -30002;
    int NETWORK_ERRORCODE_30006 = -30006;
    int NETWORK_ERRORCODE_30007 = -30007;
    int NETWORK_ERRORCODE_30015 = -30015;




}
