/*
 * Base binding for the search layout. Its constructor receives the close and search buttons, the
 * keyword field, a delete control and two inner layouts, and exposes the root RelativeLayout as
 * the public rootLayout field.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.EditTextWithFont;

public abstract class SearchBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnClose,
      View btnDeleteKeyword, Button btnSearch, EditTextWithFont etKeyword,
      RelativeLayout rootLayout, LinearLayout searchDefaultLayout,
      RelativeLayout searchUsedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
