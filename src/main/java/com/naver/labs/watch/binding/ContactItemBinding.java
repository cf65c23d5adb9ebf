/*
 * Binds a contact list row. mapBindings gathers six slots: the root ConstraintLayout at 0, and the
 * profile image, name, phone number and two line views at 1 to 5. The constructor passes all but
 * the root to ItemContactBinding in that class's parameter order, so the line views at 4 and 5
 * come first. With no variables, the binding only tracks a dirty flag, which invalidateAll sets
 * and executeBindings clears.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ContactItemBinding extends ItemContactBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public ContactItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (View) bindings[5]
                , (ImageView) bindings[1]
                , (TextViewWithFont) bindings[2]
                , (TextViewWithFont) bindings[3]
        );
        // Slot 0 holds the root view; this class keeps its own reference to it.
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapBindings has used the layout tags; setRootTag then
        // records this binding on root.
        rootLayout.setTag(null);
        setRootTag(root);
        // Ends construction by setting the flag to 1 and scheduling executeBindings, which only
        // resets it.
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_profile, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_phone_number, 3);
        sViewsWithIds.put(R.id.empty_line, 4);
        sViewsWithIds.put(R.id.fill_line, 5);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
