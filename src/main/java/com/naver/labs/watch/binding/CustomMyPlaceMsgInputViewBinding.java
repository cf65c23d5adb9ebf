/*
 * Gives typed access to the views of the place message input layout. Factory methods inflate
 * custom_my_place_msg_input_view and return the binding the data binding library builds for it.
 * The constructor stores the views it receives into public final fields, which are set once and
 * never reassigned.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;

public abstract class CustomMyPlaceMsgInputViewBinding extends ViewDataBinding {

    /**
     * Parameter names differ from field names. For example, customMyplaceAcademyLayout becomes
     * academyLayout and etCustomMyPlaceMsgInputViewInput becomes inputText. Pass views in this
     * exact order.
     */
    protected CustomMyPlaceMsgInputViewBinding(Object bindingComponent, View root, int localFieldCount
        , View btnDelete
        , android.widget.FrameLayout customMyplaceAcademyLayout
        , android.widget.LinearLayout etCustomMyPlaceErrorLayout
        , android.view.View etCustomMyPlaceLine
        , com.naver.labs.watch.component.view.EditTextWithFont etCustomMyPlaceMsgInputViewInput
        , android.widget.HorizontalScrollView hsvCustomMyPlaceMsgInputViewAcademyLayout
        , android.widget.LinearLayout llCustomMyPlaceMsgInputViewAcademyLayout
        , android.widget.RelativeLayout llCustomMyPlaceMsgInputViewInputLayout
        , com.naver.labs.watch.component.view.TextViewWithFont tvCustomMyPlaceMsgInputViewGuide
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnDelete = btnDelete;
        this.academyLayout = customMyplaceAcademyLayout;
        this.errorLayout = etCustomMyPlaceErrorLayout;
        this.inputLine = etCustomMyPlaceLine;
        this.inputText = etCustomMyPlaceMsgInputViewInput;
        this.academyScrollView = hsvCustomMyPlaceMsgInputViewAcademyLayout;
        this.academyContainer = llCustomMyPlaceMsgInputViewAcademyLayout;
    }

    /**
     * Uses the default DataBindingComponent, which stays null unless the app sets one; root and
     * attachToRoot behave as they do for LayoutInflater.
     */
    public static CustomMyPlaceMsgInputViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout through the base class with the given component. This form is marked
     * deprecated, so new callers use the three-argument form.
     */
    @Deprecated
    public static CustomMyPlaceMsgInputViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.<CustomMyPlaceMsgInputViewBinding>inflateInternal(inflater, R.layout.custom_my_place_msg_input_view, root, attachToRoot, bindingComponent);
    }

    /**
     * btnDelete is typed as a plain View, so callers that need button-specific methods must cast
     * it.
     */
    public final View btnDelete;
    public final android.widget.FrameLayout academyLayout;
    public final android.widget.LinearLayout errorLayout;
    public final android.view.View inputLine;
    public final com.naver.labs.watch.component.view.EditTextWithFont inputText;
    public final android.widget.HorizontalScrollView academyScrollView;
    public final android.widget.LinearLayout academyContainer;
}
