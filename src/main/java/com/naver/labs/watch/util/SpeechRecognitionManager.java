/*
 * Wraps the speech recognizer so that each of its callbacks is posted as a numbered Message to a
 * Handler, which turns them into EncodeCallback calls on the thread that built this manager. When
 * the recognizer reports ready, the handler may create an AAC writer and starts a countdown.
 * Recorded sample blocks are then encoded. On the inactive event the writer is finished, the timer
 * is cancelled and the listener is told recognition ended. Final results and error codes go to the
 * listener; the other events are only logged.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.audio.AacEncoder;
import com.naver.labs.watch.util.audio.EncodeCallback;
import com.naver.speech.clientapi.RecognitionConfig;
import com.naver.speech.clientapi.RecognitionResult;
import com.naver.speech.clientapi.SpeechRecognitionListener;
import com.naver.speech.clientapi.SpeechRecognizer;
import com.naver.speech.clientapi.SpeechRecognizerException;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeechRecognitionManager implements SpeechRecognitionListener {

    /**
     * 30 * 1000 + 100 = 30100 ms; this sets the countdown length and is the base for the elapsed
     * time shown on each tick.
     */
    private long timeoutMillis = 30 * 1000 + 100; //실제 timeOut millis

    private SpeechRecognizer recognizer;
    private Handler handler;
    private Context context;
    private boolean saveToFile = false;
    private AacEncoder audioWriter;
    private boolean timerEnabled = true;
    private CountDownTimer countDownTimer = null;
    private EncodeCallback listener = null;
    /**
     * Static and reassigned by every constructor, so all instances share the last value; used as
     * the output folder when customDirectory is empty.
     */
    public static String recordDirectory;
    private String customDirectory = "";
    private String fileName = "";
    private ArrayList<String> keywords;

    public SpeechRecognitionManager(Context context, String clientId, boolean saveToFile, EncodeCallback listener) {

        try {
            recognizer = new SpeechRecognizer(context, clientId);
        } catch (SpeechRecognizerException e) {
            e.printStackTrace();
        }
        recognizer.setSpeechRecognitionListener(this);
        this.context = context;
        this.saveToFile = saveToFile;
        this.listener = listener;
        recordDirectory = SpeechRecognitionManager.getRecordDirectory(this.context);
        createHandler();

        // Ticks every 10 ms and sends the time elapsed since start, formatted as seconds and
        // milliseconds, through listener.onError. With 25100 ms left, the elapsed 5000 ms shows as
        // 05:00. onFinish does nothing, so reaching the limit does not stop recognition by itself.
        countDownTimer = new CountDownTimer(timeoutMillis, 10L) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (listener != null) {
                    listener.onError(
                            new SimpleDateFormat("ss:SS")
                                    .format(
                                            new Date(timeoutMillis - millisUntilFinished)
                                    )
                    );
                }
            }

            /**
             * timer timeout.
             */
            @Override
            public void onFinish() {

            }
        };
    }

    public static final String getRecordDirectory(Context context) {
        // Returns a folder under the app's private files directory, with a trailing slash.
        return context.getFilesDir().getAbsolutePath() + "/naver_watch_app/";
    }

    // 비활성 상태 이벤트
    @Override
    public void onInactive() {

        Logger.info("Event occurred : Inactive");
        // Each recognizer callback only logs and posts a Message; the Handler's switch handles it
        // on its own thread in the order the messages were posted.
        Message msg = Message.obtain(handler, 1001);
        msg.sendToTarget();
    }

    // 준비 완료 이벤트
    @Override
    public void onReady() {

        Logger.info("Event occurred : Ready");
        Message msg = Message.obtain(handler, 1002);
        msg.sendToTarget();
    }

    // 녹음 데이터 이벤트
    @Override
    public void onRecord(short[] speech) {

        Logger.info("Event occurred : Record");
        Message msg = Message.obtain(handler, 1003, speech);
        msg.sendToTarget();
    }

    // 중간 결과
    @Override
    public void onPartialResult(String result) {

        Logger.info("Partial Result!! (" + result + ")");
        Message msg = Message.obtain(handler, 1004, result);
        msg.sendToTarget();
    }

    // 최종 결과
    @Override
    public void onResult(RecognitionResult results) {

        // Reading index 0 for the log needs a non-empty result list.
        Logger.info("Final Result!! (" + results.getResults().get(0) + ")");
        Message msg = Message.obtain(handler, 1005, results);
        msg.sendToTarget();
    }

    // 에러 발생
    @Override
    public void onError(int errorCode) {

        Logger.info("Error!! (" + Integer.toString(errorCode) + ")");
        Message msg = Message.obtain(handler, 1006, errorCode);
        msg.sendToTarget();
    }

    // 끝점 검출 이벤트
    @Override
    public void onEndPointDetected() {

        Logger.info("Event occurred : EndPointDetected");
        Message msg = Message.obtain(handler, 1007);
        msg.sendToTarget();
    }

    // 끝점 검출 타입 선택 이벤트
    @Override
    public void onEndPointDetectTypeSelected(RecognitionConfig.EndPointDetectType epdType) {
        Logger.info("EndPointDetectType is selected!! (" + Integer.toString(epdType.getValue()) + ")");
        Message msg = Message.obtain(handler, 1008, epdType);
        msg.sendToTarget();
    }

    /**
     * 타이머를 제거.
     *
     * @param enable boolean, default is true. 타이머를 제거하려면 false로 지정.
     */
    public void setTimerEnabled(boolean enable) {
        // Read when the Ready message arrives and in stopRecognition; the Inactive message cancels
        // the timer regardless.
        this.timerEnabled = enable;
    }

    /**
     * 음성 인식 API의 시작 메서드. endpoint type에 따라 인식 시작.
     *
     * @param manually true면 수동(MANUAL) endpoint type, false면 자동(AUTO)
     */
    public void startRecognition(boolean manually) {

        // Exceptions from starting are printed and not rethrown, so the caller is not told of the
        // failure.
        try {
            RecognitionConfig config = new RecognitionConfig(RecognitionConfig.LanguageType.KOREAN,
                    manually ? RecognitionConfig.EndPointDetectType.MANUAL : RecognitionConfig.EndPointDetectType.AUTO);
            // Boost words are set only for a non-empty list; keywords keep the value from the last
            // startRecognitionNamed call.
            if (keywords != null && keywords.size() > 0) config.setBoostWords(keywords);
            recognizer.startListening(config);
        } catch (SpeechRecognizerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * fileName is read later, when the Ready message arrives, and both values stay set for later
     * plain startRecognition calls. An empty fileName makes the Ready step build a name from the
     * client id and a timestamp.
     */
    public void startRecognitionNamed(boolean isManual, String fileName, ArrayList<String> keywords) {
        this.fileName = fileName;
        this.keywords = keywords;
        startRecognition(isManual);
    }

    public long getAudioDuration(String vidPath) {

        File file = new File(vidPath);
        // This returns 0 only when the path does not exist; otherwise the duration metadata, in
        // milliseconds, is parsed to a long.
        if (!file.exists() && !file.isFile()) {
            return 0;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.fromFile(new File(vidPath)));

        return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    public SpeechRecognizer getRecognizer() {

        return this.recognizer;
    }

    public void createHandler() {
        // new Handler() with no Looper binds to the current thread's Looper, so this must run on a
        // thread that has one, and every case below runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1001: {
                        // audioWriter is created only in case 1002 (Ready), so an Inactive with
                        // no Ready before it (an early error) has nothing to encode. If
                        // startEncoding returns false, the listener gets onFileReady(false, "", 0).
                        if (saveToFile && audioWriter != null) {
                            // When onComplete is called, it closes the writer and then reports its
                            // path along with the duration read back from the written file.
                            if (!audioWriter.startEncoding(new AacEncoder.OnCompleteListener() {
                                @Override
                                public void onComplete() {
                                    audioWriter.close();
                                    if (listener != null)
                                        listener.onFileReady(true, audioWriter.outputPath, getAudioDuration(audioWriter.outputPath));
                                }
                            })) {
                                // fail
                                if (listener != null) listener.onFileReady(false, "", 0);
                            }
                        }

                        // The timer is cancelled and onFinished is sent whether or not a file was
                        // being saved.
                        cancelTimer();
                        if (listener != null) listener.onFinished();
                        break;
                    }
                    case 1002: {
                        // The output folder is customDirectory when set, else the static
                        // recordDirectory; a missing folder is created before the writer is set up
                        // with a path inside it.
                        File file = new File(TextUtils.isEmpty(customDirectory) ? SpeechRecognitionManager.recordDirectory : customDirectory);
                        String filePath = TextUtils.isEmpty(fileName) ?
                                String.format("%s_%s.mp4", AppUtils.getClientId(context),
                                        DateUtil.formatFullTimestamp(new Date())) : fileName;

                        if (!file.exists()) file.mkdirs();
                        if (saveToFile)
                            audioWriter = new AacEncoder("", file.getAbsolutePath() + File.separator + filePath, 16000, 16, 1);
                        if (timerEnabled) startTimer();
                        if (listener != null) listener.onStarted();
                        break;
                    }
                    case 1003: {
                        short[] speech = (short[]) msg.obj;

                        // 음성 녹음 저장.
                        if (saveToFile) {
                            // Each 16-bit sample becomes two little-endian bytes, so 160 samples
                            // fill 320 bytes. flip sets the limit to the bytes written and the
                            // position back to 0, so the encoder reads them from the start.
                            ByteBuffer buffer = ByteBuffer.allocate(speech.length * 2);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            int index = 0;
                            while (index < speech.length) {
                                buffer.putShort(speech[index]);
                                index++;
                            }

                            buffer.flip();
                            audioWriter.encodeBuffer(buffer);
                        }
                        break;
                    }
                    case 1005: {

                        // 최종 결과.
                        RecognitionResult result = (RecognitionResult) msg.obj;
                        // All candidate strings are handed over as one array, in the recognizer's
                        // order.
                        List<String> results = result.getResults();

                        Logger.infoFormat("MSG_FINAL_RESULT size = %d", results.size());

                        if (listener != null)
                            listener.onListUpdated(results.toArray(new String[0]));

                        break;
                    }
                    case 1006: {
                        // 에러 발생.
                        if (listener != null && (msg.obj instanceof Integer))
                            listener.onProgress((int) msg.obj);
                        break;
                    }
                    // Partial results (1004), end point detection (1007) and end point type (1008)
                    // land here and are dropped.
                    default:
                        break;
                }
            }
        };
    }

    public void startTimer() {
        countDownTimer.start();
    }

    /**
     * 녹음을 종료.
     */
    public void stopRecognition() {
        // The timer is cancelled here only when enabled; the recognizer is then sent a user end
        // point.
        if (timerEnabled) cancelTimer();
        recognizer.sendUserEndPointDetect();
    }

    /**
     * 타이머 종료.
     */
    public void cancelTimer() {

        countDownTimer.cancel();
    }
}
