/*
 * Runtime permission helper: requestPermissions calls back at once when the SDK is below 23 or the
 * permissions are held; otherwise it asks the system and parks the callback in pendingCallbacks
 * under the request code. The host activity must forward its permission results to
 * onRequestResult, which takes that callback out, folds all grant results into one boolean and
 * invokes it. Timing is shared through lastRequestTime: a denial arriving within 300 ms of the
 * request sets deniedFlags for that code, and the next request for it then answers false at once
 * without asking the system.
 */
package app.util2;

import com.naver.labs.watch.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import java.util.HashMap;
import java.util.Map;

public class MediaPermissions
{
	public interface PermissionCallback {
		public void onPermissionResult(int requestCode, boolean granted, String[] permissions);
	}
	
	
	// request codes
	public static final int REQUEST_CAMERA = 0;
	public static final int REQUEST_CONTACT = 1;
	public static final int REQUEST_LOCATION = 2;
	public static final int REQUEST_MIC = 3;
	public static final int REQUEST_STORAGE = 4;
	public static final int REQUEST_FILE_ATTACH = 5;
	
	/**
	 * Indexed by request code, so REQUEST_STORAGE (4) maps to "storage"; the order must match the
	 * codes above.
	 */
	public static final String[] PERMISSION_GROUPS = {"camera", "contact", "gps", "mic", "storage", "file_attach"};
	/**
	 * Indexed by request code; written by onRequestResult, read by isPermissionDenied. All entries
	 * start false and reset only when the class is reloaded.
	 */
	public static final boolean[] deniedFlags = new boolean[7];
	
	
	// Permission groups
	private static String[] cameraPermissions = new String[] {Manifest.permission.CAMERA};
	private static String[] contactPermissions = new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
	private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static String[] audioPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
	private static String[] storagePermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static String[] cameraAudioPermissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	private static String[] phoneStatePermissions = new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	/**
	 * Holds one pending callback per request code until onRequestResult removes it.
	 */
	static Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<Integer, PermissionCallback>();
	
	public static void onRequestResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Removing up front means a result for a code with no pending callback, including a second
		// result for the same code, is ignored.
		PermissionCallback cb = pendingCallbacks.remove(requestCode);
		if(cb == null)
		{
			return;
		}
		
		boolean granted = true;
		
		// Granted only if every entry is PERMISSION_GRANTED; an empty grantResults array leaves
		// granted true.
		for(int i=0;i<grantResults.length;++i)
		{
			int result = grantResults[i];
			if(result != PackageManager.PERMISSION_GRANTED)
			{
				granted = false;
			}
		}
		
		long curr = System.currentTimeMillis();
		long gap = curr-lastRequestTime;
		// A denial arriving under 300 ms after lastRequestTime sets the flag, any other outcome
		// clears it. E.g. request at 1000 ms, denial at 1200 ms: gap 200, flag set; denial at 1500
		// ms: gap 500, flag cleared. requestCode must be a valid index into deniedFlags.
		if( (!granted) && gap < 300)
		{
			deniedFlags[requestCode] = true;
		}
		else
		{
			deniedFlags[requestCode] = false;
		}
		
		cb.onPermissionResult(requestCode, granted, permissions);
	}
	
	public static void showDeniedToast(Context context, int requestCode)
	{
		// Codes without a string of their own, such as REQUEST_CONTACT, keep the generic text.
		int strPopupDeny = R.string.appcore_toast_deny_perm;
		switch(requestCode)
		{
		case REQUEST_CAMERA:
			strPopupDeny = R.string.appcore_toast_deny_camera;
			break;
		case REQUEST_LOCATION:
			strPopupDeny = R.string.appcore_toast_deny_location;
			break;
		case REQUEST_MIC:
			strPopupDeny = R.string.appcore_toast_deny_mic;
			break;
		case REQUEST_STORAGE:
			strPopupDeny = R.string.appcore_toast_deny_storage;
			break;
		case REQUEST_FILE_ATTACH:
			strPopupDeny = R.string.appcore_toast_deny_file_attach;
			break;
		default:
			break;
		}
		Toast.makeText(context, strPopupDeny, Toast.LENGTH_LONG).show();
	}
	
	public static void markPermissionDenied(Context context, int requestCode) {
		SharedPreferences pref = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Stores 1 under the group name in the private "permissions" preferences; requestCode must
		// be a valid index into PERMISSION_GROUPS, and commit writes synchronously.
		editor.putInt(PERMISSION_GROUPS[requestCode], 1);
		editor.commit();
	}
	
	public static boolean isPermissionDenied(Activity activity, int permissionCode, String[] permissions)
	{
		// Reflects only the last onRequestResult outcome for this code, kept in memory.
		return deniedFlags[permissionCode];
	}
	
	/**
	 * Set by requestPermissions just before each system request and compared against in
	 * onRequestResult.
	 */
	static long lastRequestTime = 0;
	
	public static boolean hasCameraPermission(Context context) {
		return hasPermissions(context, cameraPermissions);
	}
	
	public static boolean requestCamera(Activity activity, PermissionCallback cb) {
		return requestPermissions(activity, REQUEST_CAMERA, cameraPermissions, cb);
	}
	
	public static boolean hasStoragePermission(Context context) {
		return hasPermissions(context, storagePermissions);
	}
	
	public static boolean requestLocation(Activity activity, PermissionCallback cb) {
		return requestPermissions(activity, REQUEST_LOCATION, locationPermissions, cb);
	}
	
	public static boolean hasAudioPermission(Context context) {
		return hasPermissions(context, audioPermissions);
	}
	
	public static boolean requestAudio(Activity activity, PermissionCallback cb) {
		return requestPermissions(activity, REQUEST_MIC, audioPermissions, cb);
	}
	
	public static boolean hasPermissions(Context context, String[] permissions) {
		// Below API 23 permissions are granted at install time, so true is reported.
		if(Build.VERSION.SDK_INT < 23) {
			return true;
		}
		
		for(String perm : permissions) {
			int grantResult = ContextCompat.checkSelfPermission(context, perm);
			// Stops at the first denied permission; an empty array gives true.
			if(grantResult==PackageManager.PERMISSION_DENIED){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Requests the permissions unless they are already granted or were denied right after the last request.
	 * Returns <code>false</code> if a request with the same code is still pending.
	 */
	public static boolean requestPermissions(Activity activity, int permissionCode, String[] permissions, PermissionCallback cb) {
		// In this branch and the next the callback runs synchronously, before this method returns.
		if(android.os.Build.VERSION.SDK_INT < 23 || hasPermissions(activity, permissions)) {
			cb.onPermissionResult(permissionCode, true, permissions);
			return true;
		}
		
		// After a quick denial the callback gets false and no system request is made.
		if(isPermissionDenied(activity, permissionCode, permissions)) {
			cb.onPermissionResult(permissionCode, false, permissions);
		}else {
			markPermissionDenied(activity, permissionCode);
			
			lastRequestTime = System.currentTimeMillis();
			shouldShowRationale(activity, permissions);
			ActivityCompat.requestPermissions(activity, permissions, permissionCode);
			
			// The check runs after the system request has been sent, so when a callback is already
			// pending the request still goes out, but cb is not stored and false is returned.
			PermissionCallback oldcb = pendingCallbacks.get(permissionCode);
			if(oldcb != null) {
				return false;
			}
			pendingCallbacks.put(permissionCode, cb);
		}
		return true;
	}
	
	public static boolean shouldShowRationale(Activity activity, String[] permissions) {
		for(String perm : permissions) {
			// True as soon as the system reports that a rationale should be shown for any one of
			// the permissions.
			boolean alreadyRequested = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
			if(alreadyRequested) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Opens the app's system settings page, where a denied permission can be granted.
	 */
	public static void openAppSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
