/*
 * Binds the password reset screen, whose root contains an included navigation bar layout, to typed
 * fields. The static tables tell mapBindings to bind the include into slot 1 as its own binding
 * object and to put the two text views in slots 2 and 3. Invalidation and execution reach both
 * bindings: invalidateAll also invalidates the navigation bar, and executeBindings runs the bar's
 * pending bindings. hasPendingBindings reports true if either binding has work left.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class InitPasswordBinding extends InitPasswordBaseBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The four slots are the root, the included navigation bar and the two buttons.
        // setIncludes says the view at slot 0 holds one include, navigation_bar_back_text, which
        // is bound into slot 1 using that layout resource.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[] {"navigation_bar_back_text"}
                , new int[] {1}
                , new int[] {R.layout.navigation_bar_back_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_init_password, 2);
        sViewsWithIds.put(R.id.btn_init_password_desc, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public InitPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private InitPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field. Slot 1 is cast to the navigation bar binding because mapBindings
        // stores the include's binding object there, not a view.
        super(bindingComponent, root, 1
                , (TextViewWithFont) bindings[2]
                , (TextViewWithFont) bindings[3]
                , (NavigationBarBackTextBinding) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding right away, so its views are updated in the same pass as this
        // binding.
        ViewDataBinding.executeBindingsOn(navigationBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks work as pending. This binding uses 2, while the bindings
            // without an include use 1, and the shown code only ever tests the value against zero.
            mDirtyFlags = 2;
        }
        // The include is invalidated before the rebind is requested, so the coming executeBindings
        // pass finds it dirty too.
        navigationBar.invalidateAll();
        requestRebind();
    }
}
