/*
 * Binds the leave layout, which includes a navigation_bar_back_text layout. The static block
 * registers that include at slot 1 of the root, and five id-bearing views at slots 2 through 6.
 * The bar's binding goes to the parent, which keeps it as navigationBar. Each of the three binding
 * methods also acts on the navigation bar: pending state checks it, invalidateAll invalidates it,
 * and executeBindings runs its bindings. Updating this screen therefore updates the included bar
 * as well.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class LeaveBinding extends AbstractLeaveBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1;

    public LeaveBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root, the included navigation bar binding at 1, and the five id views at 2
        // to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LeaveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, unlike the 0 that the other bindings here pass, so
        // the base allocates one observer slot.
        super(bindingComponent, root, 1
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[6]
            , (android.widget.ImageButton) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            , (com.naver.labs.watch.binding.NavigationBarBackTextBinding) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while this or the included navigation bar has dirty flags
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, because the navigation bar guards its own flags.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    // marks everything dirty, including the navigation bar, and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        // Invalidates the included bar too, so both bindings report pending until the next
        // execution.
        navigationBar.invalidateAll();
        requestRebind();
    }

    // clears the dirty flags and runs the navigation bar's bindings
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the bar's pending bindings right after clearing this binding's flag, so one
        // executePendingBindings call on this binding also updates the included bar.
        ViewDataBinding.executeBindingsOn(this.navigationBar);
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Says the root at slot 0 contains the navigation_bar_back_text layout and that its
        // binding belongs in slot 1, which the private constructor casts to
        // NavigationBarBackTextBinding.
        sIncludes.setIncludes(0, new String[] {"navigation_bar_back_text"}, new int[] {1}, new int[] {R.layout.navigation_bar_back_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leave_title, 2);
        sViewsWithIds.put(R.id.leave_check_list, 3);
        sViewsWithIds.put(R.id.btn_radiocheck, 4);
        sViewsWithIds.put(R.id.btn_radiocheck_txt, 5);
        sViewsWithIds.put(R.id.btn_leave, 6);
    }
}
