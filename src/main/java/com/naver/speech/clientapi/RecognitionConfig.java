/*
 * Holds the settings that SpeechRecognizer.startListening turns into integer codes for the native
 * recognizer. Only the language and the end point detection type come from the caller. The
 * constructor fixes the service type to OPENAPI, disables end point detection and leaves the user
 * key null. Boost words stay null until setBoostWords is called.
 */
package com.naver.speech.clientapi;

import java.util.ArrayList;

/**
 * 음성 인식 기능을 설정하는 클래스
 */
public class RecognitionConfig {

    /**
     * Codes are explicit and not contiguous (the last three start at 1000), so getCode, not
     * ordinal, gives the value sent to the recognizer.
     */
    public enum ServiceType {
        WEBSEARCH(0), MAPSEARCH(1), TRANSTALK(2), SHOPPING(3), OPENAPI(4),
        JUNIVER(5), LIVESEARCH(6), MAPNAVI(7), ALICA_SPEAKER(8), PAPAGO(9),
        MUSICSEARCH(10), AUDIOCLIPSEARCH(11), AUDIOCOMMENT(12), MEMO(13),
        WHALE(14), IVI(15), CLOVA_FREETALK(16), CLOVA_APP(17), CLOVA_WAVE(18),
        KEYBOARD(19), TV(20), CLOVA_YESNO(21), CLOVA_DATETIME(22), CLOVA_FREETALK_CHOICE(23),
        IVI_CONTROL(24), CLOVA_FRIENDS(25), CLOVA_FRIENDS_UPLUS(26), CLOVA_UPLUS_DEVICE(27),
        CLOVA_UPLUS_REMOCON(28), CLOVA(29), CLOVA_MEMO(30), CLOVA_IOT(31),
		CLOVA_ENROLL(32), CLOVA_FACE(33),
        CEK_UPLUS(34), CEK_UPLUS_SETTOP(35), CEK_UPLUS_GSFRESH(36), CEK_UPLUS_LGCARE(37),
        CEK_UPLUS_YBMENGTALE(38), CEK_UPLUS_YBMENGSONG(39), CEK_UPLUS_YBMENGSUPERNOVICE(40),
        CEK_UPLUS_YBMENGNOVICE(41), CEK_UPLUS_YBMENG5MIN(42), CEK_UPLUS_QUIZ(43),
        CEK_UPLUS_WOONGJIN(44), CEK_UPLUS_RADIO(45), CEK_UPLUS_HOME(46),
        CEK_LGE_THINQ(47), CEK_LGE_ROBOT(48), CEK_LGE_FRIDGE(49),
		CLOVA_AKI(50), CLOVA_AKI_MESSENGER(51), CLOVA_AKI_APP(52),

        OPENAPI_WOORIBANK(1000), OPENAPI_SAMSUNGCARD(1001), OPENAPI_MARS(1002);
        private int code;
        ServiceType(int code) { this.code = code; }
        int getCode() { return code; }

    };

    public enum LanguageType {
        KOREAN(0), JAPANESE(1), ENGLISH(2), CHINESE(3), SPANISH(4), FRENCH(5);
        private int code;
        LanguageType(int code) { this.code = code; }
        int getCode() { return code; }
    };

    /**
     * getValue is the number passed to the native call; SpeechRecognizer maps reported codes 0 and
     * 1 back to AUTO and MANUAL.
     */
    public enum EndPointDetectType {
        AUTO(0), MANUAL(1), HYBRID(2);
        private int value;
        EndPointDetectType(int value) { this.value = value; }
        public int getValue() { return value; }
    };

    private ServiceType serviceType;
    private LanguageType languageType;
    private boolean endPointDetectEnabled;
    private String userKey;
    private EndPointDetectType endPointDetectType;
    private String boostWords;

    /**
     * 음성인식 설정 객체를 생성한다.
     * @param languageType 언어타입
     * @param endPointDetectType 끝점 감지 방법
     */
    public RecognitionConfig(LanguageType languageType, EndPointDetectType endPointDetectType) {
        this.serviceType = ServiceType.OPENAPI;
        this.languageType = languageType;
        this.endPointDetectEnabled = false;
        this.endPointDetectType = endPointDetectType;
        this.userKey = null;
    }

    public EndPointDetectType getEndPointDetectType() {
        return endPointDetectType;
    }

    /**
     * Appends a tab after each word, so ["a", "b"] becomes "a\tb\t"; a null list throws
     * NullPointerException in the loop.
     */
    public void setBoostWords(ArrayList<String> boostWordList) {
        StringBuffer sb = new StringBuffer();
        for (String theWord : boostWordList) {
            sb.append(theWord);
            sb.append("\t");
        }
        boostWords = sb.toString();
    }

    public String getUserKey() {
        return userKey;
    }

    public LanguageType getLanguageType() {
        return languageType;
    }

    public String getBoostWords() {
        return boostWords;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public boolean isEndPointDetectEnabled() {
        return endPointDetectEnabled;
    }
}
