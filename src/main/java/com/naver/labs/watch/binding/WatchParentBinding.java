/*
 * Binds the watch parent layout, which embeds a navigation bar layout through an include.
 * mapBindings walks root into a seven-slot array: slot 0 is the root, slot 1 the included layout's
 * own binding, and slots 2 to 6 come from viewsWithIds. Each rebind step is forwarded to the
 * included binding, so its state counts as part of this one.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class WatchParentBinding extends WatchParentBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(7);
        // The included navigation_bar_back_text_help layout under slot 0 becomes a nested binding
        // in slot 1, which is why that slot is left out of viewsWithIds.
        includes.setIncludes(0, new String[] {"navigation_bar_back_text_help"}, new int[] {1}, new int[] {com.naver.labs.watch.R.layout.navigation_bar_back_text_help});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.watch_layout, 2);
        viewsWithIds.put(R.id.img_profile, 3);
        viewsWithIds.put(R.id.watch_name, 4);
        viewsWithIds.put(R.id.rv_parent_list, 5);
        viewsWithIds.put(R.id.btn_invite, 6);
    }
    // views
    private final ConstraintLayout rootLayout;

    public WatchParentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private WatchParentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field up; slot 1 must hold an AbstractTitleInsertBinding, or the cast
        // throws ClassCastException.
        super(bindingComponent, root, 1
            , (TextViewWithFont) bindings[6]
            , (ImageView) bindings[3]
            , (AbstractTitleInsertBinding) bindings[1]
            , (RecyclerView) bindings[5]
            , (LinearLayout) bindings[2]
            , (TextViewWithFont) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2L rather than 0x1L; any nonzero value counts as pending, and the
                // included binding is invalidated too.
                mDirtyFlags = 0x2L;
        }
        navigationBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the navigation bar counts as pending here, even when this binding's own
        // flag is zero.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the navigation bar's pending bindings after the flag is cleared, so one rebind
        // covers both.
        executeBindingsOn(navigationBar);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
