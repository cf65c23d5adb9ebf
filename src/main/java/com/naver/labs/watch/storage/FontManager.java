/*
 * Builds four Typefaces once from the platform sans-serif families and hands them out through
 * getters. getTypeface and getDefaultTypeface return the regular rounded face. getEmphasisTypeface
 * and getTimerTypeface return the bold one. getTextTypeface returns the gothic face.
 */
package com.naver.labs.watch.storage;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces: the rounded faces for titles and buttons, the gothic faces for body text.
 * They come from the platform's sans-serif family.
 */
public class FontManager {
    private static FontManager instance;

    private final Typeface squareRoundRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface squareRoundBold = Typeface.create("sans-serif", Typeface.BOLD);
    private final Typeface gothic = Typeface.create("sans-serif-light", Typeface.NORMAL);
    /**
     * The medium family combined with the BOLD style.
     */
    private final Typeface gothicBold = Typeface.create("sans-serif-medium", Typeface.BOLD);

    /**
     * Created on the first call and shared for the process. The context argument is not read.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getSquareRoundRegular() {
        return squareRoundRegular;
    }

    public Typeface getSquareRoundBold() {
        return squareRoundBold;
    }

    public Typeface getGothic() {
        return gothic;
    }

    public Typeface getGothicBold() {
        return gothicBold;
    }

    public Typeface getTypeface() {
        return squareRoundRegular;
    }

    public Typeface getDefaultTypeface() {
        return squareRoundRegular;
    }

    public Typeface getEmphasisTypeface() {
        return squareRoundBold;
    }

    public Typeface getTextTypeface() {
        return gothic;
    }

    public Typeface getTimerTypeface() {
        return squareRoundBold;
    }
}
