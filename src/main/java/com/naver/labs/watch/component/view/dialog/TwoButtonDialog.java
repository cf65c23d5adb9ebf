/*
 * Message-only choice dialog on BaseDialog with left and right buttons. The left button reports
 * index 0 and the right button index 1. create() always passes icon 0, so the body image stays at
 * its layout visibility.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DialogTwoButtonBinding;

public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {

    private String title = "";

    private String leftText = "";
    private String rightText = "";

    private int iconResId = 0;

    private DialogTwoButtonBinding binding;

    private TwoButtonDialog(Context context, String title, String leftTitle, String rightTitle, int iconResId) {
        super(context);
        this.title = title;
        this.leftText = leftTitle;
        this.rightText = rightTitle;
        this.iconResId = iconResId;
    }

    public static TwoButtonDialog create(Context context, String title, String leftButtonTitle, String rightButtonTitle) {
        return new TwoButtonDialog(context, title, leftButtonTitle, rightButtonTitle, 0);
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are reported. The listener must be set before the user taps.
        switch (view.getId()) {
            case R.id.btn_dialog_common_base_body_two_btn_left:
                listener.onButtonClick(this, 0);
                break;
            case R.id.btn_dialog_common_base_body_two_btn_right:
                listener.onButtonClick(this, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_common_base_body_two_btn, null, false);

        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding.leftButton.setText(leftText);
        binding.rightButton.setText(rightText);

        // The title is shown in descText, and no other text view is filled.
        binding.descText.setText(title);

        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);

        // Only a positive resource id shows the body image.
        if (iconResId > 0) {
            binding.bodyImage.setVisibility(View.VISIBLE);
            binding.bodyImage.setImageResource(iconResId);
        }
    }
}
