/*
 * Shows a one-button message dialog with caller-supplied texts and an optional icon, built from a
 * data-bound layout. The static factory stores the strings and the icon id. onCreate inflates the
 * layout and copies those values into its views, so they must be set before the dialog is shown. A
 * button press is passed with index 0 to the listener inherited from BaseDialog; the dialog does
 * not close itself here.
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

public class CommonMessageDialog extends BaseDialog implements View.OnClickListener {

    private DialogOneButtonBaseBinding binding;

    private String body = "";

    private String title;

    private String buttonText = "";

    /**
     * Drawable resource id for the optional icon. Only a positive value changes the image view; 0
     * or less leaves it as the layout defines it.
     */
    private int iconRes;

    private CommonMessageDialog(final Context context, String body, String title, String btnText, int iconId) {
        super(context);
        this.body = body;
        this.title = title;
        this.buttonText = btnText;
        this.iconRes = iconId;
    }

    public static CommonMessageDialog newInstance(final Context context, String body, String title, String btnText, int iconId) {
        return new CommonMessageDialog(context, body, title, btnText, iconId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_common_base_title_body_one_btn_right:
                // The inherited listener is called without a null check, so it must be set before
                // the button can be pressed.
                listener.onButtonClick(this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_common_base_title_body_one_btn, null, false);
        setContentView(binding.getRoot());
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.rightButton.setText(buttonText);
        binding.descText.setText(title);
        binding.titleText.setText(body);
        binding.rightButton.setOnClickListener(this);

        if (iconRes > 0) {
            binding.image.setVisibility(View.VISIBLE);
            binding.image.setImageResource(iconRes);
        }
    }
}
