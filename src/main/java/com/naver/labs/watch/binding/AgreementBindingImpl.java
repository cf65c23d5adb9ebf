/*
 * Concrete binding for the agreement layout. It finds every view in one pass over the inflated
 * tree, passes them to the abstract parent, and tracks whether a rebind is pending. The layout
 * binds no expressions of its own, so its dirty flags only decide whether invalidation, pending
 * checks and execution are forwarded to the included navigation bar binding. The two static tables
 * tell mapBindings which slot gets the included bar and which slot each view id fills.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class AgreementBindingImpl extends AgreementBinding {

    private final LinearLayout rootLayout;

    /**
     * mapBindings fills an 18-slot array: slot 0 is the root, slot 1 the included bar, and slots 2
     * to 17 the views listed in sViewsWithIds.
     */
    public AgreementBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast reads the slot that sViewsWithIds assigned, in the parent's parameter order. For
     * example, check button 1 is slot 5 and its detail button is slot 6, because the table
     * interleaves them.
     */
    private AgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[17]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[16]
            , (NavigationBarCloseTextBinding) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
        );
        // The root layout's tag is cleared once mapping is done, and setRootTag then tags the root
        // view with this binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    /**
     * Writes exactly the bit above the one local field (1 << 1 = 0x2), replacing any earlier bits.
     * It also invalidates the included bar so both report pending work; requestRebind then
     * schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includedNavigationBar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding's flags are nonzero or the included bar has work. Only the read of
     * this binding's own flags is under the lock; the child is queried outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedNavigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sized 18 to match mapBindings. setIncludes(0, ...) says the root view, slot 0, contains one
     * include whose binding goes into slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0
            , new String[] {"navigation_bar_close_text"}
            , new int[] {1}
            , new int[] {com.naver.labs.watch.R.layout.navigation_bar_close_text});
    }

    /**
     * Maps each view id to its slot; ids not listed here are not captured into the array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_agree, 2);
        sViewsWithIds.put(R.id.btn_option_all, 3);
        sViewsWithIds.put(R.id.tv_all_title, 4);
        sViewsWithIds.put(R.id.btn_option_check_1, 5);
        sViewsWithIds.put(R.id.btn_option_detail_1, 6);
        sViewsWithIds.put(R.id.btn_option_check_2, 7);
        sViewsWithIds.put(R.id.btn_option_detail_2, 8);
        sViewsWithIds.put(R.id.btn_option_check_3, 9);
        sViewsWithIds.put(R.id.btn_option_detail_3, 10);
        sViewsWithIds.put(R.id.btn_option_check_4, 11);
        sViewsWithIds.put(R.id.btn_option_detail_4, 12);
        sViewsWithIds.put(R.id.btn_option_check_5, 13);
        sViewsWithIds.put(R.id.btn_option_detail_5, 14);
        sViewsWithIds.put(R.id.btn_option_check_6, 15);
        sViewsWithIds.put(R.id.btn_option_detail_6, 16);
        sViewsWithIds.put(R.id.btn_agree, 17);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Clears the flags first, then only forwards to the included bar, since this layout binds
     * nothing itself.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includedNavigationBar);
    }
}
