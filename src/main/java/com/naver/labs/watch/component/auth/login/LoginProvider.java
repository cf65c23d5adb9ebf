/*
 * Defines the contract every login backend follows: login() starts a flow that reports back
 * through LoginCallback with success (provider, token and email), cancel, or an error code and
 * message. forType maps the provider constant to an implementation, returning the shared Naver
 * instance for Naver and null otherwise.
 */
package com.naver.labs.watch.component.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 다양한 Login API 사용을 위해 인터페이스 정의
 */
public abstract class LoginProvider {
    public interface LoginCallback {
        void onAuthSuccess(com.naver.labs.watch.constant.LoginProvider provider, String accessToken, String email);
        void onCancel();
        void onError(String errorCode, String errorMsg);
    }

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void login(Activity activity, LoginCallback callback);
    public abstract void logout();


    /**
     * Callers must null-check the result: only Naver yields a provider, while None and every other
     * value give null.
     */
    public static LoginProvider forType(com.naver.labs.watch.constant.LoginProvider provider, Context context) {
        if (com.naver.labs.watch.constant.LoginProvider.Naver == provider) {
            return NaverLoginProvider.getInstance(context);
        }
        else if (com.naver.labs.watch.constant.LoginProvider.None == provider) {
            return null;
        }
        return null;
    }
}
