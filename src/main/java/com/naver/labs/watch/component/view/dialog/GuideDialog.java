package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.DialogGuideBaseBinding;

/**
 * One-button guide dialog on BaseDialog that inflates a fixed guide layout. A tap on its action
 * button is reported to the listener as index 0. create() is the only way to build it, because the
 * constructor is private.
 */
public class GuideDialog extends BaseDialog implements View.OnClickListener {

    private DialogGuideBaseBinding binding;

    private GuideDialog(Context context) {
        super(context);
    }

    public static GuideDialog create(Context context) {
        return new GuideDialog(context);
    }

    @Override
    public void onClick(View view) {
        // Only the guide button's id is reported, and clicks on other views are ignored. The
        // listener must already be set before the user taps.
        if (view.getId() == R.id.btn_dialog_common_base_guide_type_1_btn) {
            listener.onButtonClick(this, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),  R.layout.dialog_common_base_guide_type_1, null, false);

        setContentView(binding.getRoot());
        // Repeats the transparent background after the content is set, as the other subclasses do.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding.actionButton.setOnClickListener(this);
    }

}
