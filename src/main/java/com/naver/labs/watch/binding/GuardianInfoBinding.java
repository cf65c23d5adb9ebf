/*
 * Concrete binding for the guardian-info layout, which includes a navigation-bar layout inside its
 * root. mapBindings fills eleven slots: slot 0 is the root, slot 1 is the included layout's own
 * binding as described by sIncludes, and slots 2 to 10 are views looked up by id. Dirty state is
 * kept in this class, but invalidation, the pending check and executeBindings also reach the
 * nested navigation-bar binding, so the two stay in step. No variables or observable fields are
 * bound.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class GuardianInfoBinding extends GuardianInfoBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven entries match the slot count given to mapBindings. The include sits inside the
        // view in slot 0, and its binding is built from the named navigation-bar layout and placed
        // in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0
            , new String[] {"navigation_bar_back_text_help"}
            , new int[] {1}
            , new int[] {com.naver.labs.watch.R.layout.navigation_bar_back_text_help});
        // Ids take slots 2 to 10, after the include's slot 1, so no two views share a slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_first, 2);
        sViewsWithIds.put(R.id.img_profile, 3);
        sViewsWithIds.put(R.id.tv_name_layout, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_guardian, 6);
        sViewsWithIds.put(R.id.tv_relation_name, 7);
        sViewsWithIds.put(R.id.tv_phone_number, 8);
        sViewsWithIds.put(R.id.tv_data_empty, 9);
        sViewsWithIds.put(R.id.rv_parents_list, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuardianInfoBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuardianInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared. Slot 1 is cast to the nested binding, slot 10 to the list
        // and slot 3 to the profile image; slots 2 and 4 are passed as LinearLayouts.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (com.naver.labs.watch.binding.AbstractTitleInsertBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[6]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[8]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initializer has set every bit; invalidateAll narrows the flag to
        // 0x2 and also invalidates the nested bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This class uses bit 0x2, and any nonzero value counts as pending. The nested binding
            // is invalidated below, before requestRebind, so the next pass covers both bindings.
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
        // Checked after the lock is released. A pending change in the navigation bar alone still
        // makes this binding report pending.
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * No variables are bound: both arguments are ignored and the result is true for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * Returns false for every field, so a change reported on a local field never schedules a
     * rebind here.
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
        // Runs the nested binding's pass after this binding's own flag is cleared, so a rebind of
        // the screen also reaches the included bar.
        ViewDataBinding.executeBindingsOn(this.navigationBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
