/*
 * Binds the my-place tab row layout, which has no variables, onto RowMyPlaceTabBinding.
 * mapBindings fills a three-slot array: slot 0 is the root LinearLayout, slot 1 the icon ImageView
 * and slot 2 the name text. The private constructor passes slots 1 and 2 to the superclass. A
 * single dirty flag carries rebinding: invalidateAll sets it, hasPendingBindings reports it and
 * executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class MyPlaceTabItemBinding extends RowMyPlaceTabBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_row_item_my_place_tab_icon, 1);
        viewsWithIds.put(R.id.tv_row_item_my_place_tab_name, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public MyPlaceTabItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private MyPlaceTabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, then records this binding on root so it can be found from
        // the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
