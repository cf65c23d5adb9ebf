/*
 * Writes a downloaded voice body into the sender's folder in the background, then on the main
 * thread clears the row's downloading flag, redraws it and plays the file. The file name comes
 * from FileUtil.fileNameFromUrl, the same rule onItemClick uses to look up cached files, so later
 * clicks find the saved file instead of downloading again.
 */
package com.naver.labs.watch.component.home.chat;

import android.os.AsyncTask;

import okhttp3.ResponseBody;

import retrofit2.Response;

import com.naver.labs.watch.util.FileUtil;

class FileSaveTask extends AsyncTask<Void, Void, Void> {
    final FileDownloadCallback downloadCallback;
    final Response<ResponseBody> response;

    FileSaveTask(FileDownloadCallback downloadCallback, Response<ResponseBody> response) {

        this.downloadCallback = downloadCallback;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        FileUtil.saveFile(downloadCallback.fragment.context, response.body(), downloadCallback.senderName, FileUtil.fileNameFromUrl(downloadCallback.url));

        return null;
    }

    /**
     * On cancellation the row is reset and redrawn, and nothing is played.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        downloadCallback.item.getContent().setDonwloading(false);
        downloadCallback.fragment.chatAdapter.notifyItemChanged(downloadCallback.position);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        downloadCallback.item.getContent().setDonwloading(false);
        downloadCallback.fragment.chatAdapter.notifyItemChanged(downloadCallback.position);
        String filePath = FileUtil.getFilePath(downloadCallback.fragment.context, downloadCallback.senderName, FileUtil.fileNameFromUrl(downloadCallback.url));


        downloadCallback.fragment.playVoiceFile(filePath, downloadCallback.item, downloadCallback.position);
    }
}
