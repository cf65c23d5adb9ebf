/*
 * One-action dialog on BaseDialog that shows a message and a single tappable text. A tap on that
 * text is reported to the listener as index 0. create() always passes icon 0, so dialogs built
 * through it never show the image.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.TextImageRowBinding;

public class OneButtonDialog extends BaseDialog implements View.OnClickListener {

    private String title = "";

    private String buttonText = "";

    private int iconResId = 0;

    private TextImageRowBinding binding;

    private OneButtonDialog(Context context, String title, String buttonName, int iconResId) {
        super(context);
        this.title = title;
        this.buttonText = buttonName;
        this.iconResId = iconResId;
    }

    public static OneButtonDialog create(Context context, String title, String buttonName) {
        return new OneButtonDialog(context, title, buttonName, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reports only a click whose view has this id. The listener must have been set with
        // setOnButtonClickListener() before the user taps.
        if(id == R.id.btn_dialog_common_base_body_one_btn_right) {
            listener.onButtonClick(this, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_common_base_body_one_btn, null, false);

        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The title goes into valueText and the button label goes into titleText. titleText is the
        // view whose click onClick() checks.
        binding.valueText.setText(title);
        binding.titleText.setText(buttonText);

        binding.titleText.setOnClickListener(this);

        // An iconResId of 0 means no icon, and the image keeps the visibility set in the layout.
        if (iconResId > 0) {
            binding.image.setVisibility(View.VISIBLE);
            binding.image.setImageResource(iconResId);
        }
    }
}
