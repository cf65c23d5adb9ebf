/*
 * Shows an in-app banner for chat messages that arrive through ChatEventBus, sliding it down over
 * the screen and hiding it again. update moves each message onto the UI thread. A background app
 * with a non-CALL message gets a system notification instead. Otherwise, unless the provider
 * reports the message's channel as enabled, the view stores channelId, fills one of its two bound
 * layouts (setMessage for TEXT, STICKER and VOICE, setBotMessage for BOT) and starts the slide-in.
 * When that animation ends, a hide is scheduled 3000 ms later. setWatchInfoProvider and
 * setOnChatNotificationListener must be called before a message arrives, because the fill and show
 * paths dereference both without a null check.
 */
package com.naver.labs.watch.component.home.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ChatbotNotificationBaseBinding;
import com.naver.labs.watch.binding.LayoutChatNotificationBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.chat.type.ChatNoticeType;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.PushNotificationHelper;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import retrofit2.Call;
import retrofit2.Response;

public class ChatNotificationView extends ConstraintLayout implements View.OnClickListener, Observer {
    /**
     * Layout filled by setBotMessage and revealed by showNormalNotification.
     */
    private ChatbotNotificationBaseBinding notificationBinding;
    /**
     * Layout filled by setMessage and revealed by showBotNotification.
     */
    private LayoutChatNotificationBinding botNotificationBinding;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Holds the latest address lookup, so requestAddress can cancel it before starting another.
     */
    private Call<ReverseGeocodeResponse> reverseGeocodeCall;
    private ChatNotificationListener notificationListener;

    /**
     * Keyed by sender id. It stores whatever setMessage resolved, including the channel fallback.
     */
    private Map<String, KeyValueItem> userInfoCache;
    private ChatItemProvider watchInfoProvider;
    /**
     * Channel of the last message shown, reported to the listener when the banner body is tapped.
     */
    private int channelId;

    /**
     * Posted after each slide-in ends and removed before any new show or hide, so only one
     * auto-hide is pending at a time.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideNotification();
        }
    };

    public ChatNotificationView(Context context) {
        super(context);
        initViews();
    }

    public ChatNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Both layouts are attached to this view, and both content areas start GONE so that each
        // show method can pick which one is visible.
        notificationBinding = ChatbotNotificationBaseBinding.inflate(inflater, this, true);
        botNotificationBinding = LayoutChatNotificationBinding.inflate(inflater, this, true);

        notificationBinding.contentLayout.setVisibility(View.GONE);
        botNotificationBinding.bubbleImageView.setVisibility(View.GONE);

        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setPadding(0, 0, 0, DisplayUtil.dpToPx(getContext(), 17));


        notificationBinding.contentLayout.setOnClickListener(this);
        botNotificationBinding.bubbleImageView.setOnClickListener(this);
        notificationBinding.closeButton.setOnClickListener(this);
        botNotificationBinding.closeButton.setOnClickListener(this);

        ChatButtonStyler.applyStyle(notificationBinding.closeButton);
        ChatButtonStyler.applyStyle(botNotificationBinding.closeButton);

        // Registers at construction time, and again in onAttachedToWindow.
        ChatEventBus.getInstance().addObserver(this);

        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);

        userInfoCache = new HashMap<>();

        // Both layouts start with the same fixed literal in these fields, and no other method here
        // changes them.
        botNotificationBinding.messageTextView.setText("지금");
        notificationBinding.detailText.setText("지금");
    }

    public void setBotMessage(TalkMessageLocalItem message) {

        // Looks up the sender by channel id only; the item's label is read as an image URL and its
        // value as a display name.
        KeyValueItem userItem = watchInfoProvider.getItemAt(message.getChannelId());

        String imageUrl = userItem == null ? "" : userItem.getLabel();
        String senderName = userItem == null ? "" : userItem.getValue();

        notificationBinding.footerText.setText(senderName);
        notificationBinding.contentText.setText(message.getContent().getBotMessage().get(0).getLabel());

        // The detail box (rootLayout) is shown only for sub types that needsResponse accepts, and
        // every other sub type hides it.
        if(ChatNoticeType.needsResponse(message.getBotSubType())) {
            if (message.getContents() != null && message.getContents().size() > 1) {
                notificationBinding.rootLayout.setVisibility(View.VISIBLE);

                // The first bot message of the second content drives the box. A latitude of
                // exactly 0 means the label is shown as is. Any other value is sent for reverse
                // geocoding as "longitude,latitude"; for example, latitude 37.5 and longitude
                // 127.0 give "127.0,37.5".
                if (message.getContents().get(1).getBotMessage().get(0).getLatitude() == 0) {
                    if (message.getContents().get(1).getBotMessage().get(0).getLabel() != null) {
                        notificationBinding.timeText.setText(message.getContents().get(1).getBotMessage().get(0).getLabel());
                    }
                }else {
                    double latitude = message.getContents().get(1).getBotMessage().get(0).getLatitude();
                    double longitude = message.getContents().get(1).getBotMessage().get(0).getLongitude();

                    String coords = longitude + "," + latitude;
                    requestAddress(notificationBinding.timeText, coords);
                }

                if (message.getContents().get(1).getBotMessage().get(0).getDescription() != null) {
                    notificationBinding.titleText.setVisibility(View.VISIBLE);
                    notificationBinding.titleText.setText(message.getContents().get(1).getBotMessage().get(0).getDescription());
                } else {
                    notificationBinding.titleText.setVisibility(View.GONE);
                }

                // Image loading is skipped while the hosting Activity finishes. The cast assumes
                // the context is an Activity.
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }


                // A non-empty icon URL takes precedence over a non-zero sticker id. If neither is
                // present, the icon is left as it was.
                if (message.getContents().get(1).getBotMessage().get(0).getIconUrl() != null &&
                        message.getContents().get(1).getBotMessage().get(0).getIconUrl().length() > 0) {
                    ImageLoader.loadImage(getContext(), notificationBinding.icon, message.getContents().get(1).getBotMessage().get(0).getIconUrl());
                } else if (message.getContents().get(1).getBotMessage().get(0).getId() != 0) {
                    ImageLoader.loadImage(getContext(), notificationBinding.icon, ChatResourceMap
                            .getStickerDrawable(message.getContents().get(1).getBotMessage().get(0).getId()));
                }
            } else if (message.getContents() != null && message.getContents().size() > 0) {

                // with a single content, only sub type weight 7 shows the detail box
                if(ChatNoticeType.fromName(message.getBotSubType()).getWeight() != 7) {
                    notificationBinding.rootLayout.setVisibility(View.GONE);
                    return;
                }

                notificationBinding.rootLayout.setVisibility(View.VISIBLE);

                if (message.getContents().get(0).getBotMessage().get(0).getLabel() != null) {
                    notificationBinding.timeText.setText(message.getContents().get(0).getBotMessage().get(0).getLabel());
                }

                if (message.getContents().get(0).getBotMessage().get(0).getDescription() != null) {
                    notificationBinding.titleText.setVisibility(View.VISIBLE);
                    notificationBinding.titleText.setText(message.getContents().get(0).getBotMessage().get(0).getDescription());
                } else {
                    notificationBinding.titleText.setVisibility(View.GONE);
                }

                if (((Activity) getContext()).isFinishing()) {
                    return;
                }

                if (message.getContents().get(0).getBotMessage().get(0).getIconUrl() != null &&
                        message.getContents().get(0).getBotMessage().get(0).getIconUrl().length() > 0) {
                    ImageLoader.loadImage(getContext(), notificationBinding.icon, message.getContents().get(0)
                            .getBotMessage().get(0).getIconUrl());
                } else if (message.getContents().get(0).getBotMessage().get(0).getId() != 0) {
                    ImageLoader.loadImage(getContext(), notificationBinding.icon, ChatResourceMap
                            .getStickerDrawable(message.getContents().get(0).getBotMessage().get(0).getId()));
                }
            }
        }else{
            notificationBinding.rootLayout.setVisibility(View.GONE);
        }

    }

    private void setMessage(TalkMessageLocalItem message) {
        // Resolves the sender in order: the cache by sender id, then the provider by name, then
        // the provider item for the channel. Any hit is cached under the sender id, so later
        // messages from that sender skip the lookups.
        KeyValueItem userItem = userInfoCache.get(message.getSenderId());
        if (userItem == null) {
            userItem = watchInfoProvider.getItemByName(message.getSenderId());
            if (userItem != null) {
                userInfoCache.put(message.getSenderId(), userItem);
            }
        }
        if(userItem == null){
            userItem = watchInfoProvider.getItemAt(message.getChannelId());
            if (userItem != null) {
                userInfoCache.put(message.getSenderId(), userItem);
            }
        }
        String imageUrl = userItem == null ? "" : userItem.getLabel();
        String senderName = userItem == null ? "" : userItem.getValue();

        botNotificationBinding.timeTextView.setText(senderName);

        if (!((Activity)getContext()).isFinishing())
            ImageLoader.loadImage(getContext(), botNotificationBinding.bubbleBorderImageView, imageUrl);
        // Message types not listed here leave the previous answer text in place.
        switch (message.getMessageType()) {
            case TEXT:
            case CALL:
                botNotificationBinding.answerTextView.setText(message.getContent().getText());
                break;
            case STICKER:
                botNotificationBinding.answerTextView.setText(R.string.chat_noti_new_sticker);
                break;
            case VOICE:
                botNotificationBinding.answerTextView.setText(R.string.chat_noti_new_voice);
                break;
        }
    }

    public void setOnChatNotificationListener(ChatNotificationListener listener) {
        this.notificationListener = listener;
    }

    public void setWatchInfoProvider(ChatItemProvider watchInfoProvider) {
        this.watchInfoProvider = watchInfoProvider;
    }

    @Override
    public void onClick(View view) {
        // The close buttons animate out through hideNotification. A tap on the body hides the view
        // at once, with no slide-out and no onNotificationHidden call, and then reports channelId.
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_bot_close:
                hideNotification();
                break;
            case R.id.root_chat:
            case R.id.root_chatbot:
                setVisibility(View.GONE);
                if (notificationListener != null) {
                    notificationListener.onNotificationClick(channelId);
                }
                break;
        }
    }

    private void showNormalNotification() {

        // Called on every show, so the listener hears onNotificationShown again when a new message
        // replaces a banner that is already visible.
        notificationListener.onNotificationShown();

        // Cancels the auto-hide of a previous banner, so the new one gets its full 3000 ms after
        // the slide-in.
        removeCallbacks(hideRunnable);

        setVisibility(VISIBLE);
        notificationBinding.contentLayout.setVisibility(View.VISIBLE);
        botNotificationBinding.bubbleImageView.setVisibility(View.GONE);

        // slideInAnimation is one object shared by both show methods, so the listener is set again
        // each time to attach the auto-hide.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Timing starts at the end of the slide-in, so the banner stays fully shown for
                // 3000 ms.
                postDelayed(hideRunnable, 3000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(slideInAnimation);
    }

    /**
     * Same sequence as showNormalNotification, but with the other layout made visible.
     */
    private void showBotNotification() {

        notificationListener.onNotificationShown();

        removeCallbacks(hideRunnable);

        setVisibility(VISIBLE);
        notificationBinding.contentLayout.setVisibility(View.GONE);
        botNotificationBinding.bubbleImageView.setVisibility(View.VISIBLE);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                postDelayed(hideRunnable, 3000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(slideInAnimation);
    }

    private void hideNotification() {
        // The visibility check keeps a second close tap, or the hide runnable, from replaying the
        // slide-out on a hidden banner.
        if (getVisibility() == VISIBLE) {
            removeCallbacks(hideRunnable);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view becomes GONE only after the slide-out finishes, so the animation
                    // stays visible while it runs.
                    notificationListener.onNotificationHidden();
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(slideOutAnimation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; the bus ignores an observer that is already added.
        ChatEventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the bus no longer calls into a view that is off screen.
        ChatEventBus.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable o, final Object arg) {
        // The observer can be notified on any thread, and post runs the view work on the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {

                if (arg instanceof TalkMessageLocalItem) {


                    TalkMessageLocalItem message = (TalkMessageLocalItem) arg;
                    // CALL messages never take the system-notification path. Even in the
                    // background they fall through to the in-app banner.
                    if (!WatchApp.getInstance().isInForeground() && !message.getMessageType().equals(MessageType.CALL)) {
                        PushNotificationHelper.showMessageNotification(getContext(), message);

                    } else {
                        // When the provider reports the channel as enabled, nothing is shown and
                        // channelId is not updated.
                        if (watchInfoProvider != null && watchInfoProvider.isItemEnabled(message.getChannelId())) {
                            return;
                        }

                        channelId = message.getChannelId();

                        switch (message.getMessageType()) {
                            case TEXT:
                            case STICKER:
                            case VOICE:
                                setMessage(message);
                                showBotNotification();
                                break;
                            case CALL:
                                // A non-empty group name is cleared, and this one call message is
                                // dropped.
                                if (!TextUtils.isEmpty(PushNotificationHelper.getGroupName())) {
                                    PushNotificationHelper.setGroupName("");
                                    return;
                                }

                                // The message's own content object is rewritten, so any other code
                                // holding this message sees the new text. A call that matches
                                // neither literal and has a duration above 0 breaks out without
                                // showing anything.
                                if (message.getContent().getText().equals("취소")) {
                                    message.getContent().setText("부재중 전화가 있습니다.");
                                } else if (message.getContent().getText().equals("부재중")
                                        || message.getContent().getDuration() <= 0) {
                                    message.getContent().setText("보호자의 전화를 받지 못했어요.");
                                } else {
                                    break;
                                }

                                setMessage(message);
                                showBotNotification();
                                break;
                            case BOT:

                                // BOT messages use the layout with the detail box and its address
                                // lookup.
                                setBotMessage(message);
                                showNormalNotification();

                                break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Writes the looked-up address into textView asynchronously. Only one lookup is held in
     * reverseGeocodeCall, and the previous one is cancelled first when isExecuted() is true. A non-ok
     * status, empty address lines, onError and handleError all show cannot_convert_address.
     */
    private void requestAddress(TextView textView, String coords) {
        if (reverseGeocodeCall != null && reverseGeocodeCall.isExecuted()) {
            reverseGeocodeCall.cancel();
        }

        // Coordinates are passed as "longitude,latitude" in epsg:4326, matching the string built
        // in setBotMessage.
        reverseGeocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService()
                .reverseGeocode("w1_android", "coordsToaddr", "epsg:4326", "json", coords, "addr,roadaddr,legalcode,admcode", "1.0");

        reverseGeocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(getContext()) {
            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                if(response.isSuccessful()) {

                    if (response.body().getStatus().getName().equals("ok")
                        && response.body().getResults() != null) {

                        ArrayList<ReverseGeocodeItem> reverseGeocodingItems;
                        reverseGeocodingItems = response.body().getResults();

                        // format yields two strings, and only the first one is displayed. The
                        // fallback text appears only when both are empty; for example, an empty
                        // first string with a non-empty second one leaves textView empty.
                        String[] address = AddressFormatter.format(ChatNotificationView.this.getContext(), reverseGeocodingItems);
                        if (address[0].length() == 0 && address[1].length() == 0) {
                            textView.setText(ChatNotificationView.this.getContext().getString(R.string.cannot_convert_address));
                        } else {
                            Logger.info("address[0] : " + address[0] + ", " + address[1]);
                            textView.setText(address[0]);
                        }
                    } else {
                        textView.setText(ChatNotificationView.this.getContext().getString(R.string.cannot_convert_address));
                        Logger.error("reverse geocode status not ok");
                    }
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable error) {
                textView.setText(ChatNotificationView.this.getContext().getString(R.string.cannot_convert_address));
            }

            @Override
            public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
                Logger.error(response.code() + " // " + response.message());
                textView.setText(ChatNotificationView.this.getContext().getString(R.string.cannot_convert_address));
            }
        });
    }

    /**
     * onNotificationShown fires at the start of each show, onNotificationHidden after a slide-out
     * completes, and onNotificationClick with the stored channelId when the body is tapped.
     */
    public interface ChatNotificationListener {
        void onNotificationShown();

        void onNotificationHidden();

        void onNotificationClick(int channelId);
    }
}
