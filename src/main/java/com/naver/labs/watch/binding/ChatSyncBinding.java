/*
 * Binds the chat sync layout. The public constructor maps the inflated view tree into a 7-slot
 * array, with the root at index 0 and each id-bearing view at the index set in the static table.
 * It then casts those slots into the parent's typed fields. One flag word tracks whether a rebind
 * is pending: construction marks everything dirty and requests a rebind, and executeBindings
 * clears the flag without setting any view values.
 */
package com.naver.labs.watch.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public class ChatSyncBinding extends AbstractChatSyncBinding {

    /**
     * Null because this layout declares no included layouts, so the mapping step fills slots only
     * from the root and the id table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final RelativeLayout mboundView0;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true before the first
     * executeBindings runs; for example, -1 != 0 gives true.
     */
    private long mDirtyFlags = -1;

    // binding index of each view with an id
    static {
        sViewsWithIds.put(R.id.rv_chat_list, 1);
        sViewsWithIds.put(R.id.layout_sync, 2);
        sViewsWithIds.put(R.id.tv_sync, 3);
        sViewsWithIds.put(R.id.img_rotate, 4);
        sViewsWithIds.put(R.id.btn_retry, 5);
        sViewsWithIds.put(R.id.v_input_container, 6);
    }

    public ChatSyncBinding(DataBindingComponent bindingComponent, View root) {
        // The size 7 is the root slot plus the six ids registered in the static block. The index
        // of each view in the array must match the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatSyncBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.naver.labs.watch.component.home.chat.ChatMsgInputView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the root view carried for mapping; setRootTag then stores this binding on
        // the root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    // true while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks everything dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
