/*
 * Tells the user about a server maintenance window, showing its start, its end and its length in
 * hours. It has one button that reports index 0 to the listener inherited from BaseDialog. The
 * start and end strings are stored as given by the factory and only formatted in onCreate. They
 * must therefore be in a form that DateUtil.formatDottedDate and DateUtil.hoursBetween accept.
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
import com.naver.labs.watch.binding.TextPairBinding;
import com.naver.labs.watch.util.DateUtil;

public class ServerMaintenanceDialog extends BaseDialog implements View.OnClickListener {

    private TextPairBinding binding;

    private String startTime = "";

    private String endTime = "";

    private ServerMaintenanceDialog(final Context context, String start, String end) {
        super(context);
        startTime = start;
        endTime = end;
    }

    public static ServerMaintenanceDialog newInstance(final Context context, String start, String end) {
        return new ServerMaintenanceDialog(context, start, end);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_notice_server_button:
                // The press is only forwarded; the dialog does not dismiss itself. The inherited
                // listener is used without a null check.
                listener.onButtonClick(this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_notice_server_maintenance, null, false);
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fills notice_server_time_format with the formatted start, the formatted end and the hour
        // count, in that order. The format's placeholders must match those three arguments in both
        // order and type.
        binding.secondText.setText(String.format(getContext().getString(R.string.notice_server_time_format), DateUtil.formatDottedDate(startTime), DateUtil.formatDottedDate(endTime), DateUtil.hoursBetween(startTime, endTime)));
        binding.firstText.setOnClickListener(this);
    }
}
