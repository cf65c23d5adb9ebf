/*
 * Creates snackbars with the red01 background colour. Both text views use the square-round regular
 * typeface, and the message is limited to two lines.
 */
package com.naver.labs.watch.component.view;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.storage.FontManager;

public class RedSnackbar {
    public static Snackbar makeSnackbar(View view, String str, int duration) {
        Snackbar snackbar = Snackbar.make(view, str, duration);
        snackbar.setBackgroundTint(view.getContext().getResources().getColor(R.color.red01));
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(FontManager.getInstance(view.getContext()).getSquareRoundRegular());
        // The message shows at most two lines, so longer text is cut off at the second line.
        textView.setMaxLines(2);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setTypeface(FontManager.getInstance(view.getContext()).getSquareRoundRegular());
        return snackbar;
    }
}
