/*
 * Resolves the profile screen's seven slots and hands them to the profile edit base binding. Its
 * binding work is delegated to the included title bar, whose pending state it tracks alongside a
 * single dirty word.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class ProfileActivityBinding extends ProfileEditBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * All bits are set at first, and invalidateAll in the constructor replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRootLayout;

    static {
        // Slot 0 is the root and holds the navigation_bar_back_text include, which is placed in
        // slot 1. The id table fills slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts( 7 );
        sIncludes.setIncludes( 0, new String[] { "navigation_bar_back_text" },
                new int[] { 1 },
                new int[] { R.layout.navigation_bar_back_text }
        );
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_activity_profile_image, 2 );
        sViewsWithIds.put(R.id.ll_profile_error, 3 );
        sViewsWithIds.put(R.id.et_name, 4 );
        sViewsWithIds.put(R.id.et_phone_number, 5 );
        sViewsWithIds.put(R.id.btn_save, 6 );
    }

    public ProfileActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings scans root once and fills seven slots from the include and id tables. The
        // private constructor then casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 7, sIncludes, sViewsWithIds ));
    }

    private ProfileActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast indices must match the slots above. editName is 4 and editPhone is 5, and both
        // are EditTextWithError, so swapping them compiles but binds the fields backwards.
        super(bindingComponent, root, 1
                , (com.naver.labs.watch.component.view.ButtonWithFont) bindings[6]
                , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[4]
                , (com.naver.labs.watch.component.onboard.view.EditTextWithError) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (com.naver.labs.watch.binding.NavigationBarBackTextBinding) bindings[1]
                , (androidx.viewpager.widget.ViewPager) bindings[2]
                );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // The root was found by its binding tag, which is cleared once the reference is held.
        this.mRootLayout.setTag( null );
        // invalidateAll must come after super, which is what assigns the titleBar that
        // invalidateAll touches.
        setRootTag( root );
        // invalidate all pending bindings
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before forwarding, so an invalidation during the
            // title bar's rebind sets a new bit instead of being erased.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar makes the whole screen report pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is one bit past the single local field given to super (1 << 1), and elsewhere
            // only whether the value is nonzero is tested. The title bar is invalidated too, so
            // the next pass, which forwards to it, also rebinds it.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
}
