/*
 * Binds the app-update dialog layout. The public constructor has ViewDataBinding.mapBindings walk
 * the inflated tree into a six-slot array. The private constructor hands those slots to
 * CommonDialogBinding, keeps slot 0 as the root and marks everything dirty. The dialog holds one
 * included navigation-bar layout in slot 1, so executeBindings, hasPendingBindings and
 * invalidateAll each also reach that child binding while tracking this binding's own dirtyFlags.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class AppUpdateBinding extends CommonDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    /**
     * -1L sets every bit, so the binding counts as pending from construction until the first
     * executeBindings; the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    public AppUpdateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AppUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ButtonWithFont) bindings[5]
                , (View) bindings[2]
                , (NavigationBarBackTextBinding) bindings[1]
                , (TextViewWithFont) bindings[4]
                , (TextViewWithFont) bindings[3]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Six slots are needed: slot 0 for the root, slot 1 for the included navigation bar and
        // slots 2 to 5 for the ids mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits inside the view at index 0, the root, and its binding is placed in slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"navigation_bar_back_text"}, new int[]{1}, new int[]{R.layout.navigation_bar_back_text});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_logo, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.tv_update_version, 4);
        sViewsWithIds.put(R.id.btn_update, 5);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The flags are cleared first and the child's pending bindings are then run, so each
        // rebind of the dialog also brings the navigation bar up to date.
        ViewDataBinding.executeBindingsOn(navigationBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the child alone is enough to report this binding as pending.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The child is invalidated as well before a single rebind is requested for this
            // binding.
            dirtyFlags = 2;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

}
