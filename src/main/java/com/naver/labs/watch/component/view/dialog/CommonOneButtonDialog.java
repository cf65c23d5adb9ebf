/*
 * Shows a dialog with a text pair, a single button and an optional icon, created through the
 * static create factory. The constructor only stores the arguments. onCreate inflates the
 * data-bound layout, fills the views and wires the button. A tap on the button is passed to the
 * listener inherited from BaseDialog with index 0.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DialogOneButtonBaseBinding;

public class CommonOneButtonDialog extends BaseDialog implements View.OnClickListener {

    private String bodyText = "";
    private String titleText;
    private String buttonText = "";
    private int iconResId;

    private DialogOneButtonBaseBinding binding;

    /**
     * Private, so instances come from create. The values are kept until onCreate applies them,
     * because the views do not exist before then.
     */
    private CommonOneButtonDialog(Context context, String bodyText, String titleText, String buttonText, int iconResId) {
        super(context);
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.buttonText = buttonText;
        this.iconResId = iconResId;
    }


    public static CommonOneButtonDialog create(Context context, String bodyText, String titleText, String buttonText, int iconResId) {
        return new CommonOneButtonDialog(context, bodyText, titleText, buttonText, iconResId);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_dialog_common_base_title_body_one_btn_right:
                // listener comes from BaseDialog and must be set before the button is tapped.
                listener.onButtonClick(this, 0);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_common_base_title_body_one_btn, null, false);

        setContentView(binding.getRoot());
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.rightButton.setText(this.buttonText);
        binding.descText.setText(this.titleText);
        binding.titleText.setText(this.bodyText);
        binding.rightButton.setOnClickListener(this);
        // The icon is shown only for a positive resource id. A value of 0 or below leaves the
        // image view with the visibility set in its layout.
        if(this.iconResId > 0) {
            binding.image.setVisibility(View.VISIBLE);
            binding.image.setImageResource(iconResId);

        }
    }
}
