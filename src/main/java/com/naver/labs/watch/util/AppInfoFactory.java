/*
 * Builds a new AkiParentAppInfo for the watch client. Server endpoints, log level, API version,
 * store, timeout and flavor come from AppConfig. App version, OS version and client id come from
 * AppUtils, using the given Context.
 */
package com.naver.labs.watch.util;

import android.content.Context;

import com.naver.labs.watch.config.AppConfig;

import okhttp3.logging.HttpLoggingInterceptor;

import watch.labs.naver.com.watchclient.model.AkiParentAppInfo;

public class AppInfoFactory {

  public static AkiParentAppInfo toAppInfo(Context context, AppConfig config) {
    AkiParentAppInfo appInfo = new AkiParentAppInfo();
    appInfo.setW1EndPoint(config.getServerUrl());
    appInfo.setWsEndPoint(config.getWsServerUrl());
    // Enum valueOf needs an exact constant name such as "BODY". Any other string throws
    // IllegalArgumentException, and null throws NullPointerException.
    appInfo.setLogLevel(HttpLoggingInterceptor.Level.valueOf(config.getLogLevel()));
    appInfo.setNaverAcUrl(config.getAcUrl());
    appInfo.setNaverInUrl(config.getInUrl());
    appInfo.setNaverInSecUrl(config.getInSecUrl());
    appInfo.setRgNaverEndPoint(config.getRgUrl());
    appInfo.setClovaAuthUrl(config.getClovaAuthUrl());

    appInfo.setVersionName(AppUtils.getVersionName(context));
    appInfo.setOsVersion(AppUtils.getOsVersion());
    appInfo.setUuid(AppUtils.getClientId(context));
    appInfo.setApiVersion(config.getApiVersion());
    appInfo.setApiType(config.getStore());
    appInfo.setConnectionTimeOut(config.getConnectionTimeout());

    appInfo.setProductFlavors(config.getFlavor());
    return appInfo;
  }
}
