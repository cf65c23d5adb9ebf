/*
 * Binds the login account screen: a LinearLayout root with an included navigation bar, an account
 * RecyclerView and a withdraw button. mapBindings uses the include table to place the navigation
 * bar's own binding in slot 1, and the id table to place the list and the button in slots 2 and 3,
 * four slots in all. This binding's dirty flag and the navigation bar's pending state are
 * combined, so invalidating, executing and checking for pending work each touch both.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class LoginAccountBinding extends LoginAccountBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 4 covers slot 0 for the root, slot 1 for the include and slots 2 and 3 for the
        // id-mapped views.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[] {"navigation_bar_back_text"}
                , new int[] {1}
                , new int[] {R.layout.navigation_bar_back_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_activity_login_account_listview, 2);
        sViewsWithIds.put(R.id.btn_withdraw, 3);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public LoginAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoginAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 holds the withdraw button and slot 2 the list. The casts follow the base
        // constructor's order, not the slot order.
        super(bindingComponent, root, 1
                , (TextViewWithFont) bindings[3]
                , (NavigationBarBackTextBinding) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Executes the child's pending bindings synchronously, so the navigation bar is brought up
        // to date in the same pass as this binding.
        ViewDataBinding.executeBindingsOn(navigationBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include alone is enough to report true, even when this binding's own
        // flag is clear.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 2 as its non-zero marker. Only a non-zero check reads it, in
            // hasPendingBindings.
            mDirtyFlags = 2;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }
}
