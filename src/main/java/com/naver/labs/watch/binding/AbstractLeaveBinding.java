/*
 * Gives typed access to a leave screen's leave button, its check button and that button's label,
 * plus an included navigation bar binding. The protected constructor stores the views that a
 * subclass found. It then registers the navigation bar as a contained binding, so the nested
 * binding is tied to this one.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractLeaveBinding extends ViewDataBinding {
    public final ButtonWithFont leaveButton;
    public final ImageButton checkButton;
    public final TextViewWithFont checkButtonText;
    protected AbstractLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonWithFont leaveButton
        , ImageButton checkButton
        , TextViewWithFont checkButtonText
        , LinearLayout leaveCheckList
        , TextViewWithFont leaveTitle
        , NavigationBarBackTextBinding navigationBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leaveButton = leaveButton;
        this.checkButton = checkButton;
        this.checkButtonText = checkButtonText;
        this.navigationBar = navigationBar;
        // In the data binding library, a contained binding forwards its rebind requests to its
        // container, so the navigation bar and this screen update in the same pass.
        setContainedBinding(this.navigationBar);
    }

    public final NavigationBarBackTextBinding navigationBar;
}
