/*
 * Builds the photo grid binding for a root that contains an included title bar. mapBindings puts
 * the include's binding in slot 1 and the grid in slot 2. Every dirty check, invalidation and
 * binding pass here is forwarded to that child binding so the two stay in step.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;

public class GridViewBindingImpl extends GridViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include lives in the view at index 0, its binding goes to slot 1, and the layout id
        // selects which binding class is created. The size 3 matches the count passed to
        // mapBindings.
        sIncludes.setIncludes(0, new String[] {"navigation_bar_back_text_text"}, new int[] {1}, new int[] {R.layout.navigation_bar_back_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gv_photo_list, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GridViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GridViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the included binding, which takes dirty bit 0. The
        // whole-layout flag therefore moves to bit 1, which is why invalidateAll writes 0x2.
        super(bindingComponent, root, 1
            , (android.widget.GridView) bindings[2]
            , (com.naver.labs.watch.binding.BaseTitleBarBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside this lock because it keeps its own lock and flags.
        if (navigationBack.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        navigationBack.invalidateAll();
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included bar's pending bindings in the same pass as this binding.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.navigationBack);
    }

}
