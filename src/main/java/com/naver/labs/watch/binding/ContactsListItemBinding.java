/*
 * Exposes the views of one contacts list row as final fields: a check box, a profile image, the
 * name, a section header with its layout, and two divider lines. It also inflates that row layout.
 * The three-argument inflate fills in the default binding component and calls the four-argument
 * one. That overload passes R.layout.contacts_list_item to ViewDataBinding.inflateInternal, which
 * returns the concrete binding.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class ContactsListItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextViewWithFont nameText;

  @NonNull
  public final TextViewWithFont headerText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final View underLine;

  @NonNull
  public final View underLineEmpty;

  protected ContactsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ImageView profileImage, TextViewWithFont nameText,
      TextViewWithFont headerText, LinearLayout headerLayout, View underLine, View underLineEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.profileImage = profileImage;
    this.nameText = nameText;
    this.headerText = headerText;
    this.headerLayout = headerLayout;
    this.underLine = underLine;
    this.underLineEmpty = underLineEmpty;
  }

  /**
   * attachToRoot follows LayoutInflater's rules: false only uses root's layout params and returns
   * the row unattached, while true adds the row to root.
   */
  @NonNull
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is the DataBindingComponent through which any instance binding adapters in the
   * layout would be looked up; it may be null.
   */
  @NonNull
  @Deprecated
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.contacts_list_item, root, attachToRoot, component);
  }
}
