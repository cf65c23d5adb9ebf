/*
 * Runs as a started Android service that keeps the app's WebSocket supplied with a message
 * listener and opens the connection when it is down. Each start command builds a new listener and
 * hands it to the shared API service. If no socket is connected, it asks the route API for a
 * socket URL, stores it in the auth manager and connects. Incoming text frames are parsed with the
 * API service's Gson into a CommonItemWS and sent out as LocalBroadcastManager intents. Commands
 * go to dashboard or map receivers, and home and watch-list events go to their own actions. Chat
 * messages are written through TalkMessageDao and published on ChatEventBus.
 */
package com.naver.labs.watch.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.home.chat.ChatEventBus;
import com.naver.labs.watch.component.home.chat.type.ChatNoticeType;
import com.naver.labs.watch.constant.WatchCommand;
import com.naver.labs.watch.model.TalkContentLocalItem;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.storage.talk.TalkMessageDao;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Response;

import java.lang.reflect.Type;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.talk.BotMessage;
import watch.labs.naver.com.watchclient.model.talk.DashNotification;
import watch.labs.naver.com.watchclient.model.talk.TalkMessage;
import watch.labs.naver.com.watchclient.model.websocket.CommonItemWS;
import watch.labs.naver.com.watchclient.model.websocket.WSRouteItem;

public class WebSocketService extends Service {

    /**
     * Static, so the listener outlives any one service instance. Each onStartCommand overwrites it
     * before passing it to the API service.
     */
    private static WebSocketListener socketListener;

    public WebSocketService() {
    }

    /**
     * Calling this while the service already runs reruns onStartCommand. That registers a fresh
     * listener and reconnects only if the socket is down.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, WebSocketService.class));
    }

    /**
     * Stopping the service does not close the socket here, because onDestroy only calls the base
     * class.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, WebSocketService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new listener instance is built on every start command and replaces the socket's listener.
        socketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                super.onOpen(webSocket, response);
            }

            // Binary frames are not handled; only the base listener is called.
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Logger.debug("socket msg = " + text);

                // The anonymous TypeToken subclass keeps the generic arguments, so Gson can build
                // TalkMessage content and a DashNotification notification.
                Type type = new TypeToken<CommonItemWS<TalkMessage, DashNotification>>() {
                }.getType();
                CommonItemWS<TalkMessage, DashNotification> message = WatchApp.getApiService().getGson().fromJson(text, type);

                // A null result, which Gson gives for an empty frame, is ignored.
                if (message != null) {
                    // Commands are handled before the sender check below, so a CMD from the user's
                    // own id still gets through. Every CMD ends the handler at the return below,
                    // whether or not a broadcast was sent.
                    if (message.getMessageType().equals("CMD")) {
                        Logger.debug("web socket in CMD!");
                        if (message.getNotification() != null) {
                            // Stays null for command types that have no case, which skips the
                            // broadcast.
                            Intent intent = null;
                            // A type name not in WatchCommand ends the handler before any
                            // broadcast.
                            WatchCommand command;
                            try {
                                command = WatchCommand.valueOf(message.getNotification().getType());
                            } catch (IllegalArgumentException e) {
                                return;
                            }
                            switch (command) {
                                // The four mode-like commands share one dashboard action and carry
                                // the command's mode and value unchanged as extras.
                                case CMD:
                                case AUTOPOSITIONING:
                                case POWERSAVEMODE:
                                case SCHOOLMODE:
                                    Logger.debug("web socket in mode!");
                                    intent = new Intent("BRODCAST_DASHBOARD_MSG_ACTION");
                                    intent.putExtra("BRODCAST_DASHBOARD_EXTRA_MODE", message.getNotification().getCmd().getMode());
                                    intent.putExtra("BRODCAST_DASHBOARD_EXTRA_VALUE", message.getNotification().getCmd().getValue());

                                    break;
                                case POSITIONING_DONE:
                                    Logger.debug("web socket in Position done!");

                                    // Map receivers get only the failed flag of the positioning
                                    // result.
                                    intent = new Intent("BRODCAST_MAP_MSG_ACTION");
                                    intent.putExtra("BRODCAST_MAP_EXTRA_FAILED", message.getNotification().getFailed());

                                    break;

                                default:
                                    break;
                            }
                            if(intent != null){

                                LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(intent);
                            }

                        }

                        return;
                    }


                    // Frames sent by the signed-in user are skipped unless their content type is
                    // CALL; CALL content passes from any sender.
                    if (!message.getFrom().getId().equals(WatchApp.getInstance().getAuthManager().getUserId()) || message.getContent().getType().equals("CALL")) {

                        // The repeal case is matched by a substring search on the raw frame text.
                        // The raw JSON is then parsed again to read the string at content.message,
                        // which goes to the home screen as type 3.
                        if (message.getMessageType().equals("INFORM") && text.contains("REPEAL_WATCH_AGREEMENT"))
                        {
                            Logger.info("REPEAL_WATCH_AGREEMENT");
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = jsonParser.parse(text).getAsJsonObject();
                            JsonObject content = jsonObject.get("content").getAsJsonObject();
                            String repealMessage = content.get("message").getAsString();
                            Logger.info("message : " + repealMessage);

                            Intent ListIntent = new Intent("BROAD_CAST_HOME_MSG_ACTION");
                            ListIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_TYPE", 3);
                            ListIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_MESSAGE", repealMessage);
                            LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(ListIntent);

                            return;
                        }
                        else if(message.getMessageType().equals("INFORM") && message.getContent().getType().equals("NOTICE"))
                        {
                            // An INFORM notice carries nothing to the receiver and is not stored;
                            // it only asks the watch list to refresh.
                            Intent Intent1 = new Intent("BRODCAST_WATCH_LIST_MSG_ACTION");
                            LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(Intent1);

                            return;
                        }

                        // Converts the content to the local chat model; a null result ends
                        // handling with nothing stored or broadcast.
                        TalkMessageLocalItem localItem = TalkMessageLocalItem.valueOf(message.getContent());
                        DashNotification notification = message.getNotification();

                        if (localItem != null) {

                            // A watch reset, by the plain or the QR path, first wipes the
                            // channel's stored chat. This branch neither inserts the message nor
                            // publishes it on ChatEventBus.
                            if (localItem.getBotSubType().equals(ChatNoticeType.WATCH_INITIALIZED.toString())
                             || localItem.getBotSubType().equals(ChatNoticeType.WATCH_QR_INITIALIZED.toString())) {

                                Logger.info(ChatNoticeType.WATCH_INITIALIZED.toString() + " sendBroadcast");
                                TalkMessageDao.deleteByChannel(localItem.getChannelId());  // 전체 메세지 삭제하기
                                // Assumes at least one content item whose first entry is a
                                // TalkContentLocalItem with at least one bot message; its label
                                // becomes the home-screen text for type 1.
                                BotMessage botMessage = ((TalkContentLocalItem)localItem.getContents().get(0)).getBotMessage().get(0);
                                String Message = botMessage.getLabel();

                                Intent nameIntent = new Intent("BROAD_CAST_HOME_MSG_ACTION");
                                nameIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_TYPE", 1);
                                nameIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_MESSAGE", Message);
                                LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(nameIntent);

                                // The same label is also kept as the pending message, shown again
                                // until confirmed, and the watch list is asked to refresh.
                                WatchApp.getInstance().getAuthManager().setPendingMessage(Message);

                                Intent roomIntent = new Intent("BRODCAST_WATCH_LIST_MSG_ACTION");
                                LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(roomIntent);

                            } else {
                                // Location-view permission turned on or off sends home type 2 and
                                // a history message of type 1.
                                if (localItem.getBotSubType().equals(ChatNoticeType.TURN_ON_LOCATION_VIEW_PERMISSION.toString())
                                         || localItem.getBotSubType().equals(ChatNoticeType.TURN_OFF_LOCATION_VIEW_PERMISSION.toString())) {
                                    Logger.info("ACTION_TYPE_LOCATION_VIEW_PERMISSION sendBroadcast");
                                    Intent nameIntent = new Intent("BROAD_CAST_HOME_MSG_ACTION");
                                    nameIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_TYPE", 2);
                                    LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(nameIntent);

                                    Intent historyIntent = new Intent("BRODCAST_M2HISTORY_MSG");
                                    historyIntent.putExtra("BRODCAST_M2HISTORY_MSG_TYPE", 1);
                                    LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(historyIntent);

                                } else if (localItem.getBotSubType().equals(ChatNoticeType.LOCATION_USE_NOTIFY.toString())) {
                                    // A location-use notice sends settings type 2 and home type 4.
                                    Logger.info("LOCATION_USE_NOTIFY sendBroadcast");
                                    Intent nameIntent = new Intent("BRODCAST_HOME_SETTING_ACTION");
                                    nameIntent.putExtra("BRODCAST_SETTING_MSG_ACTION_TYPE", 2);
                                    LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(nameIntent);

                                    Intent homeIntent = new Intent("BROAD_CAST_HOME_MSG_ACTION");
                                    homeIntent.putExtra("BROAD_CAST_HOME_MSG_ACTION_TYPE", 4);
                                    LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(homeIntent);
                                }

                                // Every non-reset message, including those matched just above,
                                // also sends the dashboard an intent with no extras. This happens
                                // before the notification-check filter can return.
                                Intent intent = new Intent("BRODCAST_DASHBOARD_MSG_ACTION");
                                LocalBroadcastManager.getInstance(WebSocketService.this).sendBroadcast(intent);

                                // Notification check messages are not stored while notifications are enabled
                                if (localItem.getBotSubType().equals(ChatNoticeType.CHECK_NOTIFICATION.toString())
                                        && NotificationManagerCompat.from(WebSocketService.this).areNotificationsEnabled()) {
                                    return;
                                }

                                // INFORM messages move the read marker up to this item instead of
                                // being inserted; other types go through insertWithDateDivider.
                                if (message.getMessageType().equals("INFORM")) {
                                    TalkMessageDao.markReadUpToItem(localItem);
                                } else {
                                    TalkMessageDao.insertWithDateDivider(localItem);
                                }
                                // Notify bus
                                ChatEventBus.getInstance().publish(localItem);
                            }

                        }
                    }
                }
            }
        };
        // Registered before the connection check, so an already open socket also switches to the
        // new listener.
        WatchApp.getApiService().setListener(socketListener);

        // A route is fetched only when disconnected; a connected socket keeps its current URL.
        if (!WatchApp.getApiService().isConnected()) {
           // The route request is asynchronous, so onStartCommand returns before the socket
           // connects.
           WatchApp.getInstance().getApiClient().getRouteApi().getWsRoute().enqueue(new WatchCallback<CommonItem<WSRouteItem>>(getBaseContext()) {
               @Override
               public void handleError(Response<CommonItem<WSRouteItem>> response, W1ServerError e) {
                   // A server error stores an empty URL and leaves the socket unconnected.
                   WatchApp.getInstance().getAuthManager().setWsUrl("");
               }

               @Override
               public void onSuccess(Call<CommonItem<WSRouteItem>> call, Response<CommonItem<WSRouteItem>> response) {
                   // The route URL is stored and the socket is opened at it. A null body would
                   // throw here.
                   String routeUrl = response.body().getData().getUrl();
                   WatchApp.getInstance().getAuthManager().setWsUrl(routeUrl);
                   WatchApp.getApiService().connect(routeUrl);
               }

               @Override
               public void onError(Call<CommonItem<WSRouteItem>> call, Throwable t) {
                   // A network failure is handled the same way as a server error: an empty URL is
                   // stored and no connect is made.
                   WatchApp.getInstance().getAuthManager().setWsUrl("");
               }
           });
        }

        // With START_NOT_STICKY, Android does not recreate the service on its own after killing
        // the process. The socket setup runs again only on the next start call.
        return START_NOT_STICKY;
    }

}
