/*
 * Concrete binding for the chat notification layout. mapBindings fills an eight-slot array, with
 * slot 0 the root and slots 1 to 7 the ids below. The private constructor passes those slots to
 * LayoutChatNotificationBinding and then records this binding on the root. With no variables or
 * includes, the only state is the dirtyFlags word: invalidateAll sets it to 1 and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is non-zero.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class ChatbotNotificationBinding extends LayoutChatNotificationBinding {

    /**
     * No included layouts, so mapBindings only matches the root and the plain ids listed in
     * sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    /**
     * -1L marks every bit dirty until the constructor's invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;

    public ChatbotNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots cover index 0 for the root through view_shadow at 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ChatbotNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[6]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextViewWithFont) bindings[5]
                , (TextViewWithFont) bindings[4]
                , (TextViewWithFont) bindings[3]
                , (View) bindings[7]
        );
        // Clears the tag on the root (the superclass's bubbleImageView) before the root tag is set.
        bubbleImageView.setTag(null);
        setRootTag(root);
        // Runs last, after every view has been handed to the superclass, and schedules the first
        // executeBindings.
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_parent, 1);
        sViewsWithIds.put(R.id.iv_child, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.btn_bot_close, 6);
        sViewsWithIds.put(R.id.view_shadow, 7);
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
