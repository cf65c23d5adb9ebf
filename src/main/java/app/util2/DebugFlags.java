/*
 * Static checks on the running device: its model string, its SDK level against fixed thresholds,
 * its UI mode, and the web view type set in WebViewConfig, plus a settable debug flag. No method
 * caches anything, so each call reflects the current values of Build, the system resources or
 * WebViewConfig.
 */
package app.util2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.webview2.WebViewConfig;

public class DebugFlags {
	public static boolean isModel(String model) {
		// Both sides are lower-cased, so "shw-m440s" matches a model reported as "SHW-M440S"; a
		// null argument throws NullPointerException.
		return Build.MODEL.toLowerCase().equals(model.toLowerCase());
	}
	public static boolean isAnyModel(String[] models) {
		// Returns at the first case-insensitive match; an empty array gives false.
		for(String m : models) {
			if(Build.MODEL.toLowerCase().equals(m.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
	
	private static final String[] M180_MODELS = new String[] {
		"SHW-M180S",
		"SHW-M180L",
		"SHW-M180K",
		"SHW-M180W"
	};
	public static boolean isKnownSpecialModel() {
		// The groups are tested left to right, and evaluation stops at the first one that matches
		// Build.MODEL.
		return isAnyModel(new String[] {"SHV-E250S", "SHV-E250K", "SHV-E250L", "SHV-E250LM"})
				|| isAnyModel(new String[] {"SM-N900S", "SM-N900K", "SM-N900L"})
				|| isModel("SHW-M440S")
				|| isAnyModel(new String[] {"SHV-E210S", "SHV-E210K", "SHV-E210L"})
				|| isAnyModel(new String[] {"SHV-E300S", "SHV-E300K", "SHV-E300L"})
				|| isAnyModel(new String[] {"SHV-E330S", "SHV-E330K", "SHV-E330L"})
				|| isAnyModel(new String[] {"LG-F240S", "LG-F240K", "LG-F240L"})
				;
	}
	public static boolean isBelowJellyBeanMr1() {
		return android.os.Build.VERSION.SDK_INT < 17;
	}
	public static boolean isIceCreamSandwichOrLater() {
		return android.os.Build.VERSION.SDK_INT >= 14;
	}
	public static boolean isHoneycombOrLater() {
		return android.os.Build.VERSION.SDK_INT >= 11;
	}
	public static boolean isKitkatOrLater() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}
	public static boolean isBelowKitkat() {
		return android.os.Build.VERSION.SDK_INT < 19;
	}
	public static boolean isBelowJellyBean() {
		return android.os.Build.VERSION.SDK_INT < 16;
	}
	public static boolean isHoneycombOrNewer() {
		return android.os.Build.VERSION.SDK_INT >= 11;
	}
	public static boolean isJellyBeanRange() {
		// True for SDK levels 8 through 17 inclusive.
		return android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 18;
	}
	public static boolean isNaverWebView() {
		return WebViewConfig.webViewType == WebViewConfig.WebViewType.NAVER_WEBVIEW;
	}
	public static boolean isBelowLollipop() {
		return android.os.Build.VERSION.SDK_INT < 21;
	}
	/**
	 * API level 22 or later.
	 */
	public static boolean isLollipopMr1OrLater() {
		return android.os.Build.VERSION.SDK_INT >= 22;
	}
	/**
	 * Set by a debug build of the host app.
	 */
	public static boolean debuggable = false;
	public static boolean isDebuggable() {
		return debuggable;
	}
	public static boolean isTvDevice() {
		int uiMode = Resources.getSystem().getConfiguration().uiMode;
		// Masking keeps only the type bits of uiMode, so night-mode bits don't affect the
		// comparison; the system Resources are used, so no Context is needed.
		return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
	}
	/**
	 * With multi-window (API 24+), a paused activity can still be visible, so the session stops in onStop.
	 */
	public static boolean isDeferredStopEnabled() {
		return android.os.Build.VERSION.SDK_INT >= 24;
	}
	public static boolean supportsAppCache() {
		// True only below SDK level 33.
		return android.os.Build.VERSION.SDK_INT < 33;
	}
}
