/*
 * A chat input panel that switches among four modes (none, text, sticker, voice) and hands
 * finished messages to an InputListener. Clicks, focus gains, keyboard hiding and back presses
 * become InputEvent values. handleInputEvent moves inputMode, then setInputModeView shows the
 * matching sub-panel and reports the mode to the listener. A picked sticker is only previewed,
 * held in sticker and pendingStickerPath, until the send button posts it along with any typed
 * text. Voice input is driven by a SpeechControl that must be set with setAudioRecognizer before
 * any voice button is used; its progress arrives through setVoiceStatus, which runs a 20 second
 * counter and sends the recognized text on completion.
 */
package com.naver.labs.watch.component.home.chat;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.home.speech.SpeechControl;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.StringUtils;
import com.naver.labs.watch.util.SwearFilter;

import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.talk.TalkSticker;

/**
 * 메신저 메시지 입력 UI
 */
public class ChatMsgInputView extends LinearLayout
        implements View.OnFocusChangeListener, View.OnClickListener, StickerPagerAdapter.OnStickerPickedListener, StickerTypeView.OnStickerChangeListener {
    // 메시지 입력 영역 동작
    private View textContainer;
    //메시지 입력
    private EditText inputField;
    /**
     * Shown only after the length filter has cut an edit short; its text is fixed at 150/150.
     */
    private TextViewWithFont limitText;
    private ImageButton stickerButton;
    /**
     * updateSendButton shows one of these two at a time: send when there is text or a pending
     * sticker, voice otherwise.
     */
    private View voiceButton, sendButton;

    //입력 패널 공통 동작
    private InputListener inputListener;
    /**
     * Current panel mode, starting at NONE and changed only inside handleInputEvent.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * Bottom padding from the layout, captured in init so showDefaultInput can restore it after
     * the other modes set it to 0.
     */
    private int paddingBottom;

    // 스티커 입력 동작
    private View stickerPicker, stickerPreview;
    private ImageButton stickerPreviewClose;
    private ImageView stickerPreviewImage;
    private ViewPager stickerPager;
    private StickerPagerAdapter stickerAdapter;
    /**
     * Row of StickerTypeView tabs built in setWatchVersion; a tab's child index equals its Integer
     * tag and is what selectedStickerIndex holds.
     */
    private LinearLayout stickerTabLayout;

    // 음성 입력 동작
    public static boolean voiceRecorded = false;
    private SpeechControl audioRecognizer;
    private View voiceContainer;
    private TextView voiceStatus;
    private ImageButton voiceWaitButton;
    private ImageView voiceCloseButton;
    private RelativeLayout processingVoiceBg;
    private ProgressBar voiceTimeBar;
    /**
     * Last state passed to setVoiceStatus; it chooses what a tap on the wait button does in
     * onClick.
     */
    private VoiceState voiceState;
    /**
     * Turns true 500 ms after startSpeech is called, so a stop tap is ignored until then; cleared
     * once a stop is handled.
     */
    private boolean voiceStartReady = false;

    //전송되지 않은 스티커 정보
    private String pendingStickerPath;
    private TalkSticker sticker;
    /**
     * Milliseconds recorded so far, written by the timer ticks and used as the voice message
     * length; reset to -1 when recording starts.
     */
    private int recordElapsedMs = -1;
    /**
     * Index of the chosen sticker tab; -1 until setWatchVersion finds at least one sticker type.
     */
    private int selectedStickerIndex = -1;

    // 타이머
    private CountDownTimer recordTimer = new CountDownTimer(23000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is derived from remaining time: with 12500 ms left, 23000 - 12500 =
            // 10500 ms, shown as "00:10" and drawn as 10500 of 20000 on the bar.
            recordElapsedMs = (int) (23000 - millisUntilFinished);
            voiceStatus.setText(String.format("00:%02d", recordElapsedMs / 1000));
            voiceTimeBar.setProgress(recordElapsedMs);
            if (recordElapsedMs >= 20000) {
                // Cancel first so no more ticks arrive, then run the finish logic at once.
                recordTimer.cancel();
                recordTimer.onFinish();
            }
        }

        @Override
        public void onFinish() {
            // Stops speech only while recording; in any other state the end of the timer does
            // nothing.
            if (voiceState == VoiceState.START_RECORDING) {
                audioRecognizer.stopSpeech();
            }
        }
    };


    public ChatMsgInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatMsgInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so each findViewById below searches the inflated layout.
        inflate(context, R.layout.custom_chat_msg_input_view, this);
        setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        paddingBottom = getPaddingBottom();

        // 텍스트 입력 영역
        textContainer = findViewById(R.id.text_container);
        inputField = findViewById(R.id.et_msg_input);
        inputField.setOnFocusChangeListener(this);

        // Maximum message length in characters, used by both the filter and the counter label.
        final int limitNumber = 150;
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitNumber) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the edit fits and is kept unchanged, and a
                // shortened replacement otherwise, so the label appears only for edits that were
                // cut. The filter runs only on later edits, which is why limitText can be assigned
                // further down in init.
                CharSequence limit = super.filter(source, start, end, dest, dstart, dend);
                limitText.setVisibility(limit == null ? View.GONE : View.VISIBLE);
                return limit;

            }
        }
        });
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the send/voice swap after every change, including the clear that
                // follows sending.
                updateSendButton();
            }
        });

        limitText = findViewById(R.id.tv_text_msg_limit);
        limitText.setText(String.format("%d/%d", limitNumber, limitNumber));
        sendButton = findViewById(R.id.btn_send);
        // Starts hidden with the voice button shown, matching the empty-field case in
        // updateSendButton.
        sendButton.setVisibility(INVISIBLE);
        sendButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(sendButton);

        voiceButton = findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        voiceButton.setVisibility(VISIBLE);
        ChatButtonStyler.applyStyle(voiceButton);

        stickerButton = findViewById(R.id.btn_sticker);
        stickerButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(stickerButton);

        // 스티커 입력 영역
        stickerPreview = findViewById(R.id.sticker_preview_container);
        stickerPreview.setVisibility(GONE);
        stickerPreviewClose = stickerPreview.findViewById(R.id.btn_close_sticker_preview);
        stickerPreviewClose.setOnClickListener(this);
        ChatButtonStyler.applyStyle(stickerPreviewClose);
        stickerPreviewImage = stickerPreview.findViewById(R.id.img_sticker_preview);

        stickerPicker = findViewById(R.id.sticker_picker_container);
        stickerPicker.setOnClickListener(this);
        stickerPicker.setVisibility(GONE);
        stickerPager = stickerPicker.findViewById(R.id.sticker_picker);
        stickerAdapter = new StickerPagerAdapter(this.getContext(), this);
        stickerPager.setAdapter(stickerAdapter);
        // Keeps up to three pages on each side of the current one alive in the pager.
        stickerPager.setOffscreenPageLimit(3);

        TabLayout indicator = stickerPicker.findViewById(R.id.sticker_picker_pager);
        // Passing true makes the dot indicator follow adapter changes, so it redraws when
        // refreshStickerTabs swaps the adapter out and back.
        indicator.setupWithViewPager(stickerPager, true);


        stickerTabLayout = findViewById(R.id.sticker_picker_bottom_layout);
        // 음성 입력 영역
        voiceContainer = findViewById(R.id.voice_container);
        voiceContainer.setVisibility(GONE);
        voiceStatus = voiceContainer.findViewById(R.id.tv_voice_status);
        voiceStatus.setText("");
        voiceWaitButton = voiceContainer.findViewById(R.id.btn_voice_wait);
        voiceWaitButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(voiceWaitButton);

        voiceCloseButton = voiceContainer.findViewById(R.id.btn_voice_close);
        voiceCloseButton.setOnClickListener(this);
        processingVoiceBg = findViewById(R.id.pb_processing_voice_bg);
        ProgressBar processingVoice = findViewById(R.id.pb_processing_voice);
        // Hidden until setVoiceStatus reaches CLIENT_REQUEST or STOP_RECORDING.
        processingVoiceBg.setVisibility(GONE);

        voiceTimeBar = findViewById(R.id.pb_voice_time);
        // The bar counts milliseconds, matching the 20 s cut in recordTimer.
        voiceTimeBar.setMax(20000);
        voiceState = VoiceState.INIT;

    }

    private void refreshStickerTabs() {
        // Detaching and reattaching the adapter makes the pager drop its current pages and build
        // new ones for the chosen sticker type. selectedStickerIndex must already be a valid child
        // index of stickerTabLayout.
        stickerPager.setAdapter(null);
        stickerAdapter.setStickerType(selectedStickerIndex);
        View v = stickerTabLayout.getChildAt(selectedStickerIndex);
        v.setSelected(true);
        stickerPager.setAdapter(stickerAdapter);
    }


    /**
     * 스티커 선택시 보여주기만 하고 있다가, 전송 버튼을 눌렀을 때만 전송한다.
     */
    private void sendPendingSticker() {
        // Both checks are needed: the preview must be on screen and a sticker picked. Closing the
        // preview or entering voice mode clears pendingStickerPath, so nothing stale is sent.
        if (stickerPreview.getVisibility() == View.VISIBLE && pendingStickerPath != null) {
            TalkMessageLocalItem stickerItem = TalkMessageLocalItem.createMyStickerInstance(sticker.getBundleId(),
                    sticker.getId(),
                    sticker.getUri());
            inputListener.onMessageReady(stickerItem);
            stickerPreview.setVisibility(GONE);
            pendingStickerPath = null;
        }
    }

    private void showFocusHint() {
        inputField.setHint(R.string.chat_msg_input_focus_hint);
    }

    private void applyRecordingFont() {
        // The text typeface is used for the hint and error messages; applyDefaultFont switches to
        // the timer typeface for the 00:ss counter while recording.
        voiceStatus.setTypeface(WatchApp.getInstance().getStorage().getTextTypeface());
    }

    private void applyDefaultFont() {
        voiceStatus.setTypeface(WatchApp.getInstance().getStorage().getTimerTypeface());
    }

    private void updateSendButton() {
        // A sticker alone, with an empty field, is enough to offer send. The send button goes
        // INVISIBLE and keeps its space, while the voice button goes GONE.
        if (inputField.getText().length() == 0 && pendingStickerPath == null) {
            sendButton.setVisibility(INVISIBLE);
            voiceButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(VISIBLE);
            voiceButton.setVisibility(GONE);
        }
    }

    public enum InputEvent {
        TEXT_INPUT_FOCUS_ON, KEYBOARD_HIDDEN, BACK_KEY_PRESSED, STICKER_BUTTON_CLICK, VOICE_BUTTON_CLICK, VOICE_CANCEL_BUTTON_CLICK
    }

    public enum InputMode {
        NONE, TEXT, VOICE, STICKER
    }

    public enum VoiceState {
        INIT, ERROR, CLIENT_REQUEST, START_RECORDING, STOP_RECORDING, RECORDING_COMPLETE
    }

    @Override
    public void onStickerClick(View view) {
        // Tags are the tab indexes set in setWatchVersion; tapping the tab that is already
        // selected does nothing.
        if ((int) view.getTag() != selectedStickerIndex) {
            View v = stickerTabLayout.getChildAt(selectedStickerIndex);
            v.setSelected(false);
            selectedStickerIndex = (int) view.getTag();
            refreshStickerTabs();
        }
    }

    public interface InputListener {
        void onInputModeChanged(InputMode mode);

        void onMessageReady(TalkMessageLocalItem message);

        void onInputAreaResized(int width, int height);
    }

    /**
     * Maps each event to a new inputMode and then updates the views through setInputModeView,
     * except for the early return in the sticker case.
     */
    public synchronized void handleInputEvent(InputEvent inputEvent) {
        Logger.info("inputEvent : " + inputEvent);
        switch (inputEvent) {
            case TEXT_INPUT_FOCUS_ON:
                inputMode = InputMode.TEXT;
                break;
            case KEYBOARD_HIDDEN:
                // Only text mode falls back when the keyboard hides, so hiding it while the
                // sticker picker or voice panel is open keeps that mode.
                if (inputMode == InputMode.TEXT) {
                    inputMode = InputMode.NONE;
                }
                break;
            case BACK_KEY_PRESSED:
                // Recording is cancelled only when voice mode is active; every other mode just
                // drops to NONE.
                if (inputMode == InputMode.VOICE) {
                    audioRecognizer.cancelRecording();
                }
                inputMode = InputMode.NONE;
                break;
            case STICKER_BUTTON_CLICK:
                if (inputMode != InputMode.STICKER) {
                    // From TEXT the switch to STICKER only notifies the listener and returns,
                    // skipping setInputModeView, so showStickerInput is not called here. From NONE
                    // or VOICE the code goes on to the normal view update.
                    if (inputMode == InputMode.TEXT) {
                        inputMode = InputMode.STICKER;
                        inputListener.onInputModeChanged(inputMode);
                        return;
                    }
                    inputMode = InputMode.STICKER;
                } else {
                    // A second sticker press toggles back to TEXT; the listener hears TEXT twice,
                    // here and again in setInputModeView.
                    inputMode = InputMode.TEXT;
                    inputListener.onInputModeChanged(inputMode);
                    // Posted with zero delay so the keyboard request runs after this call returns,
                    // by which time showTextInput has asked for focus on the field.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 0);
                }
                break;
            case VOICE_BUTTON_CLICK:
                inputMode = InputMode.VOICE;
                break;
            case VOICE_CANCEL_BUTTON_CLICK:
                if (inputMode == InputMode.VOICE) {
                    audioRecognizer.cancelRecording();
                }
                inputMode = InputMode.NONE;
        }
        setInputModeView(inputMode);
    }

    public boolean isStickerMode() {
        return inputMode == InputMode.STICKER;
    }

    public boolean isVoiceMode() {
        return inputMode == InputMode.VOICE;
    }

    /**
     * Returns true when the press was used to leave a mode, and false in NONE so the caller can
     * handle it.
     */
    public boolean onBackPressed() {
        if (inputMode != InputMode.NONE) {
            handleInputEvent(InputEvent.BACK_KEY_PRESSED);
            return true;
        } else {
            return false;
        }
    }

    public void onKeyboardHidden() {
        handleInputEvent(InputEvent.KEYBOARD_HIDDEN);
    }

    @Override
    public void onStickerPicked(String bundleId, String id, Uri uri) {
        // One TalkSticker is reused and overwritten on each pick, so only the last pick is sent.
        if (sticker == null) {
            sticker = new TalkSticker();
        }
        sticker.setUri(uri);
        sticker.setBundleId(bundleId);
        sticker.setId(id);

        // For a uri whose last segment is abc.png this gives "sticker/abc.png".
        pendingStickerPath = "sticker/" + uri.getLastPathSegment();
        ImageLoader.loadImage(getContext(), stickerPreviewImage, uri);

        if (stickerPreview.getVisibility() != View.VISIBLE) {
            stickerPreview.setVisibility(View.VISIBLE);
        }
        updateSendButton();
    }

    public void showDefaultInput() {
        // Only default mode restores the original bottom padding; the other show methods set it to
        // 0.
        setPadding(0, 0, 0, paddingBottom);
        textContainer.setVisibility(VISIBLE);
        stickerButton.setImageResource(R.drawable.chat_sticker_off);
        inputField.clearFocus();
        inputField.setHint(R.string.chat_msg_input_default_hint);
        // Blank text is cleared and the voice button brought back only when no sticker preview is
        // shown; with a sticker pending, send stays visible.
        if (StringUtils.isEmpty(inputField.getText().toString().trim()) && stickerPreview.getVisibility() != View.VISIBLE) {
            inputField.setText("");
            sendButton.setVisibility(INVISIBLE);
            voiceButton.setVisibility(VISIBLE);
        }
        stickerPicker.setVisibility(GONE);
        voiceContainer.setVisibility(GONE);
        // Leaving for default mode also stops any running record countdown.
        recordTimer.cancel();
    }

    public void showStickerInput() {
        setPadding(0, 0, 0, 0);
        showFocusHint();
        // Field focus is dropped while the picker is open; a later focus gain switches back to
        // TEXT through onFocusChange.
        inputField.clearFocus();
        stickerButton.setImageResource(R.drawable.chat_sticker_on);
        stickerPicker.setVisibility(VISIBLE);
        voiceContainer.setVisibility(GONE);
    }

    public void showTextInput() {
        setPadding(0, 0, 0, 0);
        showFocusHint();
        inputField.requestFocus();
        stickerButton.setImageResource(R.drawable.chat_sticker_off);
        stickerPicker.setVisibility(GONE);
        voiceContainer.setVisibility(GONE);
    }

    public View getInputView() {
        return inputField;
    }

    /**
     * Entering voice mode discards any pending sticker, hides the text row and resets the voice
     * panel to INIT.
     */
    public void showVoiceInput() {
        setPadding(0, 0, 0, 0);
        voiceContainer.setVisibility(VISIBLE);
        setVoiceStatus(VoiceState.INIT);
        textContainer.setVisibility(GONE);
        stickerPreview.setVisibility(GONE);
        pendingStickerPath = null;
        stickerPicker.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        InputEvent event = null;
        switch (view.getId()) {
            case R.id.btn_sticker:
                event = InputEvent.STICKER_BUTTON_CLICK;
                break;
            case R.id.btn_voice:
                // Without record permission the click is dropped and the mode stays as it was.
                if (audioRecognizer.checkRecordPermission()) {
                    event = InputEvent.VOICE_BUTTON_CLICK;
                } else {
                    return;
                }
                break;
            case R.id.btn_voice_close:
                event = InputEvent.VOICE_CANCEL_BUTTON_CLICK;
                break;
            case R.id.btn_voice_wait:
                switch (voiceState) {
                    case INIT:
                        // Starts speech at once, but the stop tap is only accepted once the 500 ms
                        // delay below has passed.
                        audioRecognizer.startSpeech();

                        new Handler().postDelayed(
                                new Runnable() {@Override
                                public void run() {voiceStartReady = true;}
                                },500);
                        break;
                    case ERROR:
                        setVoiceStatus(VoiceState.INIT);
                        break;
                    case START_RECORDING:
                        // Taps before voiceStartReady turns true are ignored, so a quick double
                        // tap cannot stop recording right after it starts.
                        if (voiceStartReady) {
                            voiceRecorded = true;
                            audioRecognizer.stopSpeech();
                            voiceStartReady = false;
                        }
                        break;
                    case RECORDING_COMPLETE:
                        String result = audioRecognizer.getResultText();
                        // An empty result is replaced by a placeholder string before the message
                        // is built.
                        result = StringUtils.isEmpty(result) ? getContext().getString(R.string.chat_msg_input_voice_empty) : result;
                        TalkMessageLocalItem voiceMessage = TalkMessageLocalItem.createMyVoiceInstance(
                                audioRecognizer.getFinalText(), result, recordElapsedMs);
                        inputListener.onMessageReady(voiceMessage);
                        // Leaves voice mode the same way a back press does: the recognizer is
                        // cancelled and the mode returns to NONE.
                        handleInputEvent(InputEvent.BACK_KEY_PRESSED);
                        voiceRecorded = false;
                        break;
                }
                break;
            case R.id.btn_close_sticker_preview:
                // Clearing pendingStickerPath before updateSendButton lets the voice button return
                // when the field is empty.
                stickerPreview.setVisibility(GONE);
                pendingStickerPath = null;
                updateSendButton();
                stickerAdapter.resetSelection();
                break;
            case R.id.btn_send:
                // VOICE has no case, so the send button does nothing while the voice panel is
                // active.
                switch (inputMode) {
                    case TEXT:
                    case STICKER:
                    case NONE:
                        // The sticker goes first, so a sticker and text sent together arrive as
                        // two messages in that order.
                        sendPendingSticker();
                        stickerAdapter.resetSelection();
                        String rawText = inputField.getText().toString();

                        // Whitespace-only text is not sent and stays in the field; non-blank text
                        // is sent untrimmed.
                        if (!StringUtils.isEmpty(rawText.trim())) {
                            TalkMessageLocalItem textItem = TalkMessageLocalItem.createMyTextInstance(rawText);
                            inputListener.onMessageReady(textItem);
                            inputField.setText("");
                        }
                        updateSendButton();
                        break;
                }
                break;
        }
        if (event != null) {
            handleInputEvent(event);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Losing focus is ignored; leaving text mode comes from KEYBOARD_HIDDEN or the other
        // events.
        if (focus) {
            handleInputEvent(InputEvent.TEXT_INPUT_FOCUS_ON);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (inputListener != null) {
            // The height reported leaves out the sticker preview: h = 600 with a 120 px preview
            // gives 480.
            if (stickerPreview.getVisibility() == VISIBLE) {
                h = h - stickerPreview.getMeasuredHeight();
            }
            inputListener.onInputAreaResized(w, h);
        }
    }

    public void setAudioRecognizer(SpeechControl audioRecognizer) {
        this.audioRecognizer = audioRecognizer;
    }

    public void setEnable(boolean isEnable) {
        // Only these four controls change; the sticker and voice panel buttons keep their enabled
        // state.
        inputField.setEnabled(isEnable);
        stickerButton.setEnabled(isEnable);
        voiceButton.setEnabled(isEnable);
        sendButton.setEnabled(isEnable);
    }

    public void setInputModeView(InputMode mode) {
        Logger.info("inputMode : " + mode);
        // Each mode shows its own sub-panel; the listener is told afterwards, and only if one is
        // set.
        switch (mode) {
            case NONE:
                showDefaultInput();
                break;
            case TEXT:
                showTextInput();
                break;
            case STICKER:
                showStickerInput();
                break;
            case VOICE:
                showVoiceInput();
                break;
        }
        if (inputListener != null) {
            inputListener.onInputModeChanged(mode);
        }
    }

    public void setOnInputEventListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setVoiceStatus(VoiceState status) {
        Logger.info("setVoiceStatus : " + status);
        this.voiceState = status;
        switch (status) {
            case INIT:
                // INIT stops the timer, hides and zeroes the bar, and shows the hint in the text
                // font with the first record image.
                recordTimer.cancel();
                voiceTimeBar.setVisibility(GONE);
                voiceTimeBar.setProgress(0);
                applyRecordingFont();
                voiceStatus.setText(R.string.chat_msg_input_voice_hint);
                voiceStatus.setVisibility(VISIBLE);
                voiceWaitButton.setImageResource(R.drawable.btn_chat_record_01);
                processingVoiceBg.setVisibility(GONE);
                break;
            case ERROR:
                // ERROR stops the timer and hides the bar but keeps its progress; the next
                // wait-button tap resets to INIT.
                recordTimer.cancel();
                voiceTimeBar.setVisibility(GONE);
                applyRecordingFont();
                voiceWaitButton.setImageResource(R.drawable.btn_chat_record_04);
                voiceStatus.setText(R.string.chat_msg_input_voice_error);
                voiceStatus.setVisibility(VISIBLE);
                processingVoiceBg.setVisibility(GONE);
                break;

            case CLIENT_REQUEST:

                // CLIENT_REQUEST shows the processing overlay while the request is prepared and
                // leaves the timer alone.
                voiceWaitButton.setImageResource(R.drawable.bg_circular);
                processingVoiceBg.setVisibility(VISIBLE);
                voiceStatus.setText(R.string.chat_msg_input_voice_preparing);

                break;
            case START_RECORDING:
                voiceTimeBar.setVisibility(VISIBLE);
                processingVoiceBg.setVisibility(GONE);
                voiceWaitButton.setImageResource(R.drawable.btn_chat_record_03);
                applyDefaultFont();
                voiceStatus.setText("00:00");
                // Reset before starting; the ticks then overwrite it with the elapsed time.
                recordElapsedMs = -1;
                recordTimer.start();
                break;

            case STOP_RECORDING:
                voiceTimeBar.setVisibility(GONE);
                voiceWaitButton.setImageResource(R.drawable.bg_circular);
                // The class of the drawable decides how it is recoloured; each branch applies the
                // wt colour.
                Drawable d = voiceWaitButton.getDrawable();
                if (d instanceof ShapeDrawable) {
                    // cast to 'ShapeDrawable'
                    ShapeDrawable shapeDrawable = (ShapeDrawable) d;
                    Paint paint = shapeDrawable.getPaint();
                    paint.setColor(ContextCompat.getColor(this.getContext(),R.color.wt));
                } else if (d instanceof GradientDrawable) {
                    // cast to 'GradientDrawable'
                    GradientDrawable gradientDrawable = (GradientDrawable) d;
                    gradientDrawable.setColor(ContextCompat.getColor(this.getContext(),R.color.wt));
                } else if (d instanceof ColorDrawable) {
                    // alpha value may need to be set again after this call
                    ColorDrawable colorDrawable = (ColorDrawable) d;
                    colorDrawable.setColor(ContextCompat.getColor(this.getContext(),R.color.wt));
                }

                recordTimer.cancel();
                // The processing overlay stays until a later state hides it.
                processingVoiceBg.setVisibility(VISIBLE);
                break;
            case RECORDING_COMPLETE:
                recordTimer.cancel();
                voiceTimeBar.setVisibility(GONE);
                voiceWaitButton.setImageResource(R.drawable.btn_chat_record_03);

                voiceStatus.setVisibility(VISIBLE);
                processingVoiceBg.setVisibility(GONE);

                String filteredText = audioRecognizer.getResultText();
                // Recognized text is passed through SwearFilter before it goes into the voice
                // message.
                filteredText = SwearFilter.getInstance().maskSwears(filteredText);

                TalkMessageLocalItem voiceMessage = TalkMessageLocalItem.createMyVoiceInstance(
                        audioRecognizer.getFinalText(), filteredText, recordElapsedMs);

                // If the stop did not come from the user's tap and the result is empty, the method
                // returns: nothing is sent and the panel stays in voice mode.
                if (!voiceRecorded) {
                    if (audioRecognizer.getResultText().equals(""))
                        return;
                }
                inputListener.onMessageReady(voiceMessage);
                voiceRecorded = false;
                // The back event cancels the recognizer and returns the panel to NONE.
                handleInputEvent(InputEvent.BACK_KEY_PRESSED);
                break;
        }
    }

    public void setWatchVersion(ContactData notiData) {
        // Tabs are rebuilt from scratch on every call.
        if(stickerTabLayout.getChildCount() > 0){
            stickerTabLayout.removeAllViews();
        }

        // Missing device info gives an empty version string for the sticker type lookup.
        String swv = (notiData.getWatchDeviceInfo() == null) ? "" : notiData.getWatchDeviceInfo().getFwVersion();
        List<String> types = StickerRepository.getInstance(this.getContext()).getAvailableStickerTypes(swv);


        for(int i = 0; i < types.size(); i++) {
            StickerTypeView tye=new StickerTypeView(this.getContext());
            stickerTabLayout.addView(tye);
            // The tag is the tab index, read back in onStickerClick.
            tye.setTag(i);
            tye.setStrickerImage(StickerRepository.getInstance(this.getContext()).getThumbPaths(types.get(i)));

            tye.setOnStickerChangeListener(this);
        }
        // With no sticker types, selectedStickerIndex keeps its old value and no refresh happens.
        if(types.size()>0)
        {
            selectedStickerIndex = 0;
            refreshStickerTabs();

        }
    }
}
