/*
 * Binds a dialog layout with an image, a title, a description and two buttons in a row container
 * to typed view fields, and evaluates no data expressions. The public constructor has
 * ViewDataBinding.mapBindings walk the root view and fill a seven-slot array using the id-to-slot
 * table. The private constructor then casts those slots into the base class fields. mDirtyFlags
 * only records whether a rebind is pending: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class DialogTitleTwoButtonBinding extends DialogTwoButtonBaseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_common_base_title_body_two_btn_image, 1);
        sViewsWithIds.put(R.id.tv_dialog_common_base_title_body_two_btn_title, 2);
        sViewsWithIds.put(R.id.tv_dialog_common_base_title_body_two_btn_desc, 3);
        sViewsWithIds.put(R.id.dialog_btn_layout, 4);
        sViewsWithIds.put(R.id.btn_dialog_common_base_title_body_two_btn_left, 5);
        sViewsWithIds.put(R.id.btn_dialog_common_base_title_body_two_btn_right, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so the binding reads as pending even before the
     * constructor's invalidateAll call replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public DialogTitleTwoButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogTitleTwoButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[5]
                , (TextViewWithFont) bindings[6]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[1]
                , (TextViewWithFont) bindings[3]
                , (TextViewWithFont) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping. setRootTag then stores this binding on the root
        // view, so lookups from the view, such as DataBindingUtil.getBinding, find this object.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so running the bindings only marks the state
            // clean.
            mDirtyFlags = 0;
        }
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
}
