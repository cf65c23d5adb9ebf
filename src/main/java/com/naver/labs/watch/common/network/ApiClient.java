/*
 * Builds one OkHttp client and gives it to three Retrofit instances, one per base URL from the app
 * info, then creates every api2 interface once in the constructor; the getters only return those
 * instances. Because the client is shared, all three hosts get the same timeouts, headers,
 * signature step and logging.
 */
package com.naver.labs.watch.common.network;

import com.google.gson.GsonBuilder;
import com.naver.labs.watch.preference.WatchUserPreference;

import app.network.api2.AuthApi;
import app.network.api2.ContactApi;
import app.network.api2.DashboardApi;
import app.network.api2.LocationApi;
import app.network.api2.MapApi;
import app.network.api2.PairingApi;
import app.network.api2.PlaceApi;
import app.network.api2.ProfileApi;
import app.network.api2.RouteApi;
import app.network.api2.SettingsApi;
import app.network.api2.TalkApi;
import app.network.interceptor.DeviceHeaderInterceptor;
import app.network.interceptor.SignatureInterceptor;
import app.network.interceptor.WatchHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import watch.labs.naver.com.watchclient.model.AkiParentAppInfo;

/**
 * The server API: the api2 interfaces on one HTTP client that adds the W1 headers, the signed-in
 * parent's Authorization header and the gateway URL signature. W1 calls go to the server URL, the
 * socket route to the websocket server, map calls to the map gateway.
 */
public class ApiClient {
    private final AuthApi authService;
    private final ContactApi contactApi;
    private final DashboardApi dashboardApi;
    private final LocationApi locationApi;
    private final PairingApi pairingApi;
    private final PlaceApi placeApi;
    private final ProfileApi profileApi;
    private final SettingsApi settingsApi;
    private final TalkApi talkApi;
    private final RouteApi routeApi;
    private final MapApi geocodeService;

    /**
     * authManager is captured by the anonymous interceptor and read on each request, not at
     * construction.
     */
    public ApiClient(AkiParentAppInfo appInfo, final WatchUserPreference authManager) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(appInfo.getLogLevel());
        // OkHttp runs application interceptors in the order added: the two header interceptors,
        // then Authorization, then the signature step, then logging. The signature step and the
        // log therefore see the request with every header already set. The same connection timeout
        // value, in milliseconds, bounds both connecting and reading.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(appInfo.getConnectionTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(appInfo.getConnectionTimeOut(), TimeUnit.MILLISECONDS)
                .addInterceptor(new WatchHeaderInterceptor(appInfo.getVersionName(), appInfo.getApiVersion(), appInfo.getApiType()))
                .addInterceptor(new DeviceHeaderInterceptor(appInfo.getUuid(), appInfo.getOsVersion()))
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        // Read per request, so a session saved after this client was built is sent
                        // without rebuilding it; while it is null the header is left out.
                        String authorization = authManager.getWatchTag();
                        Request request = chain.request();
                        if (authorization != null) {
                            // newBuilder makes a new request with the extra header; the one from
                            // the chain is not modified.
                            request = request.newBuilder().addHeader("Authorization", authorization).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new SignatureInterceptor(AkiParentAppInfo.HMAC_KEY))
                .addInterceptor(logging)
                .build();

        // Nine interfaces share the W1 server Retrofit; the route and map interfaces each get
        // their own Retrofit because their base URLs differ.
        Retrofit server = build(client, appInfo.getW1EndPoint());
        authService = server.create(AuthApi.class);
        contactApi = server.create(ContactApi.class);
        dashboardApi = server.create(DashboardApi.class);
        locationApi = server.create(LocationApi.class);
        pairingApi = server.create(PairingApi.class);
        placeApi = server.create(PlaceApi.class);
        profileApi = server.create(ProfileApi.class);
        settingsApi = server.create(SettingsApi.class);
        talkApi = server.create(TalkApi.class);
        routeApi = build(client, appInfo.getWsEndPoint()).create(RouteApi.class);
        geocodeService = build(client, appInfo.getRgNaverEndPoint()).create(MapApi.class);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so each endpoint from the app
     * info must end with one. Gson reads and writes dates with this pattern, where Z is a numeric
     * offset such as +0900.
     */
    private static Retrofit build(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()))
                .build();
    }

    public AuthApi getAuthService() {
        return authService;
    }

    public ContactApi getContactApi() {
        return contactApi;
    }

    public DashboardApi getDashboardApi() {
        return dashboardApi;
    }

    public LocationApi getLocationApi() {
        return locationApi;
    }

    public PairingApi getPairingApi() {
        return pairingApi;
    }

    public PlaceApi getPlaceApi() {
        return placeApi;
    }

    public ProfileApi getProfileApi() {
        return profileApi;
    }

    public SettingsApi getSettingsApi() {
        return settingsApi;
    }

    public TalkApi getTalkApi() {
        return talkApi;
    }

    public RouteApi getRouteApi() {
        return routeApi;
    }

    public MapApi getGeocodeService() {
        return geocodeService;
    }
}
