/*
 * Shows a fixed permission notice with one button that reports index 0 to the listener inherited
 * from BaseDialog. onCreate sets the layout and clears the window background before initViews
 * looks up the button, since findViewById needs the content view in place.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;

public class PermissionCheckDialog extends BaseDialog implements View.OnClickListener {

    private ButtonWithFont button;

    private PermissionCheckDialog(final Context context) {
        super(context);
    }

    public static PermissionCheckDialog newInstance(final Context context) {
        return new PermissionCheckDialog(context);
    }

    private void initViews() {
        button = (ButtonWithFont) findViewById(R.id.dialog_permission_check_button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_permission_check_button:
                // The press is only forwarded; this dialog does not dismiss itself here. The
                // inherited listener is used without a null check.
                listener.onButtonClick(this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission_check);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();
    }
}
