/*
 * Asks the user to choose between two notification cycles and keeps the choice as a string. There
 * is no callback, so callers read getResult, for example after the dialog is dismissed. Tapping an
 * option sets result to "monthly" or "immediately" and closes the dialog. Closing it any other way
 * leaves result unchanged.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.LocationUseTypeBaseBinding;

public class NotifyCycleDialog extends Dialog {
    private LocationUseTypeBaseBinding binding;

    /**
     * Empty until an option is tapped or setResult is called.
     */
    private String result = "";

    public NotifyCycleDialog(Context context) {
        super(context);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, because window features
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_setting_location_use_notify, null, false);
        setContentView(binding.getRoot());

        binding.locationUseMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = "monthly";
                dismiss();
            }
        });

        binding.locationUseImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = "immediately";
                dismiss();
            }
        });
    }
}
