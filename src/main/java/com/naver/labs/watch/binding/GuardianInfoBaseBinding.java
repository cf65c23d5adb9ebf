/*
 * Holds the views of a guardian-info screen: a profile image, name, relation and phone texts, a
 * guardian text, a list, an empty-state text and an included navigation-bar binding. The protected
 * constructor receives ten views in a fixed order from a subclass and stores eight of them in
 * public fields. It then records this binding as the container of the nested navigation-bar
 * binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class GuardianInfoBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView profileImage;
    @NonNull
    public final AbstractTitleInsertBinding navigationBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView parentsList;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont dataEmptyText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont guardianText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont nameText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont phoneNumberText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont relationNameText;

    protected GuardianInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgProfile
        , AbstractTitleInsertBinding navigationBar
        , androidx.recyclerview.widget.RecyclerView rvParentsList
        , com.naver.labs.watch.component.view.TextViewWithFont tvDataEmpty
        , android.widget.LinearLayout tvFirst
        , com.naver.labs.watch.component.view.TextViewWithFont tvGuardian
        , com.naver.labs.watch.component.view.TextViewWithFont tvName
        , android.widget.LinearLayout tvNameLayout
        , com.naver.labs.watch.component.view.TextViewWithFont tvPhoneNumber
        , com.naver.labs.watch.component.view.TextViewWithFont tvRelationName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileImage = imgProfile;
        this.navigationBar = navigationBar;
        // This must follow the assignment above because it passes the field, not the parameter;
        // called any earlier, it would receive null. It records this binding as the container of
        // the nested one.
        this.setContainedBinding(this.navigationBar);
        this.parentsList = rvParentsList;
        this.dataEmptyText = tvDataEmpty;
        this.guardianText = tvGuardian;
        this.nameText = tvName;
        this.phoneNumberText = tvPhoneNumber;
        this.relationNameText = tvRelationName;
    }
}
