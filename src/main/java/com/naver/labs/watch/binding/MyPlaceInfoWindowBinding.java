/*
 * Binds the my-place info window layout, which has no variables. mapBindings fills a three-slot
 * array from root: slot 0 is the root LinearLayout, and slots 1 and 2 are the icon and text from
 * viewsWithIds. The private constructor casts them into the base fields. Rebinding only toggles
 * the dirty flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class MyPlaceInfoWindowBinding extends MyPlaceInfoWindowBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.map2_infowindow_myplace_icon, 1);
        viewsWithIds.put(R.id.map2_infowindow_myplace_text, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public MyPlaceInfoWindowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private MyPlaceInfoWindowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root, then tags root with this binding for later lookup
        // from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1L and requests the first rebind.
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
