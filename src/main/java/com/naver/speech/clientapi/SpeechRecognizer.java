/*
 * Java side of a native speech recognizer. The native library is loaded when the class is
 * initialised, the constructor sets up the client, and starting, stopping, releasing and state
 * queries go straight to native methods. startListening validates a RecognitionConfig and passes
 * its settings on as codes and strings. The protected on* methods forward events to the registered
 * SpeechRecognitionListener, and the private recording helpers drive one AudioCapture and turn its
 * exceptions into return values.
 */
package com.naver.speech.clientapi;

import android.content.Context;
import android.os.Build;

public class SpeechRecognizer {
    private static final String CLIENT_LIB_VER = "1.1.17";
    private static final String CLIENT_LIB_NAME = "NaverspeechJNI";

    private AudioCapture mAudioCapture = new AudioCapture();
    protected SpeechRecognitionListener speechRecognitionListener;

    static {
        // Runs once when the class is initialised, before any constructor; the name passed is
        // CLIENT_LIB_NAME and CLIENT_LIB_VER joined by a hyphen.
        NativeLibrary.load(CLIENT_LIB_NAME + "-" + CLIENT_LIB_VER);
    }

    public SpeechRecognizer(Context context, String clientId) throws SpeechRecognizerException {
        // A non-null result is treated as an error message and aborts construction with that text.
        String error = setupJNI(CLIENT_LIB_VER, Build.MODEL, Build.VERSION.RELEASE, clientId, context);
        if (error != null)
            throw new SpeechRecognizerException(error);
    }

    public void setSpeechRecognitionListener(SpeechRecognitionListener listener) {
        speechRecognitionListener = listener;
    }

    public boolean stopListening() {
        return stopListeningJNI();
    }

    /**
     * 음성 인식을 시작한다.
     *
     * @param config 음성인식 설정 값을 담고 있는 객체
     * @throws SpeechRecognizerException
     */
    public boolean startListening(RecognitionConfig config) throws SpeechRecognizerException {
        // These checks run before the native call, so a second start or a config with a missing
        // enum fails with a message instead of reaching native code.
        if (isRunning()) {
            throw new SpeechRecognizerException("Speech Recognizer is already running");
        }
        if (config.getServiceType() == null) {
            throw new SpeechRecognizerException("ServiceType is null");
        }
        if (config.getLanguageType() == null) {
            throw new SpeechRecognizerException("LanguageType is null");
        }
        if (config.getEndPointDetectType() == null) {
            throw new SpeechRecognizerException("EndPointDetectType is null");
        }
        return startListeningJNI(config.getServiceType().getCode(), config.getLanguageType().getCode(),
                config.isEndPointDetectEnabled(), config.getEndPointDetectType().getValue(),
                config.getUserKey(), config.getBoostWords());
    }

    /**
     * 음성인식기 객체를 초기화한다.
     */
    public void initialize() {
        initializeJNI();
    }

    /**
     * 현재 음성 인식을 수행 중인지 확인한다.
     * @return 음성 인식을 수행 중인 경우 true, 아닌 경우 false
     */
    public boolean isRunning() {
        return isRunningJNI();
    }

    /**
     * 음성 인식기가 사용한 자원을 반환한다.
     */
    public void release() {
        releaseJNI();
    }

    /**
     * 수동 끝점감지를 위해 사용
     *
     * @return 끝점감지 완료 메시지를 인식서버로 전송 실패하면 false, 아니면 true
     */
    public boolean sendUserEndPointDetect() {
        // Returns false without calling native code when no recognition is running.
        if (isRunning()) {
            return sendUserEPDJNI();
        }
        return false;
    }

    protected void onEndPointDetectTypeSelected(int endPointDetectType) {
        if (speechRecognitionListener != null) {
            // Only 0 and 1 map to a type; any other code, including HYBRID's 2, returns without
            // notifying the listener.
            RecognitionConfig.EndPointDetectType epdType = null;
            switch (endPointDetectType) {
                case 0:
                    epdType = RecognitionConfig.EndPointDetectType.AUTO;
                    break;
                case 1:
                    epdType = RecognitionConfig.EndPointDetectType.MANUAL;
                    break;
                default:
                    return;
            }
            speechRecognitionListener.onEndPointDetectTypeSelected(epdType);
        }
    }

    /**
     * Each forwarding method silently drops the event when no listener is set.
     */
    protected void onReady() {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onReady();
    }

    protected void onEndPointDetected() {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onEndPointDetected();
    }

    /**
     * Returns the shared AudioCapture buffer, or prints the stack trace and returns null if the
     * read fails.
     */
    private short[] record() {
        try {
            return mAudioCapture.read();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 on success and -1 if the capture could not start; stopAudioRecording uses the same
     * convention.
     */
    private int startAudioRecording() {
        try {
            mAudioCapture.start();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private int stopAudioRecording() {
        try {
            mAudioCapture.stop();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected void onRecord(short[] data) {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onRecord(data);
    }

    protected void onPartialResult(String result) {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onPartialResult(result);
    }

    /**
     * The result object is built only when a listener is set, so a malformed response throws only
     * in that case.
     */
    protected void onResult(Object[] response) {
        if (speechRecognitionListener != null) {
            RecognitionResult result = new RecognitionResult(response);
            speechRecognitionListener.onResult(result);
        }
    }

    protected void onError(int codeCode) {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onError(codeCode);
    }

    protected void onInactive() {
        if (speechRecognitionListener != null)
            speechRecognitionListener.onInactive();
    }

    /**
     * Receives the constructor's clientId in the parameter named vocabularyTitle, along with the
     * device model and OS release.
     */
    private native static String setupJNI(String clientVer, String sysType, String sysVer,
                                          String vocabularyTitle, Context context);
    private native void initializeJNI();
    private native void releaseJNI();
    private native boolean isRunningJNI();
    private native boolean stopListeningJNI();
    private native boolean startListeningJNI(int serviceType, int languageType, boolean isEndPointDetectEnabled,
                                             int endPointDetectType, String userKey, String boostWords);
    private native boolean selectEPDTypeInHybridJNI(int endPointDetectType);
    private native boolean sendUserEPDJNI();
}
