/*
 * Static helpers for the notice module. They copy NoticeManager's static configuration to and from
 * a Bundle, keep per-notice state in SharedPreferences, compute exposure windows from a notice's
 * date and time strings, and open notice links. "pref_key_notices" maps each notice seq, as a
 * decimal string, to either a Boolean flag or a Long reopen time. "pref_key_saved_update" holds a
 * serialized update notice, and "pref_key_notice_count_update" holds the time the count loader
 * sends as readDate and readTime. Exposure times use "yyyy-MM-dd HH:mm" in local time, and 0 means
 * a missing or unparsable time.
 */
package com.nhn.android.navernotice;

import com.naver.labs.watch.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NoticeUtil {

    /**
     * The keys match writeConfigToBundle, so a round trip restores all six fields. Missing keys
     * yield null, 0 or false.
     */
    public static void readConfigFromBundle(Bundle metaData) {
        if (metaData != null) {
            NoticeManager.apiBaseUrl = metaData.getString("server_domain");
            NoticeManager.serverMode = metaData.getInt("intent_host_domain");
            NoticeManager.appId = metaData.getString("app_name");
            NoticeManager.clientId = metaData.getString("intent_user_agent");
            NoticeManager.channel = metaData.getString("intent_referer");
            NoticeManager.testMode = metaData.getBoolean("is_test");
        }
    }
    public static void writeConfigToBundle(Bundle metaData) {
        if (metaData != null) {
            metaData.putString("server_domain", NoticeManager.apiBaseUrl);
            metaData.putInt("intent_host_domain", NoticeManager.serverMode);
            metaData.putString("app_name", NoticeManager.appId);
            metaData.putString("intent_user_agent", NoticeManager.clientId);
            metaData.putString("intent_referer", NoticeManager.channel);
            metaData.putBoolean("is_test", NoticeManager.testMode);
        }
    }


	//알러트 
	public static void showAlert(String message, Context context, DialogInterface.OnClickListener okListener) {
	    AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
	    adBuilder.setMessage(message);
	    adBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	    adBuilder.setPositiveButton(context.getResources().getString(R.string.notice_popup_ok), okListener);
	    AlertDialog dialog = adBuilder.create();
        // An exception from show is only logged, and no dialog appears.
        try {
        	dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


    /**
     * Both ends of the window are inclusive, and an unparsable start or end gives false.
     */
    public static boolean isNoticeInPeriod(NoticeItem notice) {
		try {
	        Date now = Calendar.getInstance().getTime();
	        long nowAsLong = now.getTime();
	    	
		    long viewStart = getExposeStartMillis(notice);
		    long viewEnd = getExposeEndMillis(notice);
		    
            if (viewStart == 0 || viewEnd == 0) {
                return false;
            }
            
	    	return isInRange(viewStart, viewEnd, nowAsLong);
		} catch (Exception e) {
		    e.printStackTrace();
		}
        return false;

	}
	private static boolean isInRange(long start, long end, long target) {
		if( target < start || target > end ) return false;
		
		return true;
	}
	
	/**
	 * Writes a Long under the same key a Boolean flag uses, so it replaces any flag stored for
	 * that seq.
	 */
	private static void putNoticeTime(Context context,  String seq, long reopenDate ) {		
        SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = noticeSharedPreferences.edit();

        editor.putLong(seq,reopenDate);
        editor.commit();
        
	}
	
	/**
	 * Once the store holds 20 or more entries, removes the one entry with the smallest numeric
	 * key. For example, with keys "5", "7" and "12" among them, "5" is removed. Every key goes
	 * through Integer.valueOf, so a non-numeric key throws NumberFormatException.
	 */
	private static void pruneNotices(Context context) {
        SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        Map< ?,  ?> prefMap = noticeSharedPreferences.getAll();
        
        int noticeMaxCount = 20;
        if(prefMap.size() < noticeMaxCount) return;
        
        int smallKey = 0;
        
        for (Map.Entry<?, ?> entry : prefMap.entrySet()) {
        	String key = (String)entry.getKey();
            
        	int curKey = 0;
            curKey = Integer.valueOf(key);
            
            if(smallKey == 0) {
            	smallKey = curKey;
            }else if(smallKey > curKey) {
            	smallKey = curKey;
            }else {
            	continue;
            }
        }
        
        SharedPreferences.Editor editor = noticeSharedPreferences.edit();
        editor.remove(String.valueOf(smallKey));
        editor.commit();
        
        Map<?, ?> seeAfterPrefMap = noticeSharedPreferences.getAll();
	}
	
	public static void saveNoticeDays(Context context, int seq, int reopenAfter ) {
    	// The value -1 is stored unchanged. Any other value is added in calendar days to now; for
    	// example 3 stores the current time moved three days ahead.
    	long reopenDate = -1;
    	
    	if( reopenAfter != -1 ) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, reopenAfter);
            
            reopenDate = cal.getTimeInMillis();
    	}
    	
		putNoticeTime(context, String.valueOf(seq),reopenDate);
		
	}
	
	public static void saveNoticeFlag(Context context, int seq, boolean flag ) {
		if(context == null) return;
		
	    // Pruning runs before the write, so a store holding 20 entries drops to 19 and then
	    // returns to 20 with this flag.
	    pruneNotices(context);
			
		SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = noticeSharedPreferences.edit();

        editor.putBoolean(String.valueOf(seq),flag);
	    editor.commit();
		
	}
	
	//saveUpdateTime
	public static void saveSavedUpdateTime(Context context, long reopenDate) {
	    SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    
	    editor.putLong("saved_updatetime", reopenDate);
	    editor.commit();
	}

    //해당 공지의 전시 시작시간을 가져온다
    public static long getExposeStartMillis(NoticeItem noticeItem) {
        // Returns 0 for a null item, a missing date or time, or a string that fails to parse.
        if (noticeItem == null) {
            return 0;
        }
        String viewStart = joinDateTime(noticeItem.getStartDate(),noticeItem.getSubtitle());
        return parseDateMillis(viewStart);
    }

    //해당 공지의 전시 종료시간을 가져온다
    public static long getExposeEndMillis(NoticeItem noticeItem) {
        if (noticeItem == null) {
            return 0;
        }
        String viewStart = joinDateTime(noticeItem.getViews(),noticeItem.getContent());
        return parseDateMillis( viewStart);
    }

    public static void saveCountUpdateTime(Context context, long reopenDate) {
        SharedPreferences noticeCountUpdateTimeSharedPreferences = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = noticeCountUpdateTimeSharedPreferences.edit();

        editor.putLong("pref_key_notice_count_update",reopenDate);
        editor.commit();
    }
	
	//saveUpdateInfo
	public static void saveUpdateInfo(Context context, NoticeItem noticeItem){
		// The stored update is replaced only when none can be loaded or the new version number is
		// higher. For example, stored "120" with new "120" keeps the old one, while new "121"
		// replaces it. A non-numeric version throws, which is caught, and nothing is saved.
		try {
			//저장된 업데이트정보를 얻어낸다.
			NoticeItem saved_noticeItem = loadSavedUpdate(context);
			
			//비교
			if (saved_noticeItem != null && noticeItem != null) {
				int noticeVer = Integer.parseInt(noticeItem.getThumbnail());
                int savedNoticeVer = Integer.parseInt(saved_noticeItem.getThumbnail());
				if(noticeVer <= savedNoticeVer){	
					return;
				}
			}
			
			//저장한다.
			String saved = NoticeSerializer.serialize(noticeItem);
			
			//저장한다.
			SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("saved_updateinfo", saved);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	//get CountUpdateTime
	public static long getCountUpdateTime(Context context){		

		SharedPreferences noticeCountUpdateTimeSharedPreferences = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		// A stored 0 counts as unset. The first call then saves now minus 259200000 ms (72 hours),
		// and later calls return that same value until saveCountUpdateTime changes it.
		long count_upenddate = noticeCountUpdateTimeSharedPreferences.getLong("pref_key_notice_count_update", 0);
		
	    Calendar cal = Calendar.getInstance();
	    Date curDate = cal.getTime();
		
		//reopen 값이 없다면
		if(count_upenddate == 0 ){
			count_upenddate = curDate.getTime() - 259200000L;
            saveCountUpdateTime(context, count_upenddate);
		}
		
		return count_upenddate;
	}

	//get saved UpdateTime
	public static long getSavedUpdateTime(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		// Returns 0 when no update time has been saved.
		return sp.getLong( "saved_updatetime", 0);
	}
	
	// get saved UpdateInfo
	public static NoticeItem loadSavedUpdate(Context context) {

		try {
			if(context != null)
			{
				Objects.requireNonNull(context);
		
				SharedPreferences sp = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);			
				// When nothing is stored, the empty default is passed to
				// NoticeSerializer.deserialize. Any exception, including a failed cast, returns
				// null.
				String str = sp.getString("saved_updateinfo", "");

				// de-serialize the Notice object
				return (NoticeItem) NoticeSerializer.deserialize(str);
			}

		} catch (Exception e) {
		    e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Acts only when the seq's entry is a Boolean. The flag is read before the entry is removed. A
	 * true flag is then rewritten as a Long -1 through saveNoticeDays, while a false flag is
	 * simply dropped.
	 */
	public static void dismissNotice(Context context, int noticeSeq) {
		if(!NoticeUtil.hasNoticeFlag(context, noticeSeq)) {
		    return;
		}
		
		boolean isExsistFlag = NoticeUtil.getNoticeFlag(context, noticeSeq);
		
		NoticeUtil.removeNoticeFlag(context, noticeSeq);
		
		if(isExsistFlag) {
			NoticeUtil.saveNoticeDays(context, noticeSeq, -1);
		}
	}
	
	private static void removeNoticeFlag( Context context, int noticeSeq) {
		SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = noticeSharedPreferences.edit();
	
		editor.remove(String.valueOf(noticeSeq));
	    editor.commit();
	}

	public static void openNoticeLink(Context context, NoticeItem notice) {
		if(context == null || notice == null) return;

		// The app store is tried first when archiveUrl is "Y" and the store app is installed.
		// Otherwise the category is opened as a URL.
		if(!tryOpenAppStore(context, notice)) {
			String urlStr = notice.getCategory();
			openLink(context, urlStr);
		}
	}

    private static boolean tryOpenAppStore(Context context, NoticeItem item) {
        if (context == null || item == null) {
            return false;
        }
        if ("Y".equalsIgnoreCase(item.getArchiveUrl()) && isAppStoreInstalled(context)) {

            try {
                String packageName = context.getPackageName();
                String uriString = "appstore://store?version=7&action=view&packageName=" + packageName;
                Uri uri = Uri.parse(uriString);
                // The intent carries only the appstore URI and sets no action.
                Intent intent = new Intent();
                intent.setData(uri);
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean isLatestVersion(Context context, NoticeItem notice) {
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // True when the installed versionCode is at least the notice's version; for
                // example versionCode 121 against "120" gives true. A non-numeric version throws
                // NumberFormatException, which is not caught here.
                if (packageInfo.versionCode >= Integer.parseInt(notice.getThumbnail())) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only if the seq's entry holds a Boolean; a Long reopen time under the same key gives
     * false. Every key is parsed as an int, so a non-numeric key throws.
     */
    public static boolean hasNoticeFlag(Context context, int noticeSeq) {
	    SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);

	    Map<String, ?> prefMap = noticeSharedPreferences.getAll();

	    for(Map.Entry<String, ?> entry : prefMap.entrySet())
	    {
	        int curKey = Integer.valueOf(entry.getKey());
	        Object curValue = entry.getValue();
	        
	        if(noticeSeq == curKey ) {
                boolean trueFlag = curValue instanceof Boolean;
                if (trueFlag) {
                    return true;
                }
	        }
	    }
	    
	    return false;
	}
	
	public static boolean getNoticeFlag(Context context, int noticeSeq) {
	    boolean ret = false;
		
		SharedPreferences noticeSharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		
		try {
		    // If the seq holds a Long reopen time, getBoolean throws ClassCastException, which is
		    // caught, and false is returned.
		    ret = noticeSharedPreferences.getBoolean(String.valueOf(noticeSeq),false);
		} catch (Exception e) {
		    e.printStackTrace();
		}		
		
		return ret;
	}
	
	/**
	 * The current time is checked only against the end of the window. For example, with a window
	 * from 10:00 to 18:00 and now at 12:00, an update_stime of 09:00 gives true and one of 11:00
	 * gives false.
	 */
	public static boolean shouldShowNotice(Context context, NoticeItem mNotice, long update_stime) {
		try {
	        Date now = Calendar.getInstance().getTime();
	        long nowAsLong = now.getTime();
	    	
	    	long viewStart = getExposeStartMillis(mNotice);
	    	long viewEnd = getExposeEndMillis(mNotice);
		    if (viewStart == 0 || viewEnd == 0) {
		        return false;
		    } else if (viewEnd < nowAsLong) {
                return false;
            } else if (update_stime < viewStart) { //이미 공개된이후 처리 유무   
		        return true;
            } else {
                return false;
            }
		} catch (Exception e) {
		    e.printStackTrace();
		}
        return false;

	}

	//브라우저 유일하게 하나밖에없음 http url은 navernoticebrowser 호출. 그랗게 설정외에 url은 브라우저로 처리,  market 체크  
	public static void openLink(Context context, String url) {
		if(url.startsWith("market://") || isMarketLink(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			
	        try {
	        	context.startActivity(intent);
	        } catch (Throwable e) {
	            e.printStackTrace();
	            
	           try {
	        	   intent.setData(Uri.parse(url));
				   context.startActivity(intent);
			    } catch(Exception ee) {
		           
			    }
	        }
		}else {
            Intent intent;
			// http and https URLs open in NaverNoticeBrowser. Any other scheme goes to
			// ACTION_VIEW, and a missing handler is only logged.
			if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)){
                intent = new Intent(context, NaverNoticeBrowser.class);
            }else{
                intent = new Intent(Intent.ACTION_VIEW);
            }
			intent.setData(Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static boolean isMarketLink(String url) {
		boolean isMarketLink;
		
		// Only these two http prefixes match; an https market URL is not treated as a market link.
		isMarketLink = url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?");
		
		return isMarketLink;
	}

    public static boolean isAppStoreInstalled(Context context)
    {
        boolean installed = false;

        try {
            // A NameNotFoundException or a null context leaves the result false.
            if (context != null && context.getPackageManager().getPackageInfo("com.nhn.android.appstore", PackageManager.GET_META_DATA) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    private static String joinDateTime(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }
        return date + " " + time;
    }

    /**
     * A null from joinDateTime makes parse throw. That is caught, as is any parse failure, and 0
     * is returned.
     */
    private static long parseDateMillis(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.parse(date).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getPrefLong(Context context, String prefKey) {
        SharedPreferences sp = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
        long ret = 0;
        try {
            // Reads from "pref_key_notices". A Boolean stored under prefKey throws
            // ClassCastException, caught here, giving 0; a stored -1 reopen time comes back as -1.
            ret = sp.getLong(prefKey,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int dpToPx(Context context, float dp){
        float px = 0;
        try {
            px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources()
                            .getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // The cast truncates toward zero. For example, 10dp at density 1.5 gives 15, and 1.5dp at
        // density 1.0 gives 1.
        return (int)px;
    }

}
