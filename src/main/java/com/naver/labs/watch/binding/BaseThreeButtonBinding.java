/*
 * Exposes the three buttons of a layout as buttonFirst, buttonSecond and buttonThird.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;

public abstract class BaseThreeButtonBinding extends ViewDataBinding {

    public final ButtonWithFont buttonFirst;
    public final ButtonWithFont buttonSecond;
    public final ButtonWithFont buttonThird;

    /**
     * The three button arguments are kept in the First, Second and Third fields in the order they
     * are passed, so a subclass decides which view becomes which by argument position.
     */
    protected BaseThreeButtonBinding(Object bindingComponent, View view, int localFieldCount, ButtonWithFont btnDialogCommonBaseVertiItem3First, ButtonWithFont btnDialogCommonBaseVertiItem3Second, ButtonWithFont btnDialogCommonBaseVertiItem3Third, View vDivider1, View vDivider2) {
        super(bindingComponent, view, localFieldCount);
        this.buttonFirst = btnDialogCommonBaseVertiItem3First;
        this.buttonSecond = btnDialogCommonBaseVertiItem3Second;
        this.buttonThird = btnDialogCommonBaseVertiItem3Third;
    }


}
