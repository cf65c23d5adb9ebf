/*
 * Static front for the api2 talk interface: each method fetches the interface from the app's
 * ApiClient and returns the Retrofit Call unexecuted, so the caller chooses enqueue or execute and
 * can cancel it.
 */
package com.naver.labs.watch.common.network;

import com.naver.labs.watch.WatchApp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.talk.TalkChannel;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageResult;
import watch.labs.naver.com.watchclient.model.talk.TalkSendResult;

/**
 * The talk calls of the server API (api2 TalkApi) as the chat screens name them.
 */
public class TalkApi {

    /**
     * Looked up on every call rather than cached, so it follows whichever ApiClient the app holds
     * at that moment.
     */
    private static app.network.api2.TalkApi api() {
        return WatchApp.getInstance().getApiClient().getTalkApi();
    }

    public static Call<CommonItem<List<TalkChannel>>> getChannels() {
        return api().getMyChannels();
    }

    public static Call<TalkMessageResult> getMessages(int channelId, String sinceId) {
        return api().getTalksSince(channelId, sinceId);
    }

    public static Call<CommonItem<TalkSendResult>> sendText(int channelId, String text) {
        return api().sendText(channelId, text);
    }

    public static Call<CommonItem<TalkSendResult>> sendSticker(int channelId, String bundleId, String stickerId) {
        return api().sendSticker(channelId, bundleId, stickerId);
    }

    public static Call<CommonItem<TalkSendResult>> sendReadReceipt(int channelId, String talkId) {
        // A read receipt is the api2 receiveTalk call with the given talk id.
        return api().receiveTalk(channelId, talkId);
    }

    /**
     * Passes the voice part with sttText and duration straight through; nothing in this method
     * reports upload progress.
     */
    public static Call<CommonItem<TalkSendResult>> sendTalkMessageWithProgress(int channelId, String sttText, double duration, MultipartBody.Part voice) {
        return api().sendVoice(channelId, sttText, duration, voice);
    }

    public static Call<ResponseBody> downloadFile(String url) {
        return api().downloadFile(url);
    }
}
