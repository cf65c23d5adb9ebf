/*
 * Binds a bottom sheet layout with a title, time, close button, content text and a bot section.
 * The public constructor maps the inflated view tree into a 12-slot array, and the private one
 * hands those slots to the superclass. A single dirty flag, guarded by this object's lock, tracks
 * whether a binding pass is pending. The layout binds no variables, so a pass only clears that
 * flag.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class BottomSheetBinding extends ChatbotNotificationBaseBinding {

    /**
     * No included layouts, so mapBindings finds views only by id and by binding tag.
     */
    private static final IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so the ids
     * take slots 1 to 11.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1, every bit set, so the binding counts as dirty from creation; the constructor's
     * invalidateAll then sets it to 1.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_parent, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.tv_time, 3);
        viewsWithIds.put(R.id.btn_close, 4);
        viewsWithIds.put(R.id.line, 5);
        viewsWithIds.put(R.id.tv_content, 6);
        viewsWithIds.put(R.id.layout_bot, 7);
        viewsWithIds.put(R.id.iv_bot, 8);
        viewsWithIds.put(R.id.tv_bot_title, 9);
        viewsWithIds.put(R.id.tv_bot_detail, 10);
        viewsWithIds.put(R.id.view_shadow, 11);
    }

    public BottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 12 is one more than the highest slot index, 11, in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private BottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order rather than slot order; for example,
        // slot 4, the close button, comes first and the root in slot 0 comes ninth.
        super(bindingComponent, root, 0, (ImageButton) bindings[4],
                (ImageView) bindings[8], (ConstraintLayout) bindings[7],
                (ConstraintLayout) bindings[1], (View) bindings[5],
                (ConstraintLayout) bindings[0], (TextViewWithFont) bindings[10],
                (TextViewWithFont) bindings[9], (TextViewWithFont) bindings[6],
                (TextViewWithFont) bindings[3], (TextViewWithFont) bindings[2],
                (View) bindings[11]);
        // Clears the tag on the root (the superclass's contentLayout) before the root tag is set.
        this.contentLayout.setTag(null);
        // Stores this binding as the root view's tag, so the binding can later be looked up from
        // the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to views; clearing the flag under the lock is the whole pass, after
        // which hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the same lock that hasPendingBindings reads; requestRebind then schedules
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }
}
