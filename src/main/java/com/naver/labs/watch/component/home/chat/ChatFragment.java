/*
 * Shows one contact's talk channel as a reversed message list, filled from TalkMessageDao after
 * each server sync. changeContact clears the adapter and input, binds channelId and calls
 * loadTalks, which pages until end of stream; refreshChatList then binds, scrolls, sends a read
 * receipt and marks the contact read. Outgoing messages are prepended, stored with SENDING status,
 * posted by type through TalkApi, and their row and stored status are set by onSendResult. Voice
 * rows play a local or cached file, or download one through FileDownloadCallback. A bot link with
 * my_place/add/ loads places, then reverse-geocodes its coordinates before opening the place
 * editor.
 */
package com.naver.labs.watch.component.home.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.AbstractChatSyncBinding;
import com.naver.labs.watch.common.AudioPlayer.PlaybackListener;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.SoftKeyboardActivity;
import com.naver.labs.watch.component.home.Checkable;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.chat.ChatMsgInputView.InputListener;
import com.naver.labs.watch.component.home.chat.ChatMsgInputView.InputMode;
import com.naver.labs.watch.component.home.chat.ChatMsgInputView.VoiceState;
import com.naver.labs.watch.component.home.dashboardpage.DashboardFragment;
import com.naver.labs.watch.component.home.chat.message.MessageViewHolder.MessageActionListener;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.component.home.map2.Map2HistoryActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceAddModiActivity;
import com.naver.labs.watch.component.home.speech.SpeechFragment;
import com.naver.labs.watch.component.home.title.HomeTitleView;
import com.naver.labs.watch.constant.SendStatus;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.storage.PrefsHelper;
import com.naver.labs.watch.storage.talk.TalkMessageDao;
import com.naver.labs.watch.util.AddressFormatter;
import com.naver.labs.watch.util.KeyboardMonitor.KeyboardListener;
import com.naver.labs.watch.util.DeepLinkHelper;
import com.naver.labs.watch.util.FileUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeItem;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.place.PlaceData;
import watch.labs.naver.com.watchclient.model.place.PlaceListResponse;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageList;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageResult;
import watch.labs.naver.com.watchclient.model.talk.TalkSendResult;

/**
 * The host must implement SoftKeyboardActivity and InputTypeListener, which onAttach enforces.
 * getActivity() is also cast to HomeActivity in several methods, so the host must be a
 * HomeActivity too.
 */
public class ChatFragment extends SpeechFragment implements View.OnClickListener, Checkable, MessageActionListener, InputListener, KeyboardListener, HomeTitleView.OnProfileActionListener {
    /**
     * Set in onInputModeChanged only when layoutManager.findFirstVisibleItemPosition() is 0. Cleared in onInputAreaResized
     * once the scroll to index 0 has run.
     */
    private boolean scrollToBottomPending = false;
    /**
     * -1 means no channel is bound. The scroll listener skips paging while it is -1, and
     * onMessageReceived drops items from any other channel.
     */
    private int channelId = -1;
    /**
     * Read by onInputAreaResized only while scrollToBottomPending is true, and that flag is set
     * only after this field has been assigned.
     */
    private InputMode inputType;
    /**
     * Set in onAttach only if the activity implements ChatMessageControl. loadTalks tells it when
     * each page starts and when the sync fails or finishes.
     */
    private ChatMessageControl chatListener;
    /**
     * Replaced by changeContact when given a non-null contact, and by updateContact only when the
     * ids match.
     */
    private ContactData contact;
    /**
     * The signed-in user's id, read from the auth manager on each changeContact and stamped onto
     * every outgoing item with channelId.
     */
    private String talkUserId;
    private AbstractChatSyncBinding binding;
    private LinearLayoutManager layoutManager;
    /**
     * Package-private so FileDownloadCallback and FileSaveTask can redraw a voice row when its
     * download ends.
     */
    ChatMessageAdapter chatAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    private SoftKeyboardActivity keyboardHost;
    /**
     * True from an ACTION_DOWN on the list until the next non-move event, so that a release closes
     * voice or sticker input only for a touch that began on the list.
     */
    private boolean isTouching;
    /**
     * Cached in onCreateView; FileSaveTask also reads it to build save and play paths.
     */
    Context context;
    /**
     * Both calls are kept so that a repeated request can cancel the one before it.
     */
    private Call<ReverseGeocodeResponse> geocodeCall;
    private Call<PlaceListResponse> placeCall;
    /**
     * Built by buildPlaceList and indexed by the geocode callback and by onActivityResult, which
     * assume slots 0 to 2 exist.
     */
    private ArrayList<PlaceData> places;
    /**
     * Taken from the action link's query parameters and sent to the geocoder as
     * "longitude,latitude".
     */
    private String latitude;
    private String longitude;
    private InputTypeListener inputTypeListener;

    /**
     * Implemented by the host activity and told of every input mode change.
     */
    public interface InputTypeListener {
        void onInputTypeChanged(InputMode inputType);
    }

    /**
     * Reverse-geocodes the stored coordinates. On an ok result it opens MyPlaceAddModiActivity
     * with request code 2001, which onActivityResult handles. It runs only from the place-list
     * success callback, so places is already rebuilt. Errors are dropped, and no editor opens.
     */
    private void ensureRecordPermission() {
        // Longitude comes first: latitude "37.5" and longitude "127.0" give "127.0,37.5".
        String coords = longitude + "," + latitude;
        // Only one geocode request is kept; an earlier one is cancelled when geocodeCall.isExecuted() is
        // true.
        if(geocodeCall != null && geocodeCall.isExecuted()) {
            geocodeCall.cancel();
        }
        geocodeCall = WatchApp.getInstance().getApiClient().getGeocodeService().reverseGeocode(
                "w1_android",
                "coordsToaddr",
                "epsg:4326",
                "json",
                coords,
                "addr,roadaddr,legalcode,admcode",
                "1.0"
        );
        geocodeCall.enqueue(new WatchCallback<ReverseGeocodeResponse>(getActivity()) {
            @Override
            public void handleError(Response<ReverseGeocodeResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response) {
                // Any other outcome, such as a non-"ok" status or null results, ends silently
                // without opening a screen.
                if (response.isSuccessful() && response.body().getStatus().getName().equals("ok") && response.body().getResults() != null) {
                    ArrayList<ReverseGeocodeItem> items = response.body().getResults();
                    // Only index 0 of the formatted address is read below, so it must hold at
                    // least one entry.
                    String[] formattedAddr = AddressFormatter.format(getActivity(), items);
                    Intent intent = null;
                    // The school slot (index 1) is chosen only when the first address line is
                    // non-empty, contains the fixed text and that slot still has id -1. Otherwise
                    // the last entry is edited, which is a new custom place (as the places screen
                    // adds one) whenever buildPlaceList found fewer than 10 places.
                    if (formattedAddr[0].length() != 0 && formattedAddr[0].contains("\ud559\uad50") && places.get(1).getId() == -1) {
                        intent = MyPlaceAddModiActivity.createIntent(getActivity(), contact.getUserId(), places.get(1), places, latitude, longitude);
                    } else {
                        intent = MyPlaceAddModiActivity.createIntent(getActivity(), contact.getUserId(), places.get((places.size() - 1)), places, latitude, longitude);
                    }
                    startActivityForResult(intent, 2001);
                }
            }

            @Override
            public void onError(Call<ReverseGeocodeResponse> call, Throwable error) {
            }
        });
    }


    /**
     * Fetches the contact's saved places, rebuilds places from them, then starts the reverse
     * geocode. Server or network errors stop the flow here.
     */
    private void showPermissionDialog() {
        if (placeCall != null && placeCall.isExecuted()) {
            placeCall.cancel();
        }
        placeCall = WatchApp.getInstance().getApiClient().getPlaceApi().getMyPlaces(contact.getUserId());
        placeCall.enqueue(new WatchCallback<PlaceListResponse>(getActivity()) {
            @Override
            public void handleError(Response<PlaceListResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<PlaceListResponse> call, Response<PlaceListResponse> response) {
                // The order matters: the geocode callback indexes places, so the list must be
                // built first.
                buildPlaceList(response.body().getData());
                ensureRecordPermission();
            }

            @Override
            public void onError(Call<PlaceListResponse> call, Throwable error) {
            }
        });
    }

    /**
     * Runs only after a sync reaches end of stream. It hides the overlay and re-enables the input
     * that showSyncProcessing disabled.
     */
    private void showInputReady() {
        binding.syncLayout.setVisibility(View.GONE);
        binding.inputContainer.setEnable(true);
    }

    /**
     * Runs from onCreateView before any changeContact, because changeContact and loadTalks use
     * chatAdapter and binding. The scroll listener is only created here; refreshChatList attaches
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {

        binding.inputContainer.setOnInputEventListener(this);
        binding.inputContainer.setAudioRecognizer(this);

        layoutManager = new LinearLayoutManager(context);
        // With reverse layout, index 0 sits at the bottom, so the newest message is index 0.
        // prependMessage plus a scroll to 0 shows the latest row.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        binding.chatList.setLayoutManager(layoutManager);
        binding.chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the list hides the soft keyboard at once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouching = true;
                    keyboardHost.hideKeyboard(binding.inputContainer.getInputView());
                } else {
                    // On a release that began on the list, voice input is cancelled and the
                    // sticker panel is closed as if back was pressed.
                    if (event.getAction() == MotionEvent.ACTION_UP && isTouching) {
                        if (binding.inputContainer.isVoiceMode()) {
                            binding.inputContainer.handleInputEvent(ChatMsgInputView.InputEvent.VOICE_CANCEL_BUTTON_CLICK);
                        } else if (binding.inputContainer.isStickerMode()) {
                            binding.inputContainer.handleInputEvent(ChatMsgInputView.InputEvent.BACK_KEY_PRESSED);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return false;
                    }
                    isTouching = false;
                }
                // Returning false leaves scrolling and clicks to the RecyclerView.
                return false;
            }
        });
        binding.inputContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the container itself end here, so they do not fall through to
                // the list behind it.
                return true;
            }
        });


        chatAdapter = new ChatMessageAdapter(this);

        binding.chatList.setAdapter(chatAdapter);
        binding.retryButton.setOnClickListener(this);

        // Pages in more messages from the DAO, after the rows already listed (the footer is not
        // one), when the last completely visible position is chatAdapter.getItemCount() - 1. Only
        // runs while a channel is bound.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (channelId != -1) {
                    // Example: 21 items (20 messages plus the footer). When position 20 is
                    // completely visible, selectByChannel gets 20 as its start argument;
                    // bindChatList uses 0 for the first page.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == chatAdapter.getItemCount() - 1) {
                        chatAdapter.appendMessages(TalkMessageDao.selectByChannel(channelId, chatAdapter.getItemCount() - 1));
                        // RecyclerView does not allow adapter changes while it is in a scroll
                        // callback, so the notify is posted to run after this pass.
                        binding.chatList.post(new Runnable() {
                            @Override
                            public void run() {
                                chatAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Replaces the adapter content with the DAO's first page for the channel, including the talks
     * the sync just stored.
     */
    private void bindChatList() {

        chatAdapter.setMessages(TalkMessageDao.selectByChannel(channelId, 0), contact);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: messages must be bound before the scroll, and before sendReadReceipt and
     * markAsRead, which both read getFirstBotOrYouMsgId from the adapter. Runs at the end of every
     * completed sync.
     */
    private void refreshChatList() {

        bindChatList();
        scrollToLatest();

        binding.chatList.addOnScrollListener(scrollListener);

        sendReadReceipt();

        markAsRead();
    }

    /**
     * Places the adapter's first unread index 20 px from the list edge, then asks the list to also
     * bring the next index into view.
     */
    private void scrollToLatest() {

        layoutManager.scrollToPositionWithOffset(chatAdapter.getFirstUnreadIndex(), 20);
        binding.chatList.scrollToPosition(chatAdapter.getFirstUnreadIndex() + 1);
    }

    /**
     * Passes the adapter's first bot-or-you message id to TalkApi.sendReadReceipt. An empty id
     * skips the call, and every outcome is ignored.
     */
    private void sendReadReceipt() {
        if (chatAdapter.getFirstBotOrYouMsgId().length() == 0) {
            return;
        }
        TalkApi.sendReadReceipt(channelId, chatAdapter.getFirstBotOrYouMsgId()).enqueue(new WatchCallback<CommonItem<TalkSendResult>>(context) {
            @Override
            public void handleError(Response<CommonItem<TalkSendResult>> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<CommonItem<TalkSendResult>> call, Response<CommonItem<TalkSendResult>> response) {

            }

            @Override
            public void onError(Call<CommonItem<TalkSendResult>> call, Throwable error) {

            }
        });
    }

    /**
     * Stops the spinner and shows the retry button. The input stays disabled from
     * showSyncProcessing until a retry completes.
     */
    private void showSyncFailed() {
        binding.rotateImage.clearAnimation();
        binding.syncLayout.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.rotateImage.setVisibility(View.GONE);
        binding.syncText.setText(R.string.chat_sync_failed);
    }

    /**
     * Runs for every page of a sync, so the spinner animation restarts on each page. setFillAfter
     * keeps the image at its last frame.
     */
    private void showSyncProcessing() {
        binding.inputContainer.setEnable(false);
        binding.syncLayout.setVisibility(View.VISIBLE);
        binding.rotateImage.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.GONE);
        binding.syncText.setText(R.string.chat_sync_processing);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_blue);
        anim.setFillAfter(true);
        binding.rotateImage.startAnimation(anim);
    }

    /**
     * The unread count is zeroed even when there is no message id. The last read id is stored only
     * for a non-empty id, and HomeActivity is told only if getActivity() is also non-null.
     */
    private void markAsRead() {

        contact.setUnReadCount(0);

        String lastTalkId = chatAdapter.getFirstBotOrYouMsgId();
        if (lastTalkId.length() > 0) {
            contact.setLastReadTalkId(lastTalkId);

            if (getActivity() != null) {
                ((HomeActivity) getActivity()).updateLastReadTalkId(contact);
            }
        }
    }

    /**
     * Used by the cancel-send button. It removes the row at position, then deletes the stored
     * message with the same local id.
     */
    private void updateMessageProgress(long id, int position) {

        chatAdapter.removeItem(position);

        TalkMessageDao.deleteById(id);
    }

    /**
     * Finds the row by local id, sets its status, time and talk id, then redraws the whole list.
     */
    private void applySendStatus(long id, SendStatus type, long timeStamp, String talkId) {
        chatAdapter.updateSendStatus(id, type, timeStamp, talkId);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Failure callers pass a null result; it is read only when success is true. Example: success
     * with talk id "t1" and timestamp 1000 stores and shows SEND_SUCCESS, "t1" and 1000. Failure
     * stores SEND_FAILED, "" and -1. A messageId of -1 is ignored in both branches.
     */
    private void onSendResult(long messageId, boolean success, TalkSendResult result) {

        long timeStamp = -1;
        SendStatus sendStatus = SendStatus.SEND_FAILED;

        if (success) {
            if (-1 == messageId) return;

            timeStamp = result.getTimestamp();
            sendStatus = SendStatus.SEND_SUCCESS;

            TalkMessageDao.updateSendStatus(messageId, sendStatus, result.getTalkId(), result.getTimestamp());

        } else {
            if (-1 == messageId) return;

            timeStamp = -1;
            sendStatus = SendStatus.SEND_FAILED;

            TalkMessageDao.updateSendStatus(messageId, sendStatus, "", -1);
        }

        applySendStatus(messageId, sendStatus, timeStamp, success ? result.getTalkId() : "");

    }

    /**
     * Sets the downloading flag and redraws the row before the request, so the row shows its
     * loading state. The sender name is empty for the user's own messages and the contact's name
     * otherwise, the same folder rule onItemClick uses to find cached files.
     */
    private void downloadVoiceFile(final TalkMessageLocalItem item, final int position) {

        String url = item.getContent().getDownload().getUrl();
        Call<ResponseBody> call = TalkApi.downloadFile(url);

        item.getContent().setDonwloading(true);
        chatAdapter.notifyItemChanged(position);

        String senderName = "";
        if (item.getUserType() == SenderType.ME) {
            senderName = "";
        } else {
            senderName = contact.getName();
        }

        call.enqueue(new FileDownloadCallback(this, context, senderName, url, item, position));
    }

    /**
     * Package-private so FileSaveTask can play a file it has just saved. A null or empty path only
     * shows a toast. Playback goes through the inherited startRecognition, and the row is selected
     * only when playback reports success.
     */
    void playVoiceFile(String voiceFilePath, final TalkMessageLocalItem item, final int position) {

        if (voiceFilePath == null || voiceFilePath.length() == 0) {
            Toast.makeText(context, R.string.chat_msg_voice_file_not_fount, Toast.LENGTH_SHORT).show();
            return;
        }

        startRecognition(voiceFilePath, new PlaybackListener() {
            @Override
            public void onSuccess() {
                chatAdapter.selectItem(item, position);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Slots 0, 1 and 2 always hold home, school and academy. They start as placeholders and are
     * replaced by server entries matched on tab type, ignoring case. A later home or school
     * overwrites an earlier one, and only the first academy takes slot 2; further academies and
     * all other types are appended. Example: home, academy, academy, custom gives home, school
     * placeholder, academy, academy, custom, new custom (6 entries). The new custom place is
     * appended only below 10 entries, so with it the list never exceeds 10.
     */
    private void buildPlaceList(List<PlaceData> places) {
        this.places = new ArrayList<>();
        this.places.add(0, new PlaceData(getString(R.string.my_location_home), "home"));
        this.places.add(1, new PlaceData(getString(R.string.my_location_school), "school"));
        this.places.add(2, new PlaceData(getString(R.string.my_location_academy), "academy"));
        boolean isFirst = true;
        for (PlaceData data : places) {
            if (data.getTabType().equalsIgnoreCase("home")) {
                this.places.set(0, data);
            } else if (data.getTabType().equalsIgnoreCase("school")) {
                this.places.set(1, data);
            } else if (data.getTabType().equalsIgnoreCase("academy") && isFirst) {
                this.places.set(2, data);
                isFirst = false;
            } else {
                this.places.add(this.places.size(), data);
            }
        }
        if (this.places.size() < 10) {
            this.places.add(new PlaceData("", "custom"));
        }
    }

    /**
     * The timestamp is reset to now before sending. Because a stored item already has a positive
     * id, prepareMessageSend updates its date instead of inserting it again.
     */
    private void resendMessage(TalkMessageLocalItem item, int position) {

        item.setTimeStamp(System.currentTimeMillis());

        sendMessage(item);

        chatAdapter.notifyItemChanged(position);
    }

    /**
     * Binds the item to this channel and user and marks it SENDING. An item with a positive id is
     * already stored and only gets its date updated; otherwise it is inserted and the new local id
     * is returned. Callers send nothing when the result is negative.
     */
    private long prepareMessageSend(TalkMessageLocalItem item) {

        item.setChannelInfo(channelId, talkUserId);
        item.setSendStatusType(SendStatus.SENDING);

        long messageLocalId;
        if (item.getId() > 0) {
            messageLocalId = item.getId();
            TalkMessageDao.updateDate(messageLocalId, item.getTimeStamp());
        } else {
            messageLocalId = TalkMessageDao.insertMessage(item);
        }

        return messageLocalId;
    }

    /**
     * Any type other than STICKER or VOICE is sent as text. The analytics event is logged once the
     * send has been started.
     */
    private void sendMessage(TalkMessageLocalItem item) {

        switch (item.getMessageType()) {
            case STICKER:
                sendStickerMessage(item);
                WatchApp.getInstance().getDeviceInfo().logEvent("message", "chatting", "send_sticker");
                break;
            case VOICE:
                sendVoiceMessage(item);
                WatchApp.getInstance().getDeviceInfo().logEvent("message", "chatting", "send_voice_msg");
                break;
            default:
                sendTextMessage(item);
                WatchApp.getInstance().getDeviceInfo().logEvent("message", "chatting", "send_text");
                break;
        }
    }

    private void sendStickerMessage(TalkMessageLocalItem item) {

        // The local id is final so the callbacks can report the result against the stored row.
        final long msgLocalId = prepareMessageSend(item);

        if (msgLocalId < 0) {
            return;
        }

        TalkApi.sendSticker(channelId, item.getContent().getBundleId(), item.getContent().getStickerId()).enqueue(new WatchCallback<CommonItem<TalkSendResult>>(context) {
            @Override
            public void handleError(Response<CommonItem<TalkSendResult>> response, W1ServerError error) {
                // Server errors and network failures both end as SEND_FAILED through onSendResult.
                onSendResult(msgLocalId, false, null);
            }

            @Override
            public void onSuccess(Call<CommonItem<TalkSendResult>> call, Response<CommonItem<TalkSendResult>> response) {
                onSendResult(msgLocalId, true, response.body().getData());
            }

            @Override
            public void onError(Call<CommonItem<TalkSendResult>> call, Throwable error) {
                onSendResult(msgLocalId, false, null);
            }
        });
    }

    private void sendTextMessage(TalkMessageLocalItem item) {

        final long msgLocalId = prepareMessageSend(item);

        if (msgLocalId < 0) {
            return;
        }

        TalkApi.sendText(channelId, item.getContent().getText()).enqueue(new WatchCallback<CommonItem<TalkSendResult>>(context) {
            @Override
            public void handleError(Response<CommonItem<TalkSendResult>> response, W1ServerError error) {
                onSendResult(msgLocalId, false, null);
            }

            @Override
            public void onSuccess(Call<CommonItem<TalkSendResult>> call, Response<CommonItem<TalkSendResult>> response) {
                onSendResult(msgLocalId, true, response.body().getData());
            }

            @Override
            public void onError(Call<CommonItem<TalkSendResult>> call, Throwable error) {
                onSendResult(msgLocalId, false, null);
            }
        });
    }

    private void sendVoiceMessage(final TalkMessageLocalItem item) {

        // The file is checked before prepareMessageSend, so a missing recording is neither stored
        // nor sent.
        File file = new File(item.getContent().getInteranlFilePath());
        if (!file.exists()) {
            Toast.makeText(context, R.string.chat_msg_voice_file_not_fount, Toast.LENGTH_SHORT).show();
            return;
        }

        // The recording is uploaded as an "audio/mp4" multipart part named "voice", under the
        // file's own name.
        RequestBody audioBody = RequestBody.create(MediaType.parse("audio/mp4"), file);
        MultipartBody.Part audioPart = MultipartBody.Part.createFormData("voice", file.getName(), audioBody);

        final long msgLocalId = prepareMessageSend(item);

        if (msgLocalId < 0) {
            return;
        }

        TalkApi.sendTalkMessageWithProgress(channelId, item.getContent().getText(), item.getContent().getDuration(), audioPart).enqueue(new WatchCallback<CommonItem<TalkSendResult>>(context) {
            @Override
            public void handleError(Response<CommonItem<TalkSendResult>> response, W1ServerError error) {
                onSendResult(msgLocalId, false, null);
            }

            @Override
            public void onSuccess(Call<CommonItem<TalkSendResult>> call, Response<CommonItem<TalkSendResult>> response) {
                onSendResult(msgLocalId, true, response.body().getData());
            }

            @Override
            public void onError(Call<CommonItem<TalkSendResult>> call, Throwable error) {
                onSendResult(msgLocalId, false, null);
            }
        });
    }

    /**
     * Syncs talks after the given id, or after the last stored one when null,
     * and requests again until the result reports isEos().
     */
    private void loadTalks(String last) {

        // Every page of a sync calls this method, so the overlay and onSyncStarted repeat once per
        // page.
        showSyncProcessing();

        chatListener.onSyncStarted();

        if (last == null) {
            // A null id means resume after the newest stored message for the channel, as used by
            // changeContact and the retry button.
            last = TalkMessageDao.getLastMsgId(channelId);
        }

        TalkApi.getMessages(channelId, last).enqueue(new WatchCallback<TalkMessageResult>(context) {

            @Override
            public void handleError(Response<TalkMessageResult> response, W1ServerError error) {
                showSyncFailed();
                chatListener.onSyncFailed();
            }

            @Override
            public void onSuccess(Call<TalkMessageResult> call, Response<TalkMessageResult> response) {

                TalkMessageList list = response.body().getData();
                List<TalkMessageLocalItem> localItems = TalkMessageLocalItem.valueOf(list.getTalks());
                // Each page is stored and its read markers applied before deciding whether to
                // fetch more, so the final bind sees every page.
                TalkMessageDao.insertMessages(context, localItems);
                TalkMessageDao.markReadUpTo(channelId, list.getTalkLastReadUsers());

                // Until the end of the stream (isEos), the next request starts after this page's
                // last talk.
                if (!list.isEos()) {
                    // Example: a page with talks a, b and c and isEos false leads to
                    // loadTalks("c").
                    String last = list.getTalks().get(list.getTalks().size() - 1).getId();

                    loadTalks(last);
                } else {

                    // Only the final page binds the list, re-enables input and reports the finish.
                    refreshChatList();

                    showInputReady();

                    chatListener.onSyncFinished();
                }
            }

            @Override
            public void onError(Call<TalkMessageResult> call, Throwable error) {
                showSyncFailed();
                chatListener.onSyncFailed();
            }
        });
    }

    /**
     * A host missing SoftKeyboardActivity or InputTypeListener fails here with a
     * ClassCastException. ChatMessageControl is optional: a failed cast is swallowed and
     * chatListener keeps its previous value.
     */
    @Override
    public void onAttach(Context activity) {

        super.onAttach(activity);

        try {
            keyboardHost = (SoftKeyboardActivity) activity;
            inputTypeListener = (InputTypeListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must instance of KeyboardDetectActivity");
        }

        try {
            chatListener = (ChatMessageControl) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If HomeActivity already holds a current contact, its chat is loaded right after the views
     * are set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();

        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "message");

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);

        setupViews();

        if (getActivity() != null) {
            if (((HomeActivity) getActivity()).currentContact != null)
                changeContact(((HomeActivity) getActivity()).currentContact);
        }

        return binding.getRoot();
    }

    /**
     * Closes any open sticker or voice panel as if back was pressed.
     */
    @Override
    public void onPause() {
        super.onPause();

        binding.inputContainer.handleInputEvent(ChatMsgInputView.InputEvent.BACK_KEY_PRESSED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pairs with addOnScrollListener in refreshChatList.
     */
    @Override
    public void onDetach() {

        binding.chatList.removeOnScrollListener(scrollListener);

        super.onDetach();
    }

    /**
     * Pairs with addKeyboardListener in onStart, so keyboard events only arrive between start and
     * stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        keyboardHost.removeKeyboardListener(this);

        chatAdapter.clearSelection();
    }

    /**
     * Only hiding is passed on; the input view reacts when the keyboard closes.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (visible == false) {
            binding.inputContainer.onKeyboardHidden();
        }
    }

    /**
     * Sticker and voice modes hide the soft keyboard, while text mode leaves it. If the newest row
     * is showing, a scroll back to it is queued for the next input resize.
     */
    @Override
    public void onInputModeChanged(InputMode inputMode) {
        inputType = inputMode;
        switch (inputMode) {
            case STICKER:
            case VOICE:
                keyboardHost.hideKeyboard(binding.inputContainer.getInputView());
                break;
        }
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            scrollToBottomPending = true;
        }

        if(inputTypeListener != null) {
            inputTypeListener.onInputTypeChanged(inputMode);
        }
    }

    /**
     * The message is shown at index 0, the bottom, and scrolled to before it is stored and sent.
     */
    @Override
    public void onMessageReady(TalkMessageLocalItem item) {
        chatAdapter.prependMessage(item);
        chatAdapter.notifyItemInserted(0);
        binding.chatList.smoothScrollToPosition(0);
        sendMessage(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        keyboardHost.addKeyboardListener(this);
    }

    /**
     * The list's bottom padding follows the input height so the newest rows stay above the input;
     * it is set only when it differs.
     */
    @Override
    public void onInputAreaResized(int inputWidth, int inputHeight) {

        if (binding.chatList.getPaddingBottom() != inputHeight) {
            binding.chatList.setPadding(0, binding.chatList.getPaddingTop(), 0, inputHeight);
        }

        // In TEXT mode the scroll runs 200 ms later through a Handler on the current thread's
        // Looper; other modes scroll at once. Both paths clear the flag after scrolling.
        if (scrollToBottomPending && inputType.name().equals("TEXT")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.chatList.scrollToPosition(0);
                    scrollToBottomPending = false;
                }
            }, 200);
        } else if (scrollToBottomPending) {
            binding.chatList.scrollToPosition(0);
            scrollToBottomPending = false;
        }
    }

    /**
     * Play first tries the user's own recorded file, then a cached download in the sender's
     * folder, and downloads only when neither exists. Pause registers a listener that deselects
     * the row when playback stops. Cancel-send and retry-send act on the row's local id.
     */
    @Override
    public void onItemClick(View v, TalkMessageLocalItem item, int position) {
        switch (v.getId()) {
            case R.id.btn_play: {
                WatchApp.getInstance().getDeviceInfo().logEvent("message", "chatting", "play_voice_msg");
                cancelRecording();
                String filePath = null;

                if (item.getUserType() == SenderType.ME && item.getContent().getInteranlFilePath() != null) {
                    File file = new File(item.getContent().getInteranlFilePath());
                    if (file.exists()) {
                        filePath = item.getContent().getInteranlFilePath();
                        playVoiceFile(filePath, item, position);
                    }
                }

                // filePath stays null when the message is not the user's own or its recording no
                // longer exists.
                if (filePath == null) {

                    String fileName = FileUtil.fileNameFromUrl(item.getContent().getDownload().getUrl());
                    String senderName = "";
                    if (item.getUserType() == SenderType.ME) {
                        senderName = "";
                    } else {
                        senderName = contact.getName();
                    }

                    if (fileName != null && FileUtil.fileExists(context, senderName, fileName)) {
                        if (item.getUserType() == SenderType.ME) {
                            filePath = FileUtil.getFilePath(context, fileName);
                        } else {
                            filePath = FileUtil.getFilePath(context, senderName, fileName);
                        }
                        playVoiceFile(filePath, item, position);
                    } else {
                        downloadVoiceFile(item, position);
                    }
                }
                break;
            }
            case R.id.btn_pause: {
                addListener(new PlaybackListener() {
                    @Override
                    public void onSuccess() {
                        chatAdapter.deselectItem(item, position);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // keyboardHost is the host activity and is used here as the Context for
                        // the toast.
                        Toast.makeText(keyboardHost, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            }
            case R.id.btn_cancel_send:
                updateMessageProgress(item.getId(), position);
                break;
            case R.id.btn_retry_send:
                resendMessage(item, position);
                break;
        }
    }

    /**
     * The retry button restarts the sync from the newest stored message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                loadTalks(null);
                break;
        }
    }

    /**
     * Clears any selected voice row before the input view switches to the client-request voice
     * state.
     */
    @Override
    public void prepareRecognition() {
        super.prepareRecognition();

        chatAdapter.clearSelection();

        binding.inputContainer.setVoiceStatus(VoiceState.CLIENT_REQUEST);
    }

    @Override
    public void onPermissionMissing() {

        binding.inputContainer.onBackPressed();
    }

    /**
     * This and the recognizer callbacks below only move the input view's voice state: cancel to
     * INIT, error to ERROR, stop to STOP_RECORDING, reset to START_RECORDING.
     */
    @Override
    public void onCancelled() {

        binding.inputContainer.setVoiceStatus(VoiceState.INIT);
    }

    @Override
    public void onError(int error) {
        binding.inputContainer.setVoiceStatus(VoiceState.ERROR);
    }

    /**
     * Re-applies the watch-enabled flag from DashboardFragment.recentlyRecorded unless the
     * activity is finishing, the same step changeContact takes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null)
            if(!getActivity().isFinishing()) {
                ((HomeActivity) getActivity()).setWatchEnabled(DashboardFragment.recentlyRecorded);
            }
    }

    @Override
    public void setExtraWords(ArrayList<String> packageNames) {
        super.setExtraWords(packageNames);
    }

    @Override
    public void setHintWords(ArrayList<String> voiceHintList) {
        super.setHintWords(voiceHintList);
    }

    @Override
    public void onStopped() {

        binding.inputContainer.setVoiceStatus(VoiceState.STOP_RECORDING);
    }

    @Override
    public void onReset() {

        binding.inputContainer.setVoiceStatus(VoiceState.START_RECORDING);
    }

    /**
     * A text result is handled the same as a stop.
     */
    @Override
    public void onResultText(String textResult) {
        onStopped();
    }

    /**
     * The panel closes when ChatMsgInputView.voiceRecorded is set or the result is non-empty. The
     * state becomes RECORDING_COMPLETE in every case.
     */
    @Override
    public void onResultReady(String result, String originalResult) {

        if (ChatMsgInputView.voiceRecorded || !result.equals("")) {
            binding.inputContainer.handleInputEvent(ChatMsgInputView.InputEvent.BACK_KEY_PRESSED);
        }

        binding.inputContainer.setVoiceStatus(VoiceState.RECORDING_COMPLETE);
    }

    /**
     * Back handling: while recording it resets the recognizer, clears the selection and reports
     * the press as handled. Otherwise the input view decides.
     */
    @Override
    public boolean isChecked() {

        if (isRecording()) {

            resetRecognizer();

            chatAdapter.clearSelection();

            return true;
        }

        return binding.inputContainer.onBackPressed();
    }

    /**
     * Items that are null or from another channel are dropped. TALK_RECEIVE only moves the read
     * marks to its last read talk id. Any other type is added as a new row, then sent as a read
     * receipt and marked read.
     */
    public void onMessageReceived(TalkMessageLocalItem item) {
        if (item == null)
            return;

        if (item.getChannelId() != channelId)
            return;

        switch (item.getMessageType()) {

            case TALK_RECEIVE:
                chatAdapter.markReadUpTo(item.getLastReadTalkId());
                chatAdapter.notifyDataSetChanged();
                break;
            default:
                // The first visible position and its view are captured before the prepend so the
                // list can keep the same message in place.
                int pos = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(pos);
                chatAdapter.prependMessage(item);
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    binding.chatList.smoothScrollToPosition(0);
                } else {
                    if (binding != null && binding.inputContainer != null && view != null) {
                        // After the prepend the old row is at pos + 1. The offset is the gap
                        // between its bottom and the input's top: input top 1500, view top 1300
                        // and height 100 give 100 px.
                        layoutManager.scrollToPositionWithOffset(pos + 1, binding.inputContainer.getTop() - view.getTop() - view.getHeight());
                    }
                }

                chatAdapter.notifyDataSetChanged();

                sendReadReceipt();

                markAsRead();
                break;
        }
    }

    /**
     * The list is emptied and the input closed before the switch. A null contact keeps the
     * previous contact and channel but still resyncs them. talkUserId is re-read on every call.
     */
    public void changeContact(ContactData contact) {
        if (getActivity() != null) {
            if(!getActivity().isFinishing()) {
                ((HomeActivity) getActivity()).setWatchEnabled(DashboardFragment.recentlyRecorded);
            }
        }
        chatAdapter.clearMessages();
        chatAdapter.notifyDataSetChanged();
        binding.inputContainer.handleInputEvent(ChatMsgInputView.InputEvent.BACK_KEY_PRESSED);

        if (contact != null) {
            this.contact = contact;
            channelId = contact.getTalkChannelId();

            binding.inputContainer.setWatchVersion(contact);
        }

        talkUserId = WatchApp.getInstance().getAuthManager().getUserId();

        loadTalks(null);
    }

    /**
     * Requires a contact already set by changeContact. Updates for a different contact id are
     * ignored.
     */
    public void updateContact(ContactData contact) {
        if (contact != null) {
            if (this.contact.getId() == contact.getId()) {
                this.contact = contact;
            }
        }
    }

    /**
     * The keyboard is hidden first. A my_place/add/ link stores its coordinates and starts the
     * place flow. Any other link opens DeepLinkHelper's intent, with my_place links gated on
     * location-view permission. With no intent, a "date" parameter opens map history, also gated
     * on that permission, and a non-empty "dashboard" parameter switches to the dashboard tab.
     */
    @Override
    public void onActionRequested(String link, String fromScip) {
        keyboardHost.hideKeyboard(binding.inputContainer.getInputView());

        if (!TextUtils.isEmpty(link) && link.contains("my_place/add/")) {
            Uri uri = Uri.parse(link);
            WatchApp.getInstance().getDeviceInfo().logEvent("message", "myplace", "bot_suggested_myplace", fromScip);
            this.latitude = uri.getQueryParameter("latitude");
            this.longitude = uri.getQueryParameter("longitude");
            showPermissionDialog();
        } else {
            Intent intent = DeepLinkHelper.handleDeepLinkString(context, link, fromScip);
            if (intent != null) {
                if (!TextUtils.isEmpty(link) && link.contains("my_place")) {
                    if (contact.isLocationViewPermission()) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.map_empty_view_desc), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(intent);
                }
            } else {
                HashMap<String, String> hashMap = DeepLinkHelper.parseDeepLinkParams(context, link, fromScip);
                if (hashMap != null) {
                    if (hashMap.containsKey("date")) {
                        if (contact.isLocationViewPermission()) {
                            String date = hashMap.get("date");
                            String mapId = hashMap.get("mapId");
                            Intent historyIntent = null;
                            // An empty date opens the history screen without a date; otherwise the
                            // date and mapId are passed on.
                            if (!TextUtils.isEmpty(date)) {
                                historyIntent = Map2HistoryActivity.createIntentForDate(getActivity(), date, mapId);
                            } else {
                                historyIntent = Map2HistoryActivity.createIntent(getActivity());
                            }
                            startActivity(historyIntent);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.map_empty_view_desc), Toast.LENGTH_SHORT).show();
                        }
                    } else if (hashMap.containsKey("dashboard")) {
                        if (!hashMap.get("dashboard").equals("")) {
                            if (getActivity() != null)
                                ((HomeActivity) getActivity()).showDashboardTab();
                        }
                    }
                }
            }
        }
    }

    /**
     * A profile action stops any recording, resets the recognizer and clears the selected voice
     * row.
     */
    @Override
    public void onFirstAction(View v) {

        cancelRecording();

        resetRecognizer();

        if (chatAdapter != null) {
            chatAdapter.clearSelection();
        }
    }

    @Override
    public void onSecondAction(View v) {

        keyboardHost.hideKeyboard(binding.inputContainer.getInputView());
    }

    /**
     * Handles only the place editor's OK result, and only when the tab-type extra is present. A
     * school saves tab index 1. An academy saves 2 if slot 2 was a placeholder; otherwise, like a
     * custom place, it saves the last index when WHICH is -1 or 0 (a missing extra reads as -1).
     * Example: 6 places save 5. Any other type saves nothing, and all of these cases then open
     * MyPlaceActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "myplace_last_tab_preference");
            if (data.hasExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE")) {
                if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("school")) {
                    prefsHelper.putInt("myplace_last_tab_key", 1);
                } else if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("academy")) {
                    if (places.get(2).getId() == -1) {
                        prefsHelper.putInt("myplace_last_tab_key", 2);
                    } else {
                        if (data.hasExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH")) {
                            if (data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) == -1 || data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) == 0) {
                                prefsHelper.putInt("myplace_last_tab_key", places.size() - 1);
                            }
                        }
                    }
                } else if (data.getStringExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_TAB_TYPE").equalsIgnoreCase("custom")) {
                    if (data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) == -1 || data.getIntExtra("EXTRA_NAME_MY_PLACE_ADD_OR_MODIFY_WHICH", -1) == 0) {
                        prefsHelper.putInt("myplace_last_tab_key", places.size() - 1);
                    }
                }
                startActivity(MyPlaceActivity.createIntent(getActivity(), contact.getUserId()));
            }
        }
    }
}
