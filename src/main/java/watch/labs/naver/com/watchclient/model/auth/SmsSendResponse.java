package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Result of sending the SMS code: the trade id the check must send back.
 */
public class SmsSendResponse extends CommonResponse {

    private SmsSendData data;

    public SmsSendData getData() {
        return data;
    }

    public static class SmsSendData {
        private String tradeId;

        public String getTradeId() {
            return tradeId;
        }
    }
}
