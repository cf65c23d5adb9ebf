/*
 * Holds the typed views of a weekly schedule editor. For each of the seven days there is a
 * start-time text, an end-time text, an error image and a row LinearLayout, plus one root
 * LinearLayout: 29 references in all. A concrete subclass finds the views and passes them to the
 * protected constructor, which only stores them in public final fields. The constructor takes all
 * time texts first, then all error images, then all layouts, with each group in day-name
 * alphabetical order. So a caller must follow that exact order rather than calendar order, and
 * mixing up two arguments of the same type still compiles.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class WeeklyScheduleBaseBinding extends ViewDataBinding {
  /**
   * Each day has a Start and End pair, fourteen text fields in all, declared end-then-start by day
   * name, Friday first.
   */
  public final TextViewWithFont friTimeEnd;

  public final TextViewWithFont friTimeStart;

  public final TextViewWithFont monTimeEnd;

  public final TextViewWithFont monTimeStart;

  public final TextViewWithFont satTimeEnd;

  public final TextViewWithFont satTimeStart;

  public final TextViewWithFont sunTimeEnd;

  public final TextViewWithFont sunTimeStart;

  public final TextViewWithFont thuTimeEnd;

  public final TextViewWithFont thuTimeStart;

  public final TextViewWithFont tueTimeEnd;

  public final TextViewWithFont tueTimeStart;

  public final TextViewWithFont wedTimeEnd;

  public final TextViewWithFont wedTimeStart;

  /**
   * There is one error image per day, seven in all, which a subclass fills from the layout.
   */
  public final ImageView friErrorImage;

  public final ImageView monErrorImage;

  public final ImageView satErrorImage;

  public final ImageView sunErrorImage;

  public final ImageView thuErrorImage;

  public final ImageView tueErrorImage;

  public final ImageView wedErrorImage;

  public final LinearLayout friLayout;

  public final LinearLayout monLayout;

  public final LinearLayout satLayout;

  public final LinearLayout sunLayout;

  public final LinearLayout thuLayout;

  /**
   * Unlike the other layouts, this field holds the root of the whole schedule, and it sits
   * alphabetically between the thu and tue layouts in the parameter list.
   */
  public final LinearLayout rootLayout;

  public final LinearLayout tueLayout;

  public final LinearLayout wedLayout;

  protected WeeklyScheduleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewWithFont friTimeEnd, TextViewWithFont friTimeStart, TextViewWithFont monTimeEnd,
      TextViewWithFont monTimeStart, TextViewWithFont satTimeEnd, TextViewWithFont satTimeStart,
      TextViewWithFont sunTimeEnd, TextViewWithFont sunTimeStart, TextViewWithFont thuTimeEnd,
      TextViewWithFont thuTimeStart, TextViewWithFont tueTimeEnd, TextViewWithFont tueTimeStart,
      TextViewWithFont wedTimeEnd, TextViewWithFont wedTimeStart, ImageView friErrorImage,
      ImageView monErrorImage, ImageView satErrorImage, ImageView sunErrorImage,
      ImageView thuErrorImage, ImageView tueErrorImage, ImageView wedErrorImage,
      LinearLayout friLayout, LinearLayout monLayout, LinearLayout satLayout,
      LinearLayout sunLayout, LinearLayout thuLayout, LinearLayout rootLayout,
      LinearLayout tueLayout, LinearLayout wedLayout) {
    // Passes the local field count up before any view is stored. None of these fields can change
    // after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.friTimeEnd = friTimeEnd;
    this.friTimeStart = friTimeStart;
    this.monTimeEnd = monTimeEnd;
    this.monTimeStart = monTimeStart;
    this.satTimeEnd = satTimeEnd;
    this.satTimeStart = satTimeStart;
    this.sunTimeEnd = sunTimeEnd;
    this.sunTimeStart = sunTimeStart;
    this.thuTimeEnd = thuTimeEnd;
    this.thuTimeStart = thuTimeStart;
    this.tueTimeEnd = tueTimeEnd;
    this.tueTimeStart = tueTimeStart;
    this.wedTimeEnd = wedTimeEnd;
    this.wedTimeStart = wedTimeStart;
    this.friErrorImage = friErrorImage;
    this.monErrorImage = monErrorImage;
    this.satErrorImage = satErrorImage;
    this.sunErrorImage = sunErrorImage;
    this.thuErrorImage = thuErrorImage;
    this.tueErrorImage = tueErrorImage;
    this.wedErrorImage = wedErrorImage;
    this.friLayout = friLayout;
    this.monLayout = monLayout;
    this.satLayout = satLayout;
    this.sunLayout = sunLayout;
    this.thuLayout = thuLayout;
    this.rootLayout = rootLayout;
    this.tueLayout = tueLayout;
    this.wedLayout = wedLayout;
  }
}
