/*
 * Collects the app's server, API, client and market settings from string resources into one object
 * that other code reads through getters. The constructor overwrites every field initializer except
 * apiVersion and store, so only those two keep their initial values. After construction, logLevel
 * is the only setting that can change, through setLogLevel.
 */
package com.naver.labs.watch.config;

import android.content.Context;

import com.naver.labs.watch.R;
import com.naver.labs.watch.constant.Market;

public class AppConfig {
    /**
     * Fixed at "2" for every instance; no resource or setter changes it.
     */
    private String apiVersion = "2";
    private String store = "google";
    private String flavor = "dev";
    private String serverUrl = "http://";
    private String logLevel = "NONE";
    private String marketUri = "";
    private long connectionTimeout = 30000;

    private String acUrl = "";
    private String inUrl = "";
    private String inSecUrl = "";
    private String rgUrl = "";
    private String clovaAuthUrl = "";
    private String clientId = "";
    private String clientSecret = "";
    private String clientName = "";

    private String wsServerUrl = "https://";
    private int noticeServerType = 0;

    public AppConfig(Context context) {
        flavor = context.getString(R.string.product_flavors);
        serverUrl = context.getString(R.string.server_url);
        logLevel = context.getString(R.string.server_api_log_level);

        Market market = Market.fromCode(context.getString(R.string.product_market));
        marketUri = context.getString(R.string.product_market_uri);
        // The timeout resource must hold a plain integer string; anything else makes
        // Long.parseLong throw NumberFormatException, and construction fails.
        connectionTimeout = Long.parseLong(context.getString(R.string.server_connection_timeout));


        // naver
        String naverServerUrl = context.getString(R.string.naver_server_url);
        clientId = context.getString(R.string.naver_api_client_id);
        clientSecret = context.getString(R.string.naver_api_secret);
        clientName = context.getString(R.string.naver_api_client_name);

        acUrl = context.getString(R.string.naver_ac_url);
        inUrl = context.getString(R.string.naver_in_url);
        inSecUrl = context.getString(R.string.naver_in_sec_url);
        rgUrl = context.getString(R.string.naver_rg_url);
        clovaAuthUrl = context.getString(R.string.clova_auth_url);

        wsServerUrl = context.getString(R.string.ws_server_url);
        // As with the timeout, this resource must parse as an int or Integer.parseInt throws and
        // construction fails.
        noticeServerType = Integer.parseInt(context.getString(R.string.naver_notice_server_type));
    }

    public String getStore() {
        return store;
    }

    /**
     * The only setter, so logLevel can differ from the resource value after construction while
     * every other setting stays as loaded.
     */
    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getClovaAuthUrl() {
        return clovaAuthUrl;
    }

    public String getMarketUri() {
        return marketUri;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getAcUrl() {
        return acUrl;
    }

    public String getInSecUrl() {
        return inSecUrl;
    }

    public String getInUrl() {
        return inUrl;
    }

    public int getNoticeServerType() {
        return noticeServerType;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWsServerUrl() {
        return wsServerUrl;
    }

    public String getRgUrl() {
        return rgUrl;
    }
}
