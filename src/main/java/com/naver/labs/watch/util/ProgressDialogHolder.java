/*
 * Holds one app-wide progress dialog; callers assign the field, and dismissProgress closes it when
 * set.
 */
package com.naver.labs.watch.util;

import android.app.ProgressDialog;

public class ProgressDialogHolder {

    public static ProgressDialog progressDialog;

    public static void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
