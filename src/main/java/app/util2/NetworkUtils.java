/*
 * Read-only snapshots from system services: carrier name and roaming state, the connected
 * transport, whether an active network exists, Wi-Fi DHCP and SSID details, and the airplane-mode
 * setting. Each method queries its service on every call and keeps no state.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	
	static class CarrierInfo {
		public String operatorName = null;
		public boolean roaming = false;
	}
	
	public static CarrierInfo getCarrierInfo(Context context)
	{
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CarrierInfo info = new CarrierInfo();
		info.operatorName = telMgr.getNetworkOperatorName();
		info.roaming = telMgr.isNetworkRoaming();
		
		telMgr.getDataState();
		return info;
	}
	
	public static String getNetworkType(Context context) throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null)
		{
			// check mobile
			NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Mobile is checked before Wi-Fi and Bluetooth, so if several report connected the
			// first in that order wins. UNKNOWN means the service exists but none of the three is
			// connected; NONE means the service is missing.
			if(ni != null && ni.isConnected())
			{
				return "MOBILE";
			}
			
			// check wifi
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(ni != null && ni.isConnected())
			{
				return "WIFI";
			}
			
			// check bluetooth
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			if(ni != null && ni.isConnected())
			{
				return "BLUETOOTH";
			}
			
			// unknown..
			return "UNKNOWN";
		}
		return "NONE";
	}
	
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and the absence of an active network both give false.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	
	public static DhcpInfo getDhcpInfo(Context context)
	{
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wm != null)
		{
			DhcpInfo dhcp = wm.getDhcpInfo();
			if(dhcp != null)
			{				
				return dhcp;
			}
		}
		
		// Null when the Wi-Fi service or its DHCP info is unavailable.
		return null;
	}
	
	public static String getWifiSsid(Context context)
	{
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wm != null)
		{
			WifiInfo info = wm.getConnectionInfo();
			if(info != null)
			{
				// The SSID comes back as the service reports it, which can include surrounding
				// quotes.
				return info.getSSID();
			}
		}
		return null;
	}
	
	public static boolean isAirplaneModeOn(Context context)
	{
		// A missing setting counts as 0, so off.
		return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}
	
}
