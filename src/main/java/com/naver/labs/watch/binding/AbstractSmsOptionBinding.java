/*
 * Holds the controls of an SMS option screen: an agree button, an all button, and four numbered
 * pairs of check and detail buttons. The protected constructor takes them as positional arguments
 * and stores each in a public final field, so a subclass must pass them in the declared order.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.ButtonWithFont;

public abstract class AbstractSmsOptionBinding extends ViewDataBinding {
    public final ButtonWithFont agreeButton;
    public final ImageButton allButton;
    public final ImageButton checkButton1;
    public final ImageButton checkButton2;
    public final ImageButton checkButton3;
    public final ImageButton checkButton4;
    public final ImageButton detailButton1;
    public final ImageButton detailButton2;
    public final ImageButton detailButton3;
    public final ImageButton detailButton4;
    /**
     * All four check buttons come before all four detail buttons, so SmsOptionBinding passes
     * binding indexes 2, 4, 6 and 8 first, then 3, 5, 7 and 9.
     */
    protected AbstractSmsOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonWithFont agreeButton
        , ImageButton allButton
        , ImageButton checkButton1
        , ImageButton checkButton2
        , ImageButton checkButton3
        , ImageButton checkButton4
        , ImageButton detailButton1
        , ImageButton detailButton2
        , ImageButton detailButton3
        , ImageButton detailButtonFour
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = agreeButton;
        this.allButton = allButton;
        this.checkButton1 = checkButton1;
        this.checkButton2 = checkButton2;
        this.checkButton3 = checkButton3;
        this.checkButton4 = checkButton4;
        this.detailButton1 = detailButton1;
        this.detailButton2 = detailButton2;
        this.detailButton3 = detailButton3;
        // The fourth detail button arrives as detailButtonFour, which SmsOptionBinding fills with
        // binding index 9, id btn_sms_option_detail_4.
        this.detailButton4 = detailButtonFour;
    }
}
