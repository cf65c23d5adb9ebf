/*
 * A button whose typeface is chosen from a font name given in XML. That name is compared with four
 * font name string resources, and the matching typeface is loaded from app storage. When the name
 * is missing, the regular square-round face is used.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.WatchApp;

public class ButtonWithFont extends AppCompatButton {
    public ButtonWithFont(Context context) {
        // This constructor passes a null attribute set and does none of the font or minimum-size
        // setup that the XML constructor does.
        super(context, null);
    }

    public ButtonWithFont(Context context, AttributeSet set) {
        super(context, set);
        // Zero minimum sizes let the button shrink to its content instead of to the default button
        // minimums.
        setMinHeight(0);
        setMinWidth(0);
        // In the layout editor preview, the styled attribute and app storage lookups are skipped.
        if (!isInEditMode()) {
            TypedArray attributes = context.obtainStyledAttributes(set, StyleableAttrs.ButtonWithFont);
            if (attributes != null) {
                // Attribute index 0 holds the font name. An absent attribute yields null, which
                // setFont maps to the regular face.
                setFont(attributes.getString(0));
            }
            attributes.recycle();
        }
    }

    public void setFont(String str) {
        Typeface typeface = null;
        // A name that matches none of the four resources leaves typeface null, so the current
        // typeface is kept.
        if (str == null || str.equals(getContext().getString(R.string.font_regular))) {
            typeface = WatchApp.getInstance().getStorage().getSquareRoundRegular();
        } else if (str.equals(getContext().getString(R.string.font_bold))) {
            typeface = WatchApp.getInstance().getStorage().getSquareRoundBold();
        } else if (str.equals(getContext().getString(R.string.font_nanum_bold))) {
            typeface = WatchApp.getInstance().getStorage().getGothicBold();
        } else if (str.equals(getContext().getString(R.string.font_nanum_regular))) {
            typeface = WatchApp.getInstance().getStorage().getGothic();
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
