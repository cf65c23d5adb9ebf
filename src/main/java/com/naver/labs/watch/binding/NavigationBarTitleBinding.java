/*
 * Binds a title navigation-bar layout with a ConstraintLayout root and feeds its views to the
 * PlaceInfoBaseBinding constructor. mapBindings fills five slots: slot 0 is the root, followed by
 * a title container, a back button and two title texts. The private constructor passes them as an
 * ImageButton, a LinearLayout and two TextViewWithFont views in that order, then marks the binding
 * dirty. executeBindings only clears that mark.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.labs.watch.R;

public class NavigationBarTitleBinding extends PlaceInfoBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The container takes slot 1, the back button slot 2, the title slot 3 and the subtitle
        // slot 4. All must stay below the size of 5 given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title_container, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_title_sub, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NavigationBarTitleBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NavigationBarTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor, not the slot numbers: slot 2 goes first as the
        // ImageButton, then slots 1, 3 and 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[3]
            , (com.naver.labs.watch.component.view.TextViewWithFont) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag puts this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means pending; 0x1 is the only bit used.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Takes no variables: returns true for every id and keeps nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }


    /**
     * Never triggers a rebind from a field change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the flag under the lock; no views are changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
