package watch.labs.naver.com.watchclient.model.auth;

import watch.labs.naver.com.watchclient.model.CommonResponse;

/**
 * Result of submitting the terms agreement.
 */
public class TermsResponse extends CommonResponse {
}
