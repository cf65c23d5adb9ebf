/*
 * Binds the crop screen layout, which declares no variables or expressions. The public constructor
 * has mapBindings walk the root into a four-slot array: slot 0 is the root and slots 1 to 3 are
 * the ids in viewsWithIds. The private constructor then casts those slots into the base fields.
 * After that, binding only moves a dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropBinding extends CropBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers must stay below the array size of 4 passed to mapBindings.
        viewsWithIds.put(R.id.v_crop_image_view, 1);
        viewsWithIds.put(R.id.btn_back, 2);
        viewsWithIds.put(R.id.btn_save, 3);
    }
    // views
    private final ConstraintLayout rootLayout;

    public CropBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots feed parameters out of id order: slot 2 becomes backButton, slot 3 saveButton and
        // slot 1 cropImageView.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (ButtonWithFont) bindings[3]
            , (CropImageView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the tag mapBindings read off the layout root, then setRootTag records this binding
        // on root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer set mDirtyFlags to all ones once super returned; this resets it to
        // 0x1L and schedules the first rebind.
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
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, clearing the flag is the whole rebind, and hasPendingBindings
            // stays false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
