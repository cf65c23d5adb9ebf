/*
 * Holds the withdraw button, the account list and the included back-arrow navigation bar binding
 * of the login account screen.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class LoginAccountBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextViewWithFont btnWithdraw;
    @NonNull
    public final NavigationBarBackTextBinding navigationBar;
    @NonNull
    public final RecyclerView rvAccountList;

    protected LoginAccountBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , TextViewWithFont btnWithdraw
            , NavigationBarBackTextBinding navigationBar
            , RecyclerView rvAccountList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnWithdraw = btnWithdraw;
        this.navigationBar = navigationBar;
        // Registering the include as contained routes its rebind requests through this binding. It
        // runs before rvAccountList is assigned, and neither step reads the other.
        setContainedBinding(this.navigationBar);
        this.rvAccountList = rvAccountList;
    }
}
