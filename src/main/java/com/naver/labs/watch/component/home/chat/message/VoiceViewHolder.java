/*
 * Binds a voice message. The holder shows its length, a speech-to-text panel that can be opened
 * and closed, a play or pause button, and a slide-in background while it plays. Playback state
 * lives on the item's content (remaining time, downloading flag, panel expansion), not in the
 * holder, so a rebind restores it. Each bind cancels any timer and animation left from an earlier
 * item before starting new ones. Play and pause clicks go to the base class; only the
 * speech-to-text toggle is handled here.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.chat.ChatButtonStyler;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.SwearFilter;

public class VoiceViewHolder extends MessageViewHolder implements View.OnClickListener {
    private TextViewWithFont runtimeText;
    private View dividerView;
    private ImageButton playButton;
    private View pauseButton;
    private ImageButton sttButton;
    private Animation loadingAnimation;
    private int itemWidth;
    private View playBackground;
    /**
     * Null until the first bind of an item that is playing. The field is kept after cancel, so
     * later cancels reach the same timer.
     */
    private CountDownTimer countDownTimer = null;
    private TranslateAnimation slideAnimation = null;

    public VoiceViewHolder(View itemView)
    {
        super(itemView);

        runtimeText = (TextViewWithFont)itemView.findViewById(R.id.tv_runtime);
        dividerView = itemView.findViewById(R.id.divider);

        TextViewWithFont receiveTimeText = (TextViewWithFont)itemView.findViewById(R.id.tv_receive_time);

        playButton = (ImageButton)itemView.findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(playButton);

        pauseButton = itemView.findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(pauseButton);

        sttButton = (ImageButton)itemView.findViewById(R.id.btn_stt);
        sttButton.setOnClickListener(this);
        ChatButtonStyler.applyStyle(sttButton);

        playBackground = itemView.findViewById(R.id.v_play_bg);
        // Hidden until a slide animation starts; the slide's listener brings it in and fades it
        // back out.
        playBackground.setAlpha(0);

        // The full width of the item, in pixels. It is how far the background travels over one
        // whole playback.
        itemWidth = (int)playBackground.getResources().getDimension(R.dimen.chat_voice_item_width);
        loadingAnimation = AnimationUtils.loadAnimation(playBackground.getContext(), R.anim.loading_rotate_blue);
        // Keeps the spinner at its last frame until clearAnimation is called in bindContentView.
        loadingAnimation.setFillAfter(true);
    }

    private void startCountdown() {
        // The timer runs for the duration plus 3 ms and ticks every second. Each tick reads the
        // remaining time from the content, not from the timer. When that reaches 0, the tick
        // cancels the timer and calls onFinish itself.
        countDownTimer = new CountDownTimer((long) item.getContent().getDuration() + 3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long leftSeconds = item.getContent().getLeftSeconds();
                runtimeText.setText(formatTime(leftSeconds));
                if(leftSeconds == 0){
                    cancel();
                    onFinish();
                }
            }
            @Override
            public void onFinish() {
                // Marks playback ended on the content and puts the display back to idle: full
                // length shown, play button visible.
                item.getContent().endPlaying();
                runtimeText.setText(formatTime((long)item.getContent().getDuration()));
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Takes milliseconds. Minutes are not wrapped into hours. For example, 125000 gives "02:05",
     * and 3725000 gives "62:05".
     */
    private String formatTime(long time) {
        long minutes = time / (60 * 1000);
        long seconds = (time % (60 * 1000)) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }


    private void setSttExpanded(boolean expand) {
        dividerView.setVisibility(expand ? View.VISIBLE : View.GONE);
        messageView.setVisibility(expand ? View.VISIBLE : View.GONE);
        sttButton.setImageResource(expand ? R.drawable.chat_close : R.drawable.chat_dic);
    }

    @Override
    public void bindContentView() {
        loadProfileImage();

        String strSttMsg;

        // Speech-to-text wins over the label and is passed through the swear filter. Non-empty
        // text, after masking, forces the panel open.
        if (item.getContent().getSttText() != null && item.getContent().getSttText().length() > 0) {
            String strSwearWord = item.getContent().getSttText();
            strSttMsg = SwearFilter.getInstance().maskSwears(strSwearWord);
            if (strSttMsg != null && strSttMsg.length() > 0) {
                item.getContent().setSttExpand(true);
                setSttExpanded(item.getContent().isSttExpand());
            }
        }
        else if (item.getContent().getLabel() == null || item.getContent().getLabel().length() <= 0) {
            strSttMsg = itemView.getContext().getString(R.string.chat_msg_input_voice_empty);
        }
        else {
            strSttMsg = item.getContent().getLabel();

            if (strSttMsg != null && strSttMsg.length() > 0) {
                item.getContent().setSttExpand(true);
                setSttExpanded(item.getContent().isSttExpand());
            }
        }

        messageView.setText(strSttMsg);

        runtimeText.setText(formatTime((long)item.getContent().getDuration()));
        // Applied on every path, so the stored expansion state reaches this view even when the
        // branches above did not set it.
        setSttExpanded(item.getContent().isSttExpand());

        // Any positive remaining time counts as playing. INVISIBLE, not GONE, keeps both buttons'
        // space in the layout, so swapping them does not shift it.
        boolean bPlaying = item.getContent().getLeftSeconds() > 0;
        playButton.setVisibility(bPlaying ? View.INVISIBLE : View.VISIBLE);
        pauseButton.setVisibility(bPlaying ? View.VISIBLE : View.INVISIBLE);
        if (item.getContent().getDownloading()) {
            playButton.setImageResource(R.drawable.chat_play_loading);
            playButton.startAnimation(loadingAnimation);
        }
        else {
            playButton.setImageResource(R.drawable.chat_play);
            // Stops a spinner left running from an item this holder bound before.
            playButton.clearAnimation();
        }
        // Cancelled before any restart, so a recycled holder never keeps ticking or sliding for
        // the item it showed before.
        cancelSlideAnimation();
        cancelCountdown();
        if (bPlaying) {
            startCountdown();
            startSlideAnimation();
        }

    }

    public void startSlideAnimation()
    {
        float leftSeconds = (float)item.getContent().getLeftSeconds();
        if(leftSeconds == 0)
            return;

        // start the background shifted left in proportion to the part still to be played
        double startOffset = -(double)itemWidth + (double)itemWidth * (item.getContent().getDuration() - (double)leftSeconds) / item.getContent().getDuration();
        // For example, with itemWidth 200, duration 10000 and 4000 left, startOffset is -200 + 200
        // * 6000 / 10000 = -80. The background then slides from -80 to 0 over the remaining 4000
        // ms.
        slideAnimation = new TranslateAnimation((float)startOffset, 0.0f, 0.0f, 0.0f);
        slideAnimation.setDuration((long)leftSeconds);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Shown only while it slides, then faded out once the slide ends.
                playBackground.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackground.animate().alpha(0.0f).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        playBackground.startAnimation(slideAnimation);
    }

    public void cancelSlideAnimation()
    {
        // Does nothing until an animation has been started. Otherwise it drops the animation and
        // hides the background at once.
        if (slideAnimation != null) {
            slideAnimation.cancel();
            playBackground.clearAnimation();
            playBackground.setAlpha(0f);
        }
    }

    public void cancelCountdown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    protected void applyTextPadding(boolean bSameUser) {

    }

    @Override
    protected void applyTopPadding(boolean bSameUser)
    {
        // The same rule TextViewHolder uses for outgoing text, applied here to both senders: 10
        // dpUnit when bSameUser is true, 20 otherwise, and no bottom padding.
        int top = bSameUser ? dpUnit * 10 : dpUnit * 20;
        itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_stt) {
            // The event is logged only when the panel is being opened, since the check runs before
            // the toggle. The new state is stored on the content so it survives a rebind.
            if (!item.getContent().isSttExpand())
                WatchApp.getInstance().getDeviceInfo().logEvent("message", "chatting", "stt_voice_msg");
            item.getContent().setSttExpand(!item.getContent().isSttExpand());
            setSttExpanded(item.getContent().isSttExpand());
        } else {
            super.onClick(v);
        }
    }
}
