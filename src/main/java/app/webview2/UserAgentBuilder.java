package app.webview2;

import android.content.Context;
import android.content.pm.PackageManager;

public class UserAgentBuilder {

    /***
     * userAgent 생성.
     * @param context
     * @param userAgent 기본 userAgent
     * @param isHiggsApp higgs Flag
     * @param authorizationCode higgs 형식일 때 덧붙는 값
     * @return 생성된 userAgent, 실패 시 빈 문자열
     */
    public static String buildUserAgent(Context context, String userAgent, boolean isHiggsApp, String authorizationCode){

        String app_useragent = "";

        try {
            if (isHiggsApp) {
                app_useragent = String.format("NAVER(higgs; %s; %d; %s; %s)", userAgent, Integer.valueOf(410), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                        authorizationCode!=null?authorizationCode:"");
            } else {
                app_useragent = String.format("NAVER(inapp; %s; %d; %s)", userAgent, Integer.valueOf(410), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return app_useragent;
    }
}
