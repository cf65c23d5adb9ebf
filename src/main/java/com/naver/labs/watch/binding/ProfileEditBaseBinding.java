/*
 * Holds the profile edit screen's views, including the binding of an included title bar, in final
 * fields set once by the subclass's constructor call.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;

public abstract class ProfileEditBaseBinding extends ViewDataBinding {

    public final ButtonWithFont btnSave;
    public final EditTextWithError editName;
    public final EditTextWithError editPhone;
    public final LinearLayout viewPhotoGuide;
    public final com.naver.labs.watch.binding.NavigationBarBackTextBinding titleBar;
    public final ViewPager viewPager;

    /**
     * editName and editPhone share the type EditTextWithError, so their order in the argument list
     * is all that keeps name and phone apart. llProfileError becomes viewPhotoGuide, pickerInclude
     * becomes titleBar and vpActivityProfileImage becomes viewPager.
     */
    protected ProfileEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.naver.labs.watch.component.view.ButtonWithFont btnSave
            , com.naver.labs.watch.component.onboard.view.EditTextWithError etName
            , com.naver.labs.watch.component.onboard.view.EditTextWithError etPhoneNumber
            , android.widget.LinearLayout llProfileError
            , com.naver.labs.watch.binding.NavigationBarBackTextBinding pickerInclude
            , androidx.viewpager.widget.ViewPager vpActivityProfileImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.editName = etName;
        this.editPhone = etPhoneNumber;
        this.viewPhotoGuide = llProfileError;
        this.titleBar = pickerInclude;
        // titleBar is registered as a contained binding right after it is stored, so its rebinds
        // are routed through this binding.
        setContainedBinding( this.titleBar);
        this.viewPager = vpActivityProfileImage;
    }
}
