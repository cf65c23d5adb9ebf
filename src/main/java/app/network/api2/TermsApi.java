package app.network.api2;

import i.q.s;

import java.util.Map;

import watch.labs.naver.com.watchclient.model.auth.TermsInfo;
import watch.labs.naver.com.watchclient.model.auth.TermsNewItemResponse;
import watch.labs.naver.com.watchclient.model.auth.TermsResponse;
import watch.labs.naver.com.watchclient.model.auth.TermsStateResponse;

public interface TermsApi {
    /**
     * Points at a fixed JSON file and takes no arguments, as does getTermsUpdateStatus.
     */
    @i.q.f_2("help/json/termsDiff.json")
    i.b_2<TermsNewItemResponse> getTermsNewItems();

    /**
     * Shares its path with submitTerms, which sends code plus a free-form map instead of three
     * further codes.
     */
    @i.q.f_2("wop/apilabs/nterm")
    i.b_2<TermsStateResponse> getTermsState(@s("code") String code, @s("cpCode") String cpCode, @s("termCode") String termCode, @s("detailCode") String detailCode);

    @i.q.o("wop/apilabs/nterm")
    i.b_2<TermsResponse> submitTerms(@s("code") String code, @i.q.a_2 Map<String, Object> terms);

    @i.q.f_2("help/json/termsUpdateStatus.json")
    i.b_2<TermsInfo> getTermsUpdateStatus();
}
