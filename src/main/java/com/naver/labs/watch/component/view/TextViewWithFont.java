/*
 * A text view that applies a typeface chosen from an XML font name. It can also set its text from
 * an HTML string attribute, parsed into styled text. The font names map to app storage typefaces
 * the same way as in the button and edit text classes.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.WatchApp;

public class TextViewWithFont extends AppCompatTextView {
    public TextViewWithFont(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * This constructor and the three-argument one skip the font and HTML attribute handling.
     */
    public TextViewWithFont(Context context) {
        super(context);
    }

    public TextViewWithFont(Context context, AttributeSet set) {
        super(context, set);
        // The styled attribute and app storage lookups are skipped in the layout editor preview.
        if (!isInEditMode()) {
            TypedArray attributes = context.obtainStyledAttributes(set, StyleableAttrs.TextViewWithFont);
            if (attributes != null) {
                // Index 0 is the font name. When it is absent, the value is null and the regular
                // face is used.
                setFont(attributes.getString(0));
                // Index 1 is the HTML text. It replaces any plain text set earlier only when the
                // attribute is present.
                if (attributes.hasValue(1)) {
                    String html = attributes.getString(1);
                    // From API 24, fromHtml takes flags. Older versions only have the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        setText(Html.fromHtml(html));
                    }
                }
                // The attributes are recycled only after both values have been read.
                attributes.recycle();
            }
        }
    }

    public void setFont(String str) {
        Typeface typeface = null;
        // An unrecognised name leaves typeface null, so the view keeps its current typeface.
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
