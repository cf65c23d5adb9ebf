package com.naver.labs.watch.component.view.dialog;

import android.text.TextUtils;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DialogTwoButtonBaseBinding;
import com.naver.labs.watch.util.ImageLoader;

/**
 * Two-choice dialog on BaseDialog with a title, body and left and right buttons. The left button
 * reports index 0 and the right button index 1. An image can appear either from a resource id or
 * loaded from a URL. Both create() overloads pass icon 0, and the second supplies imageUrl, so
 * dialogs built through them show an image only when a URL is given.
 */
public class TitleBodyTwoButtonDialog extends BaseDialog implements View.OnClickListener {

    private String title = "";

    private String body = "";

    private String leftText = "";
    private String rightText = "";

    private int iconResId = 0;

    /**
     * Empty means no remote image. The first create() overload passes "".
     */
    private String imageUrl= "";

    private DialogTwoButtonBaseBinding binding;

    private TitleBodyTwoButtonDialog(Context context, String title, String body, String leftTitle, String rightTitle, int iconResId, String imageUrl) {
        super(context);
        this.title = title;
        this.body = body;
        this.leftText = leftTitle;
        this.rightText = rightTitle;
        this.iconResId = iconResId;
        this.imageUrl= imageUrl;
    }

    public static TitleBodyTwoButtonDialog create(Context context, String title, String body, String leftButtonTitle, String rightButtonTitle) {
        return new TitleBodyTwoButtonDialog(context, title, body, leftButtonTitle, rightButtonTitle, 0, "");
    }

    public static TitleBodyTwoButtonDialog create(Context context, String title, String body, String leftButtonTitle, String rightButtonTitle, String imageUrl) {
        return new TitleBodyTwoButtonDialog(context, title, body, leftButtonTitle, rightButtonTitle, 0, imageUrl);
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are reported, and other clicks are ignored. The listener must be
        // set before the user taps.
        switch (view.getId()) {
            case R.id.btn_dialog_common_base_title_body_two_btn_left:
                listener.onButtonClick(this, 0);
                break;
            case R.id.btn_dialog_common_base_title_body_two_btn_right:
                listener.onButtonClick(this, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature is requested again before setContentView. BaseDialog.onCreate()
        // already requested it, and the request must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_common_base_title_body_two_btn, null, false);

        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding.tvTitle.setText(title);
        binding.tvDesc.setText(body);

        binding.btnLeft.setText(leftText);
        binding.btnRight.setText(rightText);

        binding.btnLeft.setOnClickListener(this);
        binding.btnRight.setOnClickListener(this);

        // Shows a resource icon when iconResId is positive.
        if (iconResId > 0) {
            binding.imgIcon.setVisibility(View.VISIBLE);
            binding.imgIcon.setImageResource(iconResId);
        }

        // The URL branch runs after the resource branch, so with both set it is the last to set
        // imgIcon.
        if(!TextUtils.isEmpty(imageUrl)) {
            binding.imgIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), binding.imgIcon, imageUrl);
        }
    }
}
