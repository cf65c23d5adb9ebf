/*
 * Abstract base for the relation-name dialog binding. Its constructor takes the dialog's nine
 * views in a fixed order that the subclass fills from its slot array.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class RelationNameBaseBinding extends ViewDataBinding {

    protected RelationNameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextViewWithFont cancelButton
        , TextViewWithFont confirmButton
        , ButtonWithFont fatherButton
        , ButtonWithFont grandFatherButton
        , ButtonWithFont grandMotherButton
        , ButtonWithFont motherButton
        , EditTextWithError relationNameEdit
        , ImageView profileImage
        , TextViewWithFont titleText
    ) {
        // Initializes ViewDataBinding with the component, root and local field count passed in.
        super(_bindingComponent, _root, _localFieldCount);
    }

}
