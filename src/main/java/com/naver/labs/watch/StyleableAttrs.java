package com.naver.labs.watch;

/**
 * The attribute arrays of the app's custom views (res/values/attrs.xml), in the index order that
 * each view reads.
 */
public final class StyleableAttrs {
    public static final int[] TextViewWithFont = R.styleable.TextViewWithFont;
    public static final int[] ButtonWithFont = R.styleable.ButtonWithFont;
    public static final int[] EditTextWithFont = R.styleable.EditTextWithFont;
    public static final int[] StepIndicator = R.styleable.StepIndicator;
    public static final int[] WatchAlarmView = R.styleable.WatchAlarmView;
    public static final int[] EditTextWithError = R.styleable.EditTextWithError;
    public static final int[] CircleIndicatorBase = R.styleable.CircleIndicatorBase;

    private StyleableAttrs() {
    }
}
