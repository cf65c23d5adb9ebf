/*
 * Three stacked tappable items on BaseDialog. The first, second and third items report indices 0,
 * 1 and 2. The texts are set and the clicks wired in onCreate(), after the layout is inflated.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.BaseThreeButtonBinding;

public class VerticalThreeItemDialog extends BaseDialog implements View.OnClickListener {

    private String firstText = "";

    private String secondText = "";

    private String thirdText = "";

    private BaseThreeButtonBinding binding;

    private VerticalThreeItemDialog(Context context, String first, String second, String third) {
        super(context);
        this.firstText = first;
        this.secondText = second;
        this.thirdText = third;
    }

    /**
     * The parameters title, body and buttonText become the first, second and third item texts, in
     * that order.
     */
    public static VerticalThreeItemDialog create(Context context, String title, String body, String buttonText) {
        return new VerticalThreeItemDialog(context, title, body, buttonText);
    }

    @Override
    public void onClick(View view) {
        // Each item id maps to its position from the top, and other ids are ignored. The listener
        // must be set before the user taps.
        switch (view.getId()) {
            case R.id.btn_dialog_common_base_verti_item_3_first:
                listener.onButtonClick(this, 0);
                break;
            case R.id.btn_dialog_common_base_verti_item_3_second:
                listener.onButtonClick(this, 1);
                break;
            case R.id.btn_dialog_common_base_verti_item_3_third:
                listener.onButtonClick(this, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding =  DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_common_base_verti_item_3, null, false);
        // This subclass sets no window background of its own and keeps the transparent one from
        // BaseDialog.
        setContentView(binding.getRoot());

        binding.buttonFirst.setText(firstText);
        binding.buttonSecond.setText(secondText);
        binding.buttonThird.setText(thirdText);

        binding.buttonFirst.setOnClickListener(this);
        binding.buttonSecond.setOnClickListener(this);
        binding.buttonThird.setOnClickListener(this);
    }
}
