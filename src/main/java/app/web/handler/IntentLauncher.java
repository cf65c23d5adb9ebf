/*
 * Static helpers that hand a URL to other apps through intents. openBySchemeHandler takes the text
 * before the first colon, looks it up in handlerByScheme, and invokes the named public static
 * (Context, String) method by reflection. openUrl tries a view intent and then a send intent.
 * ownScheme decides whether launches get a new-task flag.
 */
package app.web.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.URLUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *Description: 인텐트를 이용해서 시스템 다이얼이나 메시지앱 같은 것을 호출하는 메소드를 모아놓은 클래스.
 */
public class IntentLauncher {

	/**
	 * When this is null, or differs from a URI's scheme ignoring case, launches add
	 * FLAG_ACTIVITY_NEW_TASK; URIs in this scheme start in the caller's task.
	 */
	public static String ownScheme = null;

	/**
	 * Keys are matched case-sensitively against the text before the first colon, and all seven
	 * resolve to startViewIntent. A value must name a public static method taking (Context,
	 * String) and returning boolean.
	 */
	public static Map<String,String> handlerByScheme = new HashMap<String,String>(8);
	
	static {
		handlerByScheme.put("tel", "startViewIntent");
		handlerByScheme.put("mailto", "startViewIntent");
		handlerByScheme.put("sms", "startViewIntent");
		handlerByScheme.put("mms", "startViewIntent");
		handlerByScheme.put("geo", "startViewIntent");
		handlerByScheme.put("market", "startViewIntent");
		handlerByScheme.put("intent", "startViewIntent");
	}
	
	/**
	 * 기기에 전화 기능이 있는지 여부.
	 */
	public static boolean hasTelephony(Context context){
		PackageManager pm = context.getPackageManager();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean hasFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		boolean hasPhone = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		
		// Either signal counts: a declared telephony feature or a phone type other than none.
		return hasFeature || hasPhone;
	}
	
	// 후순위
	public static boolean startSendIntent(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			
			Intent intent = new Intent(Intent.ACTION_SEND, uri);
			// If ownScheme is set and the URI has no scheme, getScheme returns null; the resulting
			// exception is caught and false is returned.
			if (ownScheme == null || !uri.getScheme().equalsIgnoreCase(ownScheme)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			context.startActivity(intent);

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * URL이 실행가능한 URL인지 확인.
	 */
	public static boolean isValidUrl(String pageUrl) {
		
		return URLUtil.isValidUrl(pageUrl);
	}

	public static boolean startViewIntent(Context context, String url) {

		try {
			Uri uri = Uri.parse(url);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			if (ownScheme == null || !uri.getScheme().equalsIgnoreCase(ownScheme)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);
			
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	public static boolean openBySchemeHandler(Context context, String url) {
		
		// tel:123 gives colonPos 3 and scheme tel, which maps to startViewIntent. A missing colon,
		// or one at index 0, returns false.
		int colonPos = url.indexOf(':');
		
		// colon이 포함된 URL
		if(colonPos>0){
			String scheme = url.substring(0,colonPos);
			
			// 스킴 핸들러가 config되어 있는 경우
			String handlerMethod = handlerByScheme.get(scheme);
			if(handlerMethod!=null){
				
				try{
					Class<?> compatClass = IntentLauncher.class;
		    		Method method = compatClass.getMethod(handlerMethod, new Class<?>[] { Context.class, String.class });
		    		
		    		// The target is static, so the receiver argument plays no part; the boxed
		    		// Boolean is unboxed into the result. Any reflection failure is printed, and
		    		// false is returned.
		    		return (Boolean)method.invoke(IntentLauncher.class, context, url);
				}
				catch(IllegalArgumentException ex){	ex.printStackTrace(); } 
				catch (IllegalAccessException ex) { ex.printStackTrace(); }
				catch (InvocationTargetException ex) { ex.printStackTrace(); }
				catch (Exception ex) { ex.printStackTrace(); }
	    	}
		}
		
		return false;
	}
	
	public static boolean openUrl(Context context, String url) {
		// Short-circuit: the send intent is tried only when the view intent failed to start.
		return startViewIntent(context, url) || startSendIntent(context, url);
	}
}
