/*
 * Holds a title bar's back button, title text and camera text view as public final fields that a
 * subclass fills through the constructor.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class BaseTitleBarBinding extends ViewDataBinding {

    public final ImageButton btnBack;
    public final TextViewWithFont btnCamera;
    public final TextViewWithFont tvTitle;

    /**
     * Arguments go back button, camera view, then title, so a subclass must pass the camera view
     * before the title.
     */
    protected BaseTitleBarBinding(Object bindingComponent, View view, int localFieldCount, ImageButton btnBack, TextViewWithFont btnCamera, TextViewWithFont tvTitle, LinearLayout vTitleContainer) {
        super(bindingComponent, view, localFieldCount);
        this.btnBack = btnBack;
        this.btnCamera = btnCamera;
        this.tvTitle = tvTitle;

    }


}
