package com.naver.labs.watch.host;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the phone's download manager (a device part: Robolectric's only records the
 * requests). Each enqueued request's URL is fetched on the download manager's own thread into the
 * request's destination; a request with none is saved in the public Downloads directory under the
 * name the URL gives. Then, on the main thread, a query reports the download STATUS_SUCCESSFUL with
 * its size (STATUS_FAILED if the fetch failed) and ACTION_DOWNLOAD_COMPLETE is broadcast with its
 * id, as on a phone. Registered as a Robolectric shadow of android.app.DownloadManager.
 */
@Implements(DownloadManager.class)
public class DeviceDownloads extends ShadowDownloadManager {

    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        final long id = super.enqueue(request);
        final ShadowRequest download = Shadow.extract(request);
        if (download.getDestination() == null) {
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            downloads.mkdirs();
            String name = URLUtil.guessFileName(download.getUri().toString(), null, null);
            request.setDestinationUri(Uri.fromFile(new File(downloads, name)));
        }
        download.setStatus(DownloadManager.STATUS_RUNNING);
        final Context app = RuntimeEnvironment.getApplication();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = -1;
                try (InputStream in = new URL(download.getUri().toString()).openStream()) {
                    size = Files.copy(in, Paths.get(download.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final long fetched = size;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        download.setStatus(fetched < 0 ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
                        download.setTotalSize(fetched);
                        download.setBytesSoFar(Math.max(fetched, 0));
                        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
                    }
                });
            }
        }, "DownloadManager").start();
        return id;
    }
}
