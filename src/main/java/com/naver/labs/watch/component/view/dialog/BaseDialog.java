/*
 * Base for the app's small dialogs. It applies a default theme, drops the title bar and makes the
 * window background transparent. It also holds one OnButtonClickListener, which subclasses call
 * with the index of the tapped button.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.naver.labs.watch.R;

public class BaseDialog extends Dialog {

    /**
     * Package-private so subclasses in this package can call it. It is null until
     * setOnButtonClickListener() runs, and the subclasses call it without checking.
     */
    OnButtonClickListener listener;

    public interface OnButtonClickListener {
        /**
         * buttonIndex counts from 0 in the order each subclass assigns to its buttons.
         */
        void onButtonClick(Dialog dialog, int buttonIndex);
    }

    protected BaseDialog(Context context) {
        this(context, R.style.floating_dialog_margin_fragment);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, and subclasses call
        // setContentView only after super.onCreate() returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
