/*
 * Turns bot-message deep links into navigation. handleDeepLinkString parses a string and passes
 * the Uri to handleDeepLink, which uses the Uri host to pick a screen or system-settings Intent
 * and logs a "message" event tagged with messageId. parseDeepLinkParams reads map and dashboard
 * links into a key/value map instead of an Intent. Both methods use the WatchApp singleton, and
 * handleDeepLink also reads the last selected watch from its auth manager.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.home.settings.SettingsFragment;
import com.naver.labs.watch.component.home.setting.watch.WatchListActivity;
import com.naver.labs.watch.component.home.setting.watch.contact.ContactDetailActivity;
import com.naver.labs.watch.component.home.setting.watch.friend.FriendListActivity;
import com.naver.labs.watch.component.home.setting.watch.locationusenotify.LocationUseNotifyActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.setting.watch.parent.ParentsListActivity;
import com.naver.labs.watch.component.home.setting.watch.profile.WatchProfileActivity;

import java.util.HashMap;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class DeepLinkHelper {

  /**
   * Returns null for a null or empty string without touching WatchApp. Otherwise it returns
   * whatever handleDeepLink builds.
   */
  public static Intent handleDeepLinkString(final Context context, String deeplink,
      String messageId) {
    if (!TextUtils.isEmpty(deeplink)) {
      return handleDeepLink(context, Uri.parse(deeplink), messageId);
    }
    return null;
  }

  public static Intent handleDeepLink(final Context context, Uri data,
      String messageId) {
    Intent deepLinkIntent = null;
    // 상대 id
    ContactData friend = WatchApp.getInstance().getAuthManager().getLastWatch();
    // friendId stays "" when no watch is selected. The parent_list and set_parents branches
    // read friend itself, so they build nothing without a selected watch.
    String friendId = "";
    if (friend != null) {
      friendId = friend.getUserId();
    }

    // The watch lookup above runs even when data is null, so WatchApp must already be set up
    // before any call.
    if (data == null) {
      return null;
    }
    String scheme = data.getScheme();
    String host = data.getHost();
    String path = data.getPath();

    if (TextUtils.isEmpty(host)) {
      return null;
    }

    Logger.info("host : " + host + " // path : " + path);

    if ("parent_list".equals(host) && friend != null) {

      deepLinkIntent = ParentsListActivity.createIntent(context, friend.getUserId(), friend.getName(), friend);

      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "watch-setting", "bot_parent", messageId);

    } else if ("contact".equals(host)) {
      // The path only has to contain "set" somewhere. A non-numeric last segment makes parseInt
      // throw NumberFormatException, which is not caught here.
      if (path.contains("set") && !data.getLastPathSegment().equals("")) {
        int position = Integer.parseInt(data.getLastPathSegment());
        deepLinkIntent = ContactDetailActivity.createIntentById(context, friendId, position, true);

        WatchApp.getInstance().getDeviceInfo()
            .logEvent("message", "watch-setting", "bot_watch_contact", messageId);
      }

    } else if ("my_place".equals(host)) {

      // Exactly "/show" opens the place list. Any other path needs a numeric last segment, e.g.
      // "/edit/1" opens place 1. An empty last segment returns null before any event is logged.
      if ("/show".equals(path)) {
        deepLinkIntent = MyPlaceActivity.createIntent(context, friendId);
      } else {
        if (TextUtils.isEmpty(data.getLastPathSegment())) {
          return deepLinkIntent;
        }
        int position = Integer.parseInt(data.getLastPathSegment());
        deepLinkIntent = MyPlaceActivity.createIntent(context, friendId, position, true);
      }
      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "myplace", "bot_myplace", messageId);

    } else if ("notification".equals(host)) {
      deepLinkIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
      // Android O and newer read the package from the android.provider.extra.APP_PACKAGE extra;
      // older releases read "app_package". The uid extra is added on every version.
      if (Build.VERSION.SDK_INT
          >= Build.VERSION_CODES.O) { //android Version 오레오 버전 이상
        deepLinkIntent.putExtra("android.provider.extra.APP_PACKAGE",
            context.getPackageName());
      } else {
        deepLinkIntent.putExtra("app_package", context.getPackageName());
      }
      deepLinkIntent.putExtra("app_uid", context.getApplicationInfo().uid);

      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "setting", "bot_app_noti", messageId);

    } else if ("map".equals(host)) {

      if ("/set_watch_friends".equals(path)) {
        deepLinkIntent = FriendListActivity.createIntent(context, friendId, friend);
        WatchApp.getInstance().getDeviceInfo()
            .logEvent("message", "watch-setting", "bot_watch_friend_together", messageId);
      }
    } else if ("call".equals(host)) {
      // With no selected watch, the dialer opens with no number filled in.
      deepLinkIntent = new Intent(Intent.ACTION_DIAL);
      if (friend != null) {
        deepLinkIntent.setData(Uri.parse("tel:" + friend.getPhone()));
      }
      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "call", "bot_call", messageId);

    } else if ("private_loaction_info".equals(host)) {

    } else if("view_location_use".equals(host)) {
      deepLinkIntent = LocationUseNotifyActivity.createIntent(context);

    } else if ("show_channel".equals(host)) {

    } else if ("view_watches".equals(host)) {
      deepLinkIntent = WatchListActivity.newIntent(context);

    } else if ("set_parents".equals(host) && friend != null) {

      deepLinkIntent = ParentsListActivity.createIntent(context, friend.getUserId(), friend.getName(), friend);

      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "watch-setting", "bot_parent_invite", messageId);

    } else if ("setting".equals(host)) {
      // Any path containing "location" opens this app's details page in system settings. Other
      // setting paths return null.
      if (path.contains("location")) {
        deepLinkIntent = new Intent();
        deepLinkIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        deepLinkIntent.setData(Uri.parse("package:" + context.getPackageName()));

        WatchApp.getInstance().getDeviceInfo()
            .logEvent("message", "setting", "bot_my_location", messageId);
      }

    } else if ("android_voc".equals(host)) {

      // Builds no Intent, so the caller gets null. It only sets SettingsFragment's static
      // showLogMenu flag and calls startApiClient with "BODY".
      SettingsFragment.showLogMenu = true;
      WatchApp.getInstance().startApiClient("BODY");
    } else if ("profile".equals(host)) {

      // The last segment goes unchanged to WatchProfileActivity. An empty one returns null without
      // logging.
      if (TextUtils.isEmpty(data.getLastPathSegment())) {
        return deepLinkIntent;
      }

      deepLinkIntent = WatchProfileActivity.createIntent(context, data.getLastPathSegment());

      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "watch-setting", "bot_watch_profile", messageId);

    }


    return deepLinkIntent;
  }


  /**
   * Returns null only for an empty string; unknown hosts or paths give an empty map. For example,
   * host "map", path "/show/7" and query date=d1 give {date: d1, mapId: 7}.
   */
  public static HashMap<String, String> parseDeepLinkParams(final Context context, String deeplink,
      String messageId) {
    if (TextUtils.isEmpty(deeplink)) {
      return null;
    }

    Uri data = Uri.parse(deeplink);
    HashMap<String, String> params = new HashMap<String, String>();

    String scheme = data.getScheme();
    String host = data.getHost();
    String path = data.getPath();

    Logger.info("host : " + host + " // path : " + path);

    if ("map".equals(host)) {

      // Plain "/show" maps date to an empty string. A longer path containing "show" takes date
      // from the query (null if absent) and mapId from the last segment. Any other map path
      // returns the empty map without logging.
      if ("/show".equals(path)) {
        params.put("date", "");
      } else {
        if (path.contains("show")) {
          String date = data.getQueryParameter("date");
          String mapId = data.getLastPathSegment();
          params.put("date", date);
          params.put("mapId", mapId);
        } else {
          return params;
        }
      }

      WatchApp.getInstance().getDeviceInfo()
          .logEvent("message", "location", "bot_map", messageId);

    } else if ("dashboard".equals(host)) {
      // Only "/change_mode" fills the map and logs an event; other dashboard paths leave it empty.
      if ("/change_mode".equals(path)) {
        params.put("dashboard", "change_mode");

        WatchApp.getInstance().getDeviceInfo()
            .logEvent("message", "mode", "bot_dashboard", messageId);
      }
    }

    return params;
  }


}
