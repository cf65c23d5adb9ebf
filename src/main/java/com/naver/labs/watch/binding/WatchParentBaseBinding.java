/*
 * Base binding for the watch parent screen. It holds the invite button, profile image, parent
 * list, watch name and the binding of an included navigation bar as public final fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class WatchParentBaseBinding extends ViewDataBinding {
    public final TextViewWithFont inviteButton;
    public final ImageView profileImage;
    public final AbstractTitleInsertBinding navigationBar;
    public final RecyclerView parentList;
    public final TextViewWithFont watchName;

    protected WatchParentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont inviteButton
        , ImageView profileImage
        , AbstractTitleInsertBinding navigationBar
        , RecyclerView parentList
        , LinearLayout watchLayout
        , TextViewWithFont watchName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inviteButton = inviteButton;
        this.profileImage = profileImage;
        this.navigationBar = navigationBar;
        // Registers the navigation bar binding as a child of this one, so its rebind requests go
        // through this binding. It reads the field, so it must come after the assignment above.
        setContainedBinding(this.navigationBar);
        this.parentList = parentList;
        this.watchName = watchName;
    }

}
