/*
 * Two stacked tappable items on BaseDialog that report index 0 for the first item and 1 for the
 * second. An empty second text hides the second item, which leaves a single choice.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.AbstractDialogTwoItemBinding;

public class VerticalTwoItemDialog extends BaseDialog implements View.OnClickListener {

    private String firstText = "";
    private String secondText = "";

    private AbstractDialogTwoItemBinding binding;

    private VerticalTwoItemDialog(Context context, String first, String second) {
        super(context);
        this.firstText = first;
        this.secondText = second;
    }

    /**
     * second must not be null, because onCreate() reads its length.
     */
    public static VerticalTwoItemDialog create(Context context, String first, String second) {
        return new VerticalTwoItemDialog(context, first, second);
    }

    @Override
    public void onClick(View view) {
        // Only the two item ids are reported. The listener must be set before the user taps.
        switch (view.getId()) {
            case R.id.btn_dialog_common_base_verti_item_2_first:
                listener.onButtonClick(this, 0);
                break;
            case R.id.btn_dialog_common_base_verti_item_2_second:
                listener.onButtonClick(this, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding =  DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_common_base_verti_item_2, null, false);
        setContentView(binding.getRoot());

        binding.firstItemText.setText(firstText);
        binding.secondItemText.setText(secondText);

        binding.firstItemText.setOnClickListener(this);
        binding.secondItemText.setOnClickListener(this);

        // An empty second text hides the second row with GONE, so it takes no space. For example,
        // create(ctx, "A", "") shows only "A".
        binding.secondItemText.setVisibility(secondText.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
