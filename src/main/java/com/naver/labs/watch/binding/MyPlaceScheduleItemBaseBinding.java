/*
 * Declares the typed view fields for a schedule row, a day text, a time text and an underline
 * view, and offers static inflate entry points for the row_item_my_place_schedule layout. Concrete
 * subclasses find the views and pass them to the protected constructor. The default inflate
 * overload fills in the library's default component and delegates to the Object-typed overload.
 */
package com.naver.labs.watch.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class MyPlaceScheduleItemBaseBinding extends ViewDataBinding {
  public final TextViewWithFont dayText;

  public final TextViewWithFont timeText;

  public final View underLine;

  protected MyPlaceScheduleItemBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextViewWithFont dayText, TextViewWithFont timeText, View underLine) {
    // The local field count is passed straight to ViewDataBinding, which uses it to size its
    // tracking of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.dayText = dayText;
    this.timeText = timeText;
    this.underLine = underLine;
  }

  public static MyPlaceScheduleItemBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the component set globally through DataBindingUtil, which may be null when none has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as a plain Object.
   */
  @Deprecated
  public static MyPlaceScheduleItemBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal is generic, so the binding it returns is typed as this class. The binding
    // created for this layout must therefore be a subclass, or the assignment fails with a
    // ClassCastException.
    return ViewDataBinding.inflateInternal(inflater, R.layout.row_item_my_place_schedule, root, attachToRoot, component);
  }
}
