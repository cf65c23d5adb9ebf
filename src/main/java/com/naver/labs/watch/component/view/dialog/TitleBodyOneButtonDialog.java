package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DialogOneButtonBaseBinding;

/**
 * Dialog on BaseDialog with a title, body text, one right button and an optional icon. A tap on
 * the button is reported as index 0. create() has an overload without an icon, which passes 0, and
 * one that takes iconResId.
 */
public class TitleBodyOneButtonDialog extends BaseDialog implements View.OnClickListener {

    private String title = "";

    private String body = "";

    private String buttonText = "";

    private int iconResId = 0;

    private DialogOneButtonBaseBinding binding;

    /**
     * Private, so instances come only from the create() overloads.
     */
    private TitleBodyOneButtonDialog(Context context, String title, String body, String buttonText, int iconResId) {
        super(context);
        this.title = title;
        this.body = body;
        this.buttonText = buttonText;
        this.iconResId = iconResId;
    }

    public static TitleBodyOneButtonDialog create(Context context, String title, String body, String buttonText) {
        return new TitleBodyOneButtonDialog(context, title, body, buttonText, 0);
    }
    /**
     * Pass iconResId as 0 to hide the icon, the same as the shorter overload.
     */
    public static TitleBodyOneButtonDialog create(Context context, String title, String body, String buttonText, int iconResId) {
        return new TitleBodyOneButtonDialog(context, title, body, buttonText, iconResId);
    }

    @Override
    public void onClick(View view) {
        // Only the right button's id is reported. The listener must be set before the user taps.
        if (view.getId() == R.id.btn_dialog_common_base_title_body_one_btn_right) {
            listener.onButtonClick(this, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_common_base_title_body_one_btn, null, false);

        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The texts are applied after setContentView, so the views exist when they are filled.
        binding.rightButton.setText(buttonText);

        binding.descText.setText(body);
        binding.titleText.setText(title);

        binding.rightButton.setOnClickListener(this);

        // Only a positive resource id shows the icon, and 0 keeps the image at its layout
        // visibility.
        if (iconResId > 0) {
            binding.image.setVisibility(View.VISIBLE);
            binding.image.setImageResource(iconResId);
        }
    }
}
