/*
 * Abstract binding for a call and message list item. It exposes the date text, the two lists and
 * the layouts that hold them as public fields. Its static inflate methods build an instance from
 * the item layout resource.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class CallMsgListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout callHistoryLayout;
    @NonNull
    public final TextViewWithFont dateText;
    @NonNull
    public final RecyclerView callHistoryList;
    @NonNull
    public final RecyclerView talkUsersList;
    @NonNull
    public final LinearLayout talkUsersLayout;

    protected CallMsgListBinding(Object _bindingComponent, View _root, int _localFieldCount
    , LinearLayout callLayout, TextViewWithFont listDate, LinearLayout listDateLayout
    , RecyclerView rvCallList, RecyclerView rvTalkList, LinearLayout talkLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // The parameter names differ from the field names (callLayout becomes callHistoryLayout),
        // so the positional order of the arguments is what decides which view ends up in which
        // field.
        this.callHistoryLayout = callLayout;
        this.dateText = listDate;
        this.callHistoryList = rvCallList;
        this.talkUsersList = rvTalkList;
        this.talkUsersLayout = talkLayout;
    }

    @NonNull
    public static CallMsgListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so callers that have no component of
        // their own get the same result as the four-argument form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallMsgListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated view is added to root; otherwise root, if given,
        // only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_callmsg_list, root, attachToRoot, bindingComponent);
    }
}
