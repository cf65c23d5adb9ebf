/*
 * Binds a guardian choice row. mapBindings fills five slots: the root LinearLayout at 0, and the
 * family image, title and two buttons at 1 to 4. The constructor passes slots 1 to 4 to
 * TextPairItemBinding in the order 3, 4, 1, 2 and keeps the root itself. The three overrides track
 * one dirty word that invalidateAll sets to 1 and executeBindings clears.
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

public class GuardianSelectBinding extends TextPairItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    /**
     * -1L marks the binding pending until the constructor's invalidateAll sets 1.
     */
    private long dirtyFlags = -1L;

    public GuardianSelectBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: index 0 for the root plus the four ids, the highest of which is 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GuardianSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two button ids in slots 3 and 4 are cast to TextViewWithFont, so the layout must
        // declare them as that type or construction fails.
        super(bindingComponent, root, 0
                , (TextViewWithFont) bindings[3]
                , (TextViewWithFont) bindings[4]
                , (ImageView) bindings[1]
                , (TextViewWithFont) bindings[2]
        );
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag and then records this binding on root, so DataBindingUtil
        // can later find the binding from the view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_familly, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_guardian, 3);
        sViewsWithIds.put(R.id.btn_not_guardian, 4);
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
