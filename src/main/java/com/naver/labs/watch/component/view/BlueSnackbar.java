/*
 * Creates standard Material snackbars with a dodger blue background, and sets both the message and
 * action text views to the app's square-round regular typeface from FontManager.
 */
package com.naver.labs.watch.component.view;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.storage.FontManager;

public class BlueSnackbar {
    public static Snackbar makeSnackbar(View view, int textRes, int duration) {
        // Resolves the string resource through the view's context and delegates to the String
        // overload, so both overloads style the bar the same way.
        return makeSnackbar(view, view.getContext().getString(textRes), duration);
    }

    public static Snackbar makeSnackbar(View view, String str, int duration) {
        Snackbar snackbar = Snackbar.make(view, str, duration);
        // The colour is read from resources at creation time, so each new snackbar picks up the
        // current resource value.
        snackbar.setBackgroundTint(view.getContext().getResources().getColor(R.color.dodger_blue));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(FontManager.getInstance(view.getContext()).getSquareRoundRegular());
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setTypeface(FontManager.getInstance(view.getContext()).getSquareRoundRegular());
        return snackbar;
    }
}
