/*
 * Marketing popup showing an image with a close button and a toggle check button. A tap on the
 * image opens linkUrl in WebviewActivity. The toggle only updates checked, which callers read
 * through isChecked(), and the dialog does nothing else with it.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.DashboardInappBinding;
import com.naver.labs.watch.component.WebviewActivity;

public class InAppPopupDialog extends Dialog implements View.OnClickListener {

    private DashboardInappBinding binding;

    private Bitmap image = null;

    /**
     * Kept so a tap on the image can start WebviewActivity from the context the dialog was created
     * with.
     */
    private Context context;

    private boolean checked = false;

    private String linkUrl;

    private String title;

    public InAppPopupDialog(Context context, Bitmap image, String linkUrl, String title) {
        super(context);
        this.context = context;
        this.image = image;
        this.linkUrl = linkUrl;
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_inapp_check_btn:
                // Flips the button's selected state, and checked mirrors it for isChecked().
                boolean check = !binding.checkButton.isSelected();
                binding.checkButton.setSelected(check);
                checked = check;
                break;

            case R.id.dashboard_inapp_close:
                dismiss();
                break;

            case R.id.dashboard_inapp_image:
                // A null or empty link makes an image tap do nothing, and no event is logged.
                if (linkUrl != null && !linkUrl.isEmpty()) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("dashboard", "marketing", "popup_click"); // Log

                    Intent intent = WebviewActivity.newIntent(context, linkUrl, title);
                    context.startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_dashboard_inapp, null, false);

        setContentView(binding.getRoot());

        // setImageBitmap(null) leaves the image view empty when no bitmap was passed.
        binding.inappImage.setImageBitmap(image);
        binding.closeButton.setOnClickListener(this);
        binding.inappImage.setOnClickListener(this);
        binding.checkButton.setOnClickListener(this);
    }
}
