/*
 * Holds the views of a profile menu screen as final public fields: the profile image and name, the
 * watch images and texts, the new-item marker views, the logout button and a row container for
 * each menu entry. A subclass passes all the views in one long constructor call, and the
 * constructor copies them into the fields. Nothing else runs here, and the class defines no data
 * expressions, so any content or behaviour comes from code that uses these fields.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ProfileMenuBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout btnLogout;
    /**
     * The two new-item markers are typed as plain View, so only View methods, such as visibility
     * changes, are reachable through them.
     */
    @NonNull
    public final View iconNewNotice;
    @NonNull
    public final View iconNewPersonalLocation;
    /**
     * Two watch images. The subclass maps the first-watch and second-watch ids to slots 9 and 8.
     */
    @NonNull
    public final ImageView imgFirstWatch;
    @NonNull
    public final ImageView imgProfile;
    @NonNull
    public final ImageView imgSecondWatch;
    @NonNull
    public final TextViewWithFont tvConnectedWatchDesc;
    @NonNull
    public final TextViewWithFont tvLogin;
    @NonNull
    public final TextViewWithFont tvMoreWatch;
    @NonNull
    public final TextViewWithFont tvName;
    @NonNull
    public final TextViewWithFont tvVersion;
    /**
     * Menu rows are held as LinearLayout, except menuWatch below, which is a ConstraintLayout.
     */
    @NonNull
    public final LinearLayout menuCs;
    @NonNull
    public final LinearLayout menuHelp;
    @NonNull
    public final LinearLayout menuLog;
    @NonNull
    public final LinearLayout menuLogin;
    @NonNull
    public final LinearLayout menuMyLocation;
    @NonNull
    public final LinearLayout menuNotice;
    @NonNull
    public final LinearLayout menuPersonalLocation;
    @NonNull
    public final LinearLayout menuTerms;
    @NonNull
    public final LinearLayout menuVersion;
    @NonNull
    public final ConstraintLayout menuWatch;

    /**
     * Takes 24 view arguments after localFieldCount, in a fixed order. The subclass casts each
     * mapped slot by role, so changing this order means changing every matching cast there.
     */
    protected ProfileMenuBaseBinding(Object bindingComponent, View root
            , int localFieldCount
            , LinearLayout btnLogout
            , View iconNewNotice
            , View iconNewPersonalLocation
            , ImageView imgFirstWatch
            , ImageView imgProfile
            , ImageView imgSecondWatch
            , TextViewWithFont tvConnectedWatch
            , TextViewWithFont tvConnectedWatchDesc
            , TextViewWithFont tvLogin
            , TextViewWithFont tvMoreWatch
            , TextViewWithFont tvMyLocation
            , TextViewWithFont tvName
            , TextViewWithFont tvVersion
            , LinearLayout menuCs
            , LinearLayout menuHelp
            , LinearLayout menuLog
            , LinearLayout menuLogin
            , LinearLayout menuMyLocation
            , LinearLayout menuNotice
            , LinearLayout menuPersonalLocation
            , LinearLayout menuTerms
            , LinearLayout menuVersion
            , ConstraintLayout menuWatch
            , ConstraintLayout watchProfileContainer
    ) {
        // Passes localFieldCount on unchanged. The assignments after it only copy references into
        // the fields.
        super(bindingComponent, root, localFieldCount);
        this.btnLogout = btnLogout;
        this.iconNewNotice = iconNewNotice;
        this.iconNewPersonalLocation = iconNewPersonalLocation;
        this.imgFirstWatch = imgFirstWatch;
        this.imgProfile = imgProfile;
        this.imgSecondWatch = imgSecondWatch;
        this.tvConnectedWatchDesc = tvConnectedWatchDesc;
        this.tvLogin = tvLogin;
        this.tvMoreWatch = tvMoreWatch;
        this.tvName = tvName;
        this.tvVersion = tvVersion;
        this.menuCs = menuCs;
        this.menuHelp = menuHelp;
        this.menuLog = menuLog;
        this.menuLogin = menuLogin;
        this.menuMyLocation = menuMyLocation;
        this.menuNotice = menuNotice;
        this.menuPersonalLocation = menuPersonalLocation;
        this.menuTerms = menuTerms;
        this.menuVersion = menuVersion;
        this.menuWatch = menuWatch;
    }
}
