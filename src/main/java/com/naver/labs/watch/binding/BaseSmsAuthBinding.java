/*
 * Holds the views of the SMS verification form as public final fields assigned once by the
 * constructor: the phone and code inputs, the auth button, the guide, left-time and error texts,
 * and their description container.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class BaseSmsAuthBinding extends ViewDataBinding {

    public final ButtonWithFont btnAuth;
    public final EditTextWithError etPhoneNumber;
    public final EditTextWithError etSmsCode;
    public final TextViewWithFont descLeftTime;
    public final TextViewWithFont smsGuideText;
    public final TextViewWithFont tvError;
    public final LinearLayout descContainer;


    /**
     * smsGuideText comes before descLeftTime here, the reverse of the field order, so a subclass
     * must pass the guide text as the fourth view argument and the left-time text as the fifth.
     */
    protected BaseSmsAuthBinding(Object bindingComponent, View view, int localFieldCount, ButtonWithFont btnAuth, EditTextWithError etPhoneNumber, EditTextWithError etSmsCode, TextViewWithFont smsGuideText, TextViewWithFont descLeftTime, TextViewWithFont tvError, LinearLayout descContainer) {
        super(bindingComponent, view, localFieldCount);
        this.btnAuth = btnAuth;
        this.etPhoneNumber = etPhoneNumber;
        this.etSmsCode = etSmsCode;
        this.smsGuideText = smsGuideText;
        this.descLeftTime = descLeftTime;
        this.tvError = tvError;
        this.descContainer = descContainer;
    }


}
