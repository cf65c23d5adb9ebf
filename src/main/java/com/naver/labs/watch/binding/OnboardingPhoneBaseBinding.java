/*
 * Holds the views of a phone onboarding form: name, birthday, phone and SMS code inputs; gender,
 * country and company buttons; SMS request and resend buttons; a timer text, a guide text and an
 * error area. A subclass passes twenty views to the protected constructor in a fixed order. The
 * constructor stores seventeen of them in public fields, some under shorter names, while the
 * gender layout, the phone line and the error image are received but not kept.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class OnboardingPhoneBaseBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Typed only as View, so the layout may use any view class under this id.
     */
    @NonNull
    public final View deleteButton;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont femaleButton;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont getSmsCodeButton;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont maleButton;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont reSmsButton;
    @NonNull
    public final com.naver.labs.watch.component.view.EditTextWithFont birthdayEdit;
    @NonNull
    public final com.naver.labs.watch.component.view.EditTextWithFont nameEdit;
    @NonNull
    public final com.naver.labs.watch.component.view.EditTextWithFont smsCodeEdit;
    @NonNull
    public final com.naver.labs.watch.component.view.EditTextWithFont phoneNumberEdit;
    /**
     * OnboardingPhoneBinding passes its root view from slot 0 here, so this field is also the root
     * reference.
     */
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout smsLayout;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont smsGuideText;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont smsTimeText;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont companyButton;
    @NonNull
    public final com.naver.labs.watch.component.view.ButtonWithFont countryButton;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont errorText;
    @NonNull
    public final android.widget.LinearLayout errorLayout;

    /**
     * Six parameters share the ButtonWithFont type, four share EditTextWithFont and three share
     * TextViewWithFont. A swapped argument therefore compiles but binds the wrong view, so keep
     * this order in step with the subclass's casts.
     */
    protected OnboardingPhoneBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View btnDelete
        , com.naver.labs.watch.component.view.ButtonWithFont btnFemale
        , com.naver.labs.watch.component.view.ButtonWithFont btnGetSmsCode
        , com.naver.labs.watch.component.view.ButtonWithFont btnMale
        , com.naver.labs.watch.component.view.ButtonWithFont btnReSms
        , com.naver.labs.watch.component.view.EditTextWithFont etBirthday
        , com.naver.labs.watch.component.view.EditTextWithFont etName
        , com.naver.labs.watch.component.view.EditTextWithFont etOnboardingSmsCode
        , com.naver.labs.watch.component.view.EditTextWithFont etPhoneNumber
        , android.widget.FrameLayout frameLayout
        , android.widget.LinearLayout genderLayout
        , androidx.constraintlayout.widget.ConstraintLayout onboardingSmsLayout
        , android.view.View phoneLine
        , com.naver.labs.watch.component.view.TextViewWithFont smsGuideText
        , com.naver.labs.watch.component.view.TextViewWithFont smsTimeCheck
        , com.naver.labs.watch.component.view.ButtonWithFont spCompany
        , com.naver.labs.watch.component.view.ButtonWithFont spCountry
        , com.naver.labs.watch.component.view.TextViewWithFont tvError
        , android.widget.ImageView tvErrorImg
        , android.widget.LinearLayout tvErrorLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = btnDelete;
        this.femaleButton = btnFemale;
        this.getSmsCodeButton = btnGetSmsCode;
        this.maleButton = btnMale;
        this.reSmsButton = btnReSms;
        this.birthdayEdit = etBirthday;
        this.nameEdit = etName;
        this.smsCodeEdit = etOnboardingSmsCode;
        this.phoneNumberEdit = etPhoneNumber;
        this.frameLayout = frameLayout;
        this.smsLayout = onboardingSmsLayout;
        this.smsGuideText = smsGuideText;
        // The timer text arrives as smsTimeCheck and is exposed as smsTimeText.
        this.smsTimeText = smsTimeCheck;
        this.companyButton = spCompany;
        this.countryButton = spCountry;
        this.errorText = tvError;
        this.errorLayout = tvErrorLayout;
    }
}
