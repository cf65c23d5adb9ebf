/*
 * Naver implementation of LoginProvider, shared as a single instance built from the application
 * context. login() branches on the state loginManager.f reports. NEED_INIT initialises and
 * retries. NEED_REFRESH_TOKEN runs TokenRefreshTask. NEED_LOGIN passes the activity to
 * loginManager.a with a listener. OK fetches the profile directly. Every success route ends in
 * ProfileFetchTask, which parses the profile JSON and calls completeLogin or reports error 999.
 * The tasks run doInBackground off the main thread and deliver onPostExecute on it, reading the
 * shared callback field.
 */
package com.naver.labs.watch.component.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.model.naverapi.NaverApiProfileResult;

public class NaverLoginProvider extends LoginProvider {
    private c.i.a.g.a_2 loginManager;
    private Context appContext;
    /**
     * Replaced by each login() call; tasks that finish later report to whichever callback is
     * stored at that moment.
     */
    private LoginCallback callback;
    /**
     * Last email handed to the callback, or an empty string when the profile held none.
     */
    private String email;

    private static NaverLoginProvider instance;
    /**
     * Singleton method
     * @return Singleton instance
     */
    public static NaverLoginProvider getInstance(Context context) {
        // Checked again inside the class lock so two threads that both pass the first check still
        // create only one instance.
        if (instance == null) {
            synchronized (NaverLoginProvider.class) {
                if (instance == null)
                    instance = new NaverLoginProvider(context);
            }
        }

        return instance;
    }

    private NaverLoginProvider(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to
        // the Activity it may be given.
        appContext = context.getApplicationContext();
        c.i.a.g.b_2.c = false;
        loginManager = c.i.a.g.a_2.a();
        // Runs during construction, so WatchApp's config must be available by the first
        // getInstance call.
        initLoginSdk();
    }

    /**
     * 로그인 프로세스의 마지막으로 콜백을 호출한다.
     */
    private void completeLogin(String accessToken, String email) {
        // A null email becomes "", so callbacks never receive null here.
        if (email != null) {
            this.email = email;
        } else {
            this.email = "";
        }

        // The token reported is read from loginManager.a(appContext) at completion time.
        callback.onAuthSuccess(com.naver.labs.watch.constant.LoginProvider.Naver, this.loginManager.a(appContext), this.email);
    }

    private void initLoginSdk() {
        // Initialises only in the NEED_INIT state, using client id, secret and name from
        // WatchApp's config.
        if (loginManager.f(appContext) == c.i.a.g.e.d_2.NEED_INIT) {
            Logger.infoWithTag("NaverLoginUtils","init");
            WatchApp app = WatchApp.getInstance();
            loginManager.a(appContext, app.getConfig().getClientId(), app.getConfig().getClientSecret(), app.getConfig().getClientName());
        }
    }

    @Override
    public void logout() {
        // Revoking the token also forgets it; this runs on a background task whose outcome is only
        // logged, so logout() returns before it finishes and callers never hear of a failure.
        new LogoutTask().execute();
    }

    @Override
    public void login(Activity activity, final LoginCallback loginCallback) {
        Logger.infoWithTag("NaverLoginUtils","login");
        c.i.a.g.e.d_2 loginSdkState = loginManager.f(appContext);

        // Stored before branching because the async tasks report through this field, not through
        // the parameter.
        callback = loginCallback;

        if (loginSdkState == c.i.a.g.e.d_2.NEED_INIT) {
            initLoginSdk();
            // Calls login again so the state is re-read after initialisation and another branch
            // handles it.
            login(activity, loginCallback);
        } else if (loginSdkState == c.i.a.g.e.d_2.NEED_REFRESH_TOKEN) {
            Logger.infoWithTag("NaverLoginUtils", "refresh token");
            // TokenRefreshTask continues to the profile fetch or reports an error through the
            // stored callback.
            new TokenRefreshTask().execute();
        } else if (loginSdkState == c.i.a.g.e.d_2.NEED_LOGIN) {
            loginManager.a(activity, new c.i.a.g.c_2() {
                @Override
                public void a(boolean success) {
                    if (success) {
                        Logger.infoWithTag("NaverLoginUtils", "login success");
                        String accessToken = loginManager.a(appContext);

                        Logger.infoWithTag("NaverLoginUtils", "naver login success");
                        Logger.infoWithTag("NaverLoginUtils", "expiresAt : " + loginManager.b(appContext));
                        Logger.infoWithTag("NaverLoginUtils", "tokenType : " + loginManager.g(appContext));
                        Logger.infoWithTag("NaverLoginUtils", "loginState : " + loginManager.f(appContext));

                        new ProfileFetchTask().execute("https://openapi.naver.com/v1/nid/me", accessToken);
                    } else {
                        String errorCode = loginManager.c(appContext).a();
                        String errorDesc = loginManager.d(appContext);

                        Logger.infoWithTag("NaverLoginUtils", "login error(" + errorCode + ") :" + errorDesc);

                        // Only the description "user_cancel" counts as cancellation; any other
                        // failure goes to onError with the code and description.
                        if ("user_cancel".equals(errorDesc)) {
                            Logger.infoWithTag("NaverLoginUtils", "login cancel");
                            loginCallback.onCancel();
                        } else {
                            Logger.infoWithTag("NaverLoginUtils", "login error");
                            loginCallback.onError(errorCode, errorDesc);
                        }
                    }
                }
            });
        } else if (loginSdkState == c.i.a.g.e.d_2.OK) {
            // The OK state goes straight to the profile fetch with the current
            // loginManager.a(appContext) value.
            new ProfileFetchTask().execute("https://openapi.naver.com/v1/nid/me", loginManager.a(appContext));
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reports every result as handled without looking at the arguments.
        return true;
    }

    /**
     * Expects two parameters: the URL in params[0] and the token in params[1].
     */
    private class ProfileFetchTask extends AsyncTask<String, Void, String> {

        public ProfileFetchTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String at = params[1];

            // The returned string is what onPostExecute parses as JSON; null leads to the error
            // path.
            return loginManager.a(appContext, at, url);
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                Gson gson = new Gson();
                NaverApiProfileResult result = gson.fromJson(s, NaverApiProfileResult.class);

                if (result != null) {
                    // Both fields must match: resultcode "00" with message "success" succeeds,
                    // while resultcode "024" falls through to the error below.
                    if (result.getResultcode() != null && result.getResultcode().equals("00") &&
                            result.getMessage().equals("success")) {
                        // 성공
                        String email = result.getResponse().getEmail();

                        completeLogin(null, email);

                        return;
                    }
                }
            }
            // Reached for a null response, a null parse result or any non-success code, always as
            // code "999".
            callback.onError("999","cannot find email account!");
        }
    }

    private class TokenRefreshTask extends AsyncTask<Void, Void, String> {

        public TokenRefreshTask() {
        }

        @Override
        protected void onPreExecute() {
            Logger.infoWithTag("NaverLoginUtils", "request Email");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return loginManager.j(appContext);
        }

        @Override
        protected void onPostExecute(String accessToken) {
            // With no stored callback the outcome is dropped without a log of the token.
            if(null != callback){
                if (accessToken != null) {
                    Logger.infoWithTag("NaverLoginUtils", "naver login refresh accessToken success");
                    new ProfileFetchTask().execute("https://openapi.naver.com/v1/nid/me", accessToken);
                } else {
                    Logger.infoWithTag("NaverLoginUtils", "naver login refresh accessToken fail!");

                    // On refresh failure, uses the same error getters as the interactive login
                    // failure.
                    callback.onError(loginManager.c(appContext).a(), loginManager.d(appContext));
                }
            }
        }
    }

    private class LogoutTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return loginManager.i(appContext);
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // Only a false result is logged; the caller is not notified either way.
            if (!b) {
                Logger.infoWithTag("NaverLoginUtils", "logout error");
            }
        }
    }
}
