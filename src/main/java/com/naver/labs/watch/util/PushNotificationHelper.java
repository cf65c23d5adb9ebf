/*
 * Turns incoming chat messages and generic push payloads into system notifications.
 * showMessageNotification picks the text from the message type and the title and picture URL from
 * the matching watch contact. It may load that picture on a background task before calling
 * postNotification; showNotification calls postNotification directly. postNotification sets up the
 * channels, builds a child notification and a group summary that both open MainActivity, posts
 * them and raises the app badge count.
 */
package com.naver.labs.watch.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.MainActivity;
import com.naver.labs.watch.component.home.chat.KeyValueItem;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.talk.BotMessage;

/**
 * Shows chat and generic notifications. title, message and pushUrl are static and shared by all
 * calls; a picture load keeps its own message's title and text and puts them back before posting.
 */
public class PushNotificationHelper {
    /**
     * This is the id passed to notify; it starts at 0 and is unrelated to the postNotification
     * parameter of the same name that shadows it.
     */
    private static int notificationId;
    private static String title = "알림";
    private static String pushUrl = "";
    private static String message = "";
    private static String groupName = "";


    /**
     * Scans the user's watch contacts for the first one whose talk channel id equals channelId. It
     * returns that contact's picture URL as the label and its name as the value, or null when none
     * matches.
     */
    private static KeyValueItem findChannelInfo(int channelId) {
        List<ContactData> contactList = WatchApp.getInstance().getAuthManager().getMyWatches();

        for (ContactData i : contactList) {
            if (i.getTalkChannelId() == channelId) {
                KeyValueItem data = new KeyValueItem();
                data.setLabel(i.getPictureUrl());
                data.setValue(i.getName());
                return data;
            }
        }
        return null;
    }

    public static void showMessageNotification(Context context, TalkMessageLocalItem talkMessageItem) {

        boolean isIconType = true;

        // TEXT, CALL, STICKER and VOICE leave isIconType true and may get the contact picture; BOT
        // and any other type never trigger a picture load.
        switch (talkMessageItem.getMessageType()) {
            case CALL:
                // also message is text
            case TEXT:
                message = talkMessageItem.getContent().getText();
                break;
            case STICKER:
                message = context.getString(R.string.chat_noti_new_sticker);
                break;
            case VOICE:
                message = context.getString(R.string.chat_noti_new_voice);
                break;
            case BOT:
                // Only the first bot message's label is used, so the bot message list must hold at
                // least one item.
                BotMessage botMessage = talkMessageItem.getContent().getBotMessage().get(0);
                message = botMessage.getLabel();
                isIconType = false;
                break;
            default:
                message = "no message";
                isIconType = false;
                break;
        }

        // title and pushUrl come from the matching contact. Otherwise they fall back to the
        // defaults.
        if (findChannelInfo(talkMessageItem.getChannelId()) != null) {
            // Each findChannelInfo call rescans the contact list. A null name and a null picture
            // URL fall back separately, so a contact can supply its name but no picture.
            if (findChannelInfo(talkMessageItem.getChannelId()).getValue() != null) {
                title = findChannelInfo(talkMessageItem.getChannelId()).getValue();
            } else {
                title = "알림";
            }

            if (findChannelInfo(talkMessageItem.getChannelId()).getLabel() != null) {
                pushUrl = findChannelInfo(talkMessageItem.getChannelId()).getLabel();
            } else {
                pushUrl = "";
            }
        } else {
            title = "알림";
            pushUrl = "";
        }

        Logger.info("push title : " + title);
        Logger.info("push url : " + pushUrl);
        Logger.info("push isIconType : " + isIconType);

        // A picture is loaded only for a non-empty URL on an icon type; otherwise the notification
        // is posted at once with no large icon.
        if (pushUrl != null && !pushUrl.equals("") && isIconType) {
            // talkroom picture.
            final String noticeTitle = title;
            final String noticeMessage = message;
            final String noticeUrl = pushUrl;

            new AsyncTask<Void, Void, Void>() {
                private Bitmap picture;

                @Override
                protected Void doInBackground(Void... params) {
                    // prepare a looper for this worker thread if it has none
                    if (Looper.myLooper() == null)
                        Looper.prepare();

                    try {
                        String appVersion = AppUtils.getVersionName(context);
                        String osVersion = AppUtils.getOsVersion();
                        String clientId = AppUtils.getClientId(context);
                        String token = WatchApp.getInstance().getAuthManager().getWatchTag();
                        String url = noticeUrl;

                        // The image request carries the configured store, the app and API
                        // versions, the client id, the OS version, and the watch tag as the
                        // Authorization header.
                        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
                        headerBuilder.addHeader("X-W1-CTYPE", WatchApp.getInstance().getConfig().getStore());
                        headerBuilder.addHeader("X-W1-CVER", appVersion);
                        headerBuilder.addHeader("X-W1-APIVER", WatchApp.getInstance().getConfig().getApiVersion());
                        headerBuilder.addHeader("X-W1-CID", clientId);
                        headerBuilder.addHeader("X-W1-OSVER", osVersion);
                        headerBuilder.addHeader("Authorization", token);

                        LazyHeaders headers = headerBuilder.build();
                        GlideUrl headerUrl = new GlideUrl(url, headers);

                        // get() blocks until Glide has decoded the image, so this call must stay
                        // on the background thread of doInBackground.
                        picture = (Bitmap) Glide.with(context)
                                .load(headerUrl)
                                .asBitmap()
                                .into(-1, -1)
                                .get();
                        // If loading throws, picture stays null and the notification has no large
                        // icon.
                        picture = toCircleBitmap(picture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // onPostExecute runs on the main thread, so this restore and the post happen
                    // there after the background load ends.
                    title = noticeTitle;
                    message = noticeMessage;
                    postNotification(context, talkMessageItem.getChannelId(), picture, null);
                }
            }.execute();
        } else {
            postNotification(context, talkMessageItem.getChannelId(), null, null);
        }
    }

    /**
     * Posts a generic notification with 0 as both the request code and the channelId extra. The
     * title parameter shadows the static field, which is why the assignment is qualified. A
     * non-empty url becomes the intent data.
     */
    public static void showNotification(Context context, String title, String body, String url) {
        message = body;
        PushNotificationHelper.title = title;
        postNotification(context, 0, null, url);
    }

    public static void setGroupName(String value) {
        groupName = value;
    }

    public static String getGroupName() {
        return groupName;
    }

    /**
     * The notificationId parameter is the chat channel id and is used only for the intent extra
     * and the PendingIntent request code; the static field of the same name is the id given to
     * notify.
     */
    private static void postNotification(Context context, int notificationId, Bitmap bitmap, String url) {

        // On Android O and later both channels are created on every post, and re-creating an
        // existing channel id does not add a second channel. The high-importance channel carries
        // each message and the low-importance one carries the group summary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel androidChannel = new NotificationChannel(Integer.toString(-9998),
                    "AKI PUSH SERVICE", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            androidChannel.setDescription("AKI PUSH SERVICE");
            androidChannel.setVibrationPattern(new long[]{0, 500});
            mNotificationManager.createNotificationChannel(androidChannel);

            NotificationChannel groupChannel = new NotificationChannel(Integer.toString(-9995),
                    "AKI GROUP PUSH", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            groupChannel.setDescription("AKI Push 그룹 채널");
            mNotificationManager.createNotificationChannel(groupChannel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("naver.labs.watch.push");
        if (url != null && !url.equals("")) {
            intent.setData(Uri.parse(url));
        }
        intent.putExtra("channelId", notificationId);
        // The channelId is the request code, so each channel gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras within one channel.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The summary goes to the low-importance channel and shares the group key used by the
        // child notification below, so Android N and later can bundle the children under it.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, Integer.toString(-9995))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setGroupSummary(true)
                .setGroup(Integer.toString(-9998))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);

        summaryBuilder.setChannelId(String.valueOf(-9995));

        if (null != bitmap) {
            // add large icon
            summaryBuilder.setLargeIcon(bitmap);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, Integer.toString(-9998))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setVibrate(new long[]{0, 500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(2)
                .setContentIntent(pendingIntent);

        if (null != bitmap) {
            // add large icon
            notificationBuilder.setLargeIcon(bitmap);
        }
        // On Lollipop and later both notifications switch their small icon from the launcher icon
        // to ic_aki_notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_aki_notification);
            summaryBuilder.setSmallIcon(R.mipmap.ic_aki_notification);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // On N and later each message gets a fresh id, so the first two posts use ids 0 and 1 and
        // stack under the summary, while the summary reuses id -9995 and is replaced each time.
        // Before N the id never increments, so each post replaces the previous notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setChannelId(String.valueOf(-9998));
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setGroup(Integer.toString(-9998));

            notificationManager.notify(PushNotificationHelper.notificationId++, notificationBuilder.build());
            notificationManager.notify(-9995, summaryBuilder.build());
        } else {
            notificationManager.notify(PushNotificationHelper.notificationId, notificationBuilder.build());
        }


        // The badge count rises once per post, whichever branch ran.
        WatchApp.incrementBadgeCount();
    }

    /**
     * Keeps only the pixels inside a circle centred on the bitmap whose radius is half its width.
     * The new ARGB_8888 bitmap starts transparent, and SRC_IN draws the source only where the
     * circle was painted. For a 200x100 bitmap, the circle sits at (100,50) with radius 100, so
     * only the corner regions outside it turn transparent.
     */
    private static Bitmap toCircleBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
