/*
 * URL classification helpers for WebView navigation. getQueryParam pulls one query value out of a
 * URL and URL-decodes it, and getUrlParam and getReturnUrl apply it to fixed keys. isNaverUrl
 * combines a domain regex, a logintype=applogin check and exact matches against the two lists
 * below. The nid login and logout checks and isSmsUrl are pure regex tests on the whole string.
 */
package app.webview2;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class UrlUtils {

	/**
	 * Exact full-URL list, consulted by isNaverUrl only when java.net.URL cannot parse the string.
	 */
	public static final String[] mobileUrls = {
		"http://m.mail.naver.com/",
		"http://m.calendar.naver.com/main.nhn",
		"http://m.commcast.naver.com/",
		"http://m.commcast.naver.com/",
		"http://m.kin.naver.com/mobile/mykin/messageList.nhn",
		"http://m.ndrive.naver.com/",
		"http://m.nphoto.naver.com/",
		"http://m.contact.naver.com/",
		"http://m.note.naver.com/",
	};
	/**
	 * Compared by exact equality against the host, or host plus path when the path is longer than
	 * "/"; the query string is never part of the compared value.
	 */
	public static final String[] allowedHosts = {
		"m.mail.naver.com",
		"m.mail.naver.com/write/index.nhn",
		"m.calendar.naver.com/main.nhn",
		"m.calendar.naver.com",
		"m.kin.naver.com/mobile/mykin/messageList.nhn",
		"",
		"m.ndrive.naver.com",
		"m.nphoto.naver.com",
		"m.contact.naver.com",
		"moneybook.naver.com/m",
		"m.myshelf.naver.com",
		"m.memo.naver.com",
		"m.memo.naver.com/plugin/view.nhn",
		"m.memo.naver.com/mobile/memo.nhn",
		"m.note.naver.com",
		"m.me.naver.com/mobile/main.nhn",
		"nid.naver.com/mobile/user/help/myInfo.nhn",
		"m.bookmark.naver.com/mobile/index.nhn",
		"m.me.naver.com/mobile/main.nhn?vTabCode=V0001",
	};

	public static String getUrlParam(String url){
		return getQueryParam(url, "url");
	}

	public static String getQueryParam(String url, String key){
		String value = null;
		int pi = url.indexOf('?');
		if (pi>=0){
			String param = key + "=";
			int ki = url.indexOf(param, pi + 1);
			while (ki > pi + 1 && url.charAt(ki - 1) != '&') ki = url.indexOf(param, ki + 1);
			int ei = url.indexOf('&', ki);
			if (ki>=0){
				// Skips the key and its '='; because ei was searched from ki, the value ends at
				// the first '&' after the key.
				int s = ki + key.length() + 1;
				value = ei>=0? url.substring(s, ei) : url.substring(s);
				try {
					// This single-argument decode uses the platform default charset and also turns
					// '+' into a space.
					value = URLDecoder.decode(value);
				} catch (IllegalArgumentException e) {
					// A stray '%' cannot be decoded; the raw value is kept.
				}
			}
		}
		return value;
	}

	public static String getReturnUrl(String url){
		return getQueryParam(url, "returl");
	}

	public static boolean isNaverUrl(String url){
		boolean result = false;
		// Only http(s) URLs whose host ends in naver.com get any further check; anything else
		// returns false without parsing.
		if (Pattern.matches("https?://[^/]*\\.naver.com(/.*)?", url)){
			String loginType = getQueryParam(url, "logintype");
			if (loginType != null && loginType.equals("applogin")) {
				result = true;
			} else {
				try {
					URL u = new URL(url);
					String host = u.getHost();
					String path = u.getPath();
					if (!TextUtils.isEmpty(path) && path.length() > 1){
						host += path;
					}

					for (String allowedHost : allowedHosts) {
						if (allowedHost.equals(host)) {
							result = true;
							break;
						}
					}

				} catch (MalformedURLException e) {
					for(String m : mobileUrls){
						if (m.equals(url)){
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	public static boolean isNidLoginUrl(String url) {
		// Matches nidlogin.login on nid.naver.com or any subdomain of it, optionally followed by a
		// query; any other path fails the match.
		return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", url);
	}

	public static boolean isNidLogoutUrl(String url) {
		return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?", url);
	}

	public static boolean isSmsUrl(String url) {
		boolean result = false;
		// Matches any sms: or mms: URI, with or without a number after the colon.
		result = Pattern.matches("(sms|mms):.*", url);
		if (!result){
			result = Pattern.matches("", url);
		}
		return result;
	}
}
