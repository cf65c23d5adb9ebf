/*
 * Holds the settings a client is configured with. These are build and device details (product
 * flavor, OS version, uuid, version name), an HTTP connection timeout and an OkHttp logging level,
 * the API type and version, and several endpoint and URL strings. Each field is written only
 * through its setter and read only through its getter, with no checks or defaults. The strings and
 * the log level therefore stay null, and the timeout stays 0, until they are set.
 */
package watch.labs.naver.com.watchclient.model;

import okhttp3.logging.HttpLoggingInterceptor;

public class AkiParentAppInfo {

    /**
     * Static and final, so it is shared by every instance and is not one of the settable fields
     * below.
     */
    public static final String HMAC_KEY = "YOUR_HMAC_KEY";

    private String productFlavors;
    private String osVersion;
    private String uuid;
    private String versionName;
    /**
     * Kept as a plain long with no time unit attached here, so whoever reads it decides how to
     * apply it.
     */
    private long connectionTimeOut;
    /**
     * Takes OkHttp's HttpLoggingInterceptor levels (NONE, BASIC, HEADERS, BODY), which set how
     * much of each HTTP call is logged. A null value is passed on to the reader as is.
     */
    private HttpLoggingInterceptor.Level logLevel;
    private String apiType;
    private String apiVersion;
    private String w1EndPoint;
    /**
     * The endpoint and URL strings are stored exactly as given; no scheme or trailing slash is
     * added or checked.
     */
    private String wsEndPoint;
    private String rgNaverEndPoint;
    private String naverInUrl;
    private String naverInSecUrl;
    private String naverAcUrl;
    private String clovaAuthUrl;

    public String getApiType() {
        return apiType;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getClovaAuthUrl() {
        return clovaAuthUrl;
    }

    public long getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    public String getNaverAcUrl() {
        return naverAcUrl;
    }

    public String getNaverInSecUrl() {
        return naverInSecUrl;
    }

    public String getNaverInUrl() {
        return naverInUrl;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getProductFlavors() {
        return productFlavors;
    }

    public String getRgNaverEndPoint() {
        return rgNaverEndPoint;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getW1EndPoint() {
        return w1EndPoint;
    }

    public String getWsEndPoint() {
        return wsEndPoint;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setClovaAuthUrl(String clovaAuthUrl) {
        this.clovaAuthUrl = clovaAuthUrl;
    }

    /**
     * Accepts any long, including zero or negative values, without validation.
     */
    public void setConnectionTimeOut(long connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setNaverAcUrl(String naverAcUrl) {
        this.naverAcUrl = naverAcUrl;
    }

    public void setNaverInSecUrl(String naverInSecUrl) {
        this.naverInSecUrl = naverInSecUrl;
    }

    public void setNaverInUrl(String naverInUrl) {
        this.naverInUrl = naverInUrl;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProductFlavors(String productFlavors) {
        this.productFlavors = productFlavors;
    }

    public void setRgNaverEndPoint(String rgNaverEndPoint) {
        this.rgNaverEndPoint = rgNaverEndPoint;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setW1EndPoint(String w1EndPoint) {
        this.w1EndPoint = w1EndPoint;
    }

    public void setWsEndPoint(String wsEndPoint) {
        this.wsEndPoint = wsEndPoint;
    }
}
