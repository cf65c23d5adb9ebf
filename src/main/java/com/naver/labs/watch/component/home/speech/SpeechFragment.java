/*
 * Records speech through a SpeechRecognitionManager held in recorder and plays audio through the
 * AudioPlayer held in recognizer, exposing the SpeechControl operations to callers. recorder is
 * created in onAttach with this fragment as its EncodeCallback; its recognizer is initialized in
 * onStart and released in onStop, and the AudioPlayer is fetched in onStart. startSpeech checks
 * the microphone permission, merges hint and extra words and starts a named recording. The
 * callbacks store the latest partial text in resultText and the file name in finalText, then
 * forward to empty hooks such as onResultReady, onError and onCancelled that subclasses can
 * override.
 */
package com.naver.labs.watch.component.home.speech;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.AudioPlayer;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.SpeechRecognitionManager;
import com.naver.labs.watch.util.audio.EncodeCallback;

import java.util.ArrayList;
import java.util.Date;

public class SpeechFragment extends Fragment implements EncodeCallback, SpeechControl {
    private final static String TAG = com.naver.labs.watch.component.home.speech.SpeechFragment.class.getSimpleName();
    private SpeechRecognitionManager recorder;
    private AudioPlayer recognizer;
    /**
     * mergedWords is rebuilt on each start; hintWords and extraWords come from the setters and may
     * be null, in which case startSpeech skips them.
     */
    private ArrayList<String> mergedWords, hintWords, extraWords;
    /**
     * Both are cleared to null by onStarted and cancelRecording; otherwise resultText is the
     * latest partial text and finalText the recorded file name.
     */
    private String resultText, finalText;

    /**
     * Returns true only when RECORD_AUDIO is granted. Otherwise it requests it with code 0; a denial
     * without rationale then shows the settings dialog. Either way it returns false, so the caller has
     * to try again after a grant.
     */
    private boolean ensureRecordPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 must match the case handled in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);

            return false;
        }

        return true;
    }


    private void showPermissionDialog() {
        String body = getString(R.string.dialog_base_activity_permission_setting_body);
        body += "\n";
        body += getString(R.string.dialog_base_activity_permission_setting_essential);
        body += "[";
        body += getString(R.string.dialog_base_activity_permission_setting_mic);
        body += "]";

        TitleBodyTwoButtonDialog dialog = TitleBodyTwoButtonDialog.create(getContext(), getString(R.string.dialog_base_activity_permission_setting_title), body,
                getString(R.string.btn_cancel), getString(R.string.dialog_base_activity_permission_setting_btn));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                // Button 0 is treated as cancel, matching the first button label passed to create;
                // any other index opens the app settings, and every press dismisses the dialog.
                if (buttonIndex != 0) {
                    PermissionUtil.openAppSettings(getContext());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    // A grant only stops playback through prepareRecognition; recording does not
                    // begin until startSpeech is called again.
                    prepareRecognition();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    showPermissionDialog();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String speechHost = WatchApp.getInstance().getConfig().getClovaAuthUrl();
        recorder = new SpeechRecognitionManager(context, speechHost, true, this);
        recorder.setTimerEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops recognition whenever the fragment pauses, so a recording never continues past
        // onPause.
        recorder.stopRecognition();
    }


    @Override
    public void onStart() {
        super.onStart();
        recorder.getRecognizer().initialize();
        // recognizer stays null until this runs, which is why the other uses check for null.
        // initialize pairs with release in onStop.
        recognizer = AudioPlayer.getInstance();
    }

    @Override
    public void onStop() {
        super.onStop();
        recorder.getRecognizer().release();
        if (recognizer != null) {
            recognizer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recognizer != null) {
            recognizer.release();
        }
    }

    /**
     * Pauses current playback and hands the listener to pauseWithCallback; before onStart it does
     * nothing.
     */
    public void addListener(AudioPlayer.PlaybackListener listener) {
        if (recognizer != null) {
            recognizer.pauseWithCallback(listener);
        }
    }

    public void startRecognition(String filename, AudioPlayer.PlaybackListener listener) {
        if (recognizer != null) {
            recognizer.play(getContext(), filename, listener);
        }
    }

    public void onReset() {
    }

    public void setExtraWords(ArrayList<String> words) {
        extraWords = words;
    }

    @Override
    public void onFileReady(boolean bResult, String name, long length) {
        // On success the file name becomes finalText and is passed, with the last partial text, to
        // onResultReady; on failure -1 goes to onError(int).
        if (bResult) {
            finalText = name;
            onResultReady(resultText, name);
        } else {
            onError(-1);
        }
    }

    public void onResultText(String text) {

    }

    public void onResultReady(String text, String name) {
    }

    @Override
    public void onListUpdated(String[] data) {
        resultText = "";
        // data[0] is used when at least one entry arrives. Null or an empty list gives an
        // empty string, never null.
        if (data != null && data.length > 0) {
            resultText = data[0];
        }
        onResultText(resultText);
    }


    @Override
    public void onProgress(int seconds) {
        // Elapsed seconds go to the same onError(int) hook that receives -1 from a failed
        // onFileReady.
        onError(seconds);
    }

    public void onError(int seconds) {
    }

    @Override
    public void onError(String message) {
    }

    public void setHintWords(ArrayList<String> words) {
        hintWords = words;
    }


    @Override
    public boolean checkRecordPermission() {
        return ensureRecordPermission();
    }

    @Override
    public void startSpeech() {
        Logger.infoWithTag(TAG, "startSpeech");
        // Without the permission, the request is sent and onPermissionMissing fires; recording is
        // not retried after the grant.
        if (ensureRecordPermission()) {
            if (!recorder.getRecognizer().isRunning()) {
                prepareRecognition();

                mergedWords = new ArrayList<>();
                // Hint words come first, then extra words, with duplicates kept: hints [a, b] and
                // extras [b] give [a, b, b].
                if (hintWords != null && hintWords.size() > 0) {
                    mergedWords.addAll(hintWords);
                }
                if (extraWords != null && extraWords.size() > 0) {
                    mergedWords.addAll(extraWords);
                }

                // The file name is the user id, an underscore, the formatted timestamp and the
                // .mp4 extension.
                String fileName = String.format("%s_%s.mp4", WatchApp.getInstance().getAuthManager().getUserId(), com.naver.labs.watch.util.DateUtil.formatFullTimestamp(new Date()));

                recorder.startRecognitionNamed(true, fileName, mergedWords);
            }
        } else {
            onPermissionMissing();
        }
    }

    public void prepareRecognition() {
        resetRecognizer();
    }

    @Override
    public void stopSpeech() {
        Logger.infoWithTag(TAG, "stopSpeech");
        // Acts only while running and, unlike cancelRecording, keeps resultText and finalText so
        // later callbacks can still fill them.
        if (recorder.getRecognizer().isRunning()) {
            Logger.infoWithTag(TAG, "stop and wait Final Result");
            recorder.stopRecognition();
            onStopped();
        }
    }

    @Override
    public void cancelRecording() {
        Logger.infoWithTag(TAG, "cancelRecording");
        if (recorder.getRecognizer().isRunning()) {
            Logger.infoWithTag(TAG, "cancel");
            // Cancel uses stopListening on the recognizer rather than recorder.stopRecognition,
            // and onCancelled fires only when a session was running.
            recorder.getRecognizer().stopListening();
            resultText = null;
            finalText = null;
            onCancelled();
        }
    }

    public void onCancelled() {
    }

    @Override
    public void onStarted() {
        resultText = null;
        finalText = null;
        onReset();
    }

    @Override
    public void onFinished() {
    }

    public void onPermissionMissing() {
    }

    public void onStopped() {
    }

    /**
     * Call only after onStart has set recognizer; it is not null-checked here.
     */
    protected boolean isRecording() {
        return recognizer.isPlaying();
    }

    @Override
    public String getFinalText() {
        return finalText;
    }

    @Override
    public String getResultText() {
        return resultText;
    }

    /**
     * Only stops AudioPlayer playback and leaves the recording side untouched; before onStart
     * nothing happens.
     */
    protected void resetRecognizer() {
        if (recognizer != null) {
            recognizer.stop();
        }
    }
}
