package app.network.api2;

import i.q.s;

import watch.labs.naver.com.watchclient.model.naver.ac.MapAutoCompInfo;
import watch.labs.naver.com.watchclient.model.naver.geocode.ReverseGeocodeResponse;
import watch.labs.naver.com.watchclient.model.naver.search.allsearch.AllSearchResponse;

public interface MapApi {
    /**
     * Every value, including version, is a string chosen by the caller, and none has a default.
     */
    @i.q.f_2("wop/map/reversegeocoding")
    i.b_2<ReverseGeocodeResponse> reverseGeocode(@s("caller") String caller, @s("request") String request, @s("sourcecrs") String sourcecrs, @s("output") String output, @s("coords") String coords, @s("orders") String orders, @s("version") String version);

    /**
     * The Java parameters are camel-cased (rLt, tKoreng, qEnc), while the annotation keys keep
     * underscores. Renaming one does not rename the other.
     */
    @i.q.f_2("wop/map/mapAutoComplate")
    i.b_2<MapAutoCompInfo> autoComplete(@s("q") String q, @s("st") String st, @s("r_lt") String rLt, @s("r_format") String rFormat, @s("t_koreng") String tKoreng, @s("q_enc") String qEnc, @s("r_enc") String rEnc, @s("r_unicode") String rUnicode, @s("r_escape") String rEscape, @s("ver") String ver, @s("frm") String frm);

    @i.q.f_2("wop/maps-search/allSearch")
    i.b_2<AllSearchResponse> allSearch(@s("caller") String caller, @s("query") String query, @s("searchCoord") String searchCoord, @s("includeNewAddress") boolean includeNewAddress, @s("displayCount") int displayCount);
}
