/*
 * Concrete binding for the watch-init layout, which includes a navigation bar inside its root.
 * mapBindings fills six slots: slot 0 is the root, slot 1 the binding of the included layout, and
 * slots 2 to 5 views found by id. Invalidation, the pending check and executeBindings each cover
 * both this binding and the nested one, so the bar is refreshed together with the screen. No
 * variables or observable fields are bound.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class WatchInitBinding extends WatchInitBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six entries match the slot count passed to mapBindings. The include sits inside slot 0,
        // and its binding, built from the named back-text bar layout, goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"navigation_bar_back_text"}
            , new int[] {1}
            , new int[] {com.naver.labs.watch.R.layout.navigation_bar_back_text});
        // Ids use slots 2 to 5, which leaves slot 1 for the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_watch_init, 2);
        sViewsWithIds.put(R.id.btn_progress, 3);
        sViewsWithIds.put(R.id.watch_init_error_layout, 4);
        sViewsWithIds.put(R.id.watch_init_error_text, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WatchInitBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WatchInitBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared. Slot 3 becomes the progress bar and slot 2 the init button,
        // the reverse of their slot order.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[2]
            , (com.naver.labs.watch.binding.NavigationBarBackTextBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every bit before this point; invalidateAll narrows the flag to
        // 0x2 and also invalidates the nested bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is this class's bit. The nested bar is invalidated as well, before
            // requestRebind, so both bindings become pending together.
            mDirtyFlags = 0x2L;
        }
        this.navigationBar.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released. Pending work in the bar alone makes the whole screen
        // report pending.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * There are no variables: the method returns true for every id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * Never schedules a rebind from a field change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested bar's binding pass after this binding's flag is cleared, so a rebind of
        // the screen also reaches the bar.
        ViewDataBinding.executeBindingsOn(this.navigationBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
