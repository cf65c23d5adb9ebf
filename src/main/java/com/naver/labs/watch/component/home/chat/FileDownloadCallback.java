/*
 * Handles a voice file download started by ChatFragment.downloadVoiceFile. On a server or network
 * error it clears the row's downloading flag and redraws the row. On success it hands the body to
 * FileSaveTask, which saves and then plays the file. Its fields carry the sender folder name, url,
 * message and row position the task needs.
 */
package com.naver.labs.watch.component.home.chat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import watch.labs.naver.com.watchclient.error.W1ServerError;

class FileDownloadCallback extends WatchCallback<ResponseBody> {
    final ChatFragment fragment;
    final String senderName;
    final String url;
    final TalkMessageLocalItem item;
    final int position;

    FileDownloadCallback(ChatFragment fragment, Context context, String senderName, String url, TalkMessageLocalItem item, int position) {
        super(context);

        this.fragment = fragment;
        this.senderName = senderName;
        this.url = url;
        this.item = item;
        this.position = position;
    }

    @Override
    public void handleError(Response<ResponseBody> response, W1ServerError error) {
        item.getContent().setDonwloading(false);
        fragment.chatAdapter.notifyItemChanged(position);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The downloading flag stays set until the task ends; saving runs off the thread that
        // delivers this callback.
        new FileSaveTask(this, response).execute();
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable error) {
        item.getContent().setDonwloading(false);
        fragment.chatAdapter.notifyItemChanged(position);
    }
}
