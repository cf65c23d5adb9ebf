/*
 * An edit text whose typeface comes from an XML font name. When the XML flag allows it, every edit
 * sends the trimmed text to a registered listener. The XML constructor reads both attributes,
 * applies the font and installs one text watcher. The watcher checks both the XML flag and the
 * listener field on each change, so the listener can be attached at any time.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.WatchApp;

public class EditTextWithFont extends AppCompatEditText {
    /**
     * Null until setOnTextEventListener is called. Edits made before then are not reported.
     */
    private TextEventListener textListener;

    public interface TextEventListener {
        void onTextEvent(String str);
    }

    /**
     * This constructor and the one-argument constructor apply no font and add no text watcher.
     */
    public EditTextWithFont(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    public EditTextWithFont(Context context) {
        super(context);
    }

    public EditTextWithFont(Context context, AttributeSet set) {
        super(context, set);
        if (!isInEditMode()) {
            TypedArray attributes = context.obtainStyledAttributes(set, StyleableAttrs.EditTextWithFont);
            if (attributes != null) {
                // Index 1 is the font name and index 0 is the text-event flag. The flag defaults
                // to false when the attribute is absent.
                String fontName = attributes.getString(1);
                // Marked final so the anonymous watcher can capture it. Its value is fixed at
                // inflation and cannot be changed later.
                final boolean textEventEnabled = attributes.getBoolean(0, false);
                setFont(fontName);
                attributes.recycle();
                // The watcher is added only when the view is inflated outside the editor with
                // attributes, so views built in code never report text events.
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Surrounding whitespace is removed before the text is reported, so "  abc
                        // " is sent as "abc" and a space-only entry is sent as an empty string.
                        String trimmed = editable.toString().trim();
                        // The text is reported only when both conditions hold. If the XML flag is
                        // false, setting a listener has no effect.
                        if (EditTextWithFont.this.textListener != null && textEventEnabled) {
                            EditTextWithFont.this.textListener.onTextEvent(trimmed);
                        }
                    }
                });
            }
        }
    }

    public void setFont(String str) {
        Typeface typeface = null;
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

    /**
     * Replaces any earlier listener. Passing null stops the reports.
     */
    public void setOnTextEventListener(TextEventListener textEventListener) {
        this.textListener = textEventListener;
    }
}
