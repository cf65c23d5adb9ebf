/*
 * Exposes a phone change screen's button and image as public final fields. The protected
 * constructor sets them from views that a subclass locates in the layout.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class AbstractPhoneChangeBinding extends ViewDataBinding {
    public final ButtonWithFont phoneChangeButton;
    public final ImageView phoneChangeImage;
    protected AbstractPhoneChangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonWithFont phoneChangeButton
        , ImageView onboardingHelpButton
        , ImageView onboardingImageTwo
        , TextViewWithFont tvDesc
        , TextViewWithFont tvMain
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.phoneChangeButton = phoneChangeButton;
        // The view passed as onboardingImageTwo becomes phoneChangeImage. PhoneChangeBinding fills
        // that slot with the view whose id is phone_change_img, taken from binding index 2.
        this.phoneChangeImage = onboardingImageTwo;
    }
}
