/*
 * Declares one GET that returns the WebSocket route item wrapped in CommonItem.
 */
package app.network.api2;

import retrofit2.Call;
import retrofit2.http.GET;

import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.websocket.WSRouteItem;

public interface RouteApi {
    @GET("route/ws")
    Call<CommonItem<WSRouteItem>> getWsRoute();
}
