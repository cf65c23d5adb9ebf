package app.network.api2;

import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.websocket.WSRouteItem;

public interface RouteApi {
    /**
     * Its result comes wrapped in CommonItem, as several TalkApi results are.
     */
    @i.q.f_2("route/ws")
    i.b_2<CommonItem<WSRouteItem>> getWsRoute();
}
