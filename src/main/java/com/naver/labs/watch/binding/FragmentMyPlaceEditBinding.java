/*
 * Defines the abstract binding for a place-editing screen inside a scroll view. It covers name
 * entry with its error row, address and location text, a map, seven weekday buttons, single or
 * weekly time ranges with an error row, a focus-mode toggle and a save button. The protected
 * constructor receives the views by position from a subclass and copies them into public final
 * fields, which callers use directly instead of looking views up by id. Two included layouts, the
 * navigation bar and the weekly list, are held as child bindings and registered with
 * setContainedBinding so they rebind through this parent.
 */
package com.naver.labs.watch.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.home.setting.watch.mylocation.EditTextForMpPlace;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.maps.map.MapView;

public abstract class FragmentMyPlaceEditBinding extends ViewDataBinding {

/**
 * The seven weekday buttons are declared Friday to Wednesday, in alphabetical order rather than
 * calendar order. The constructor arguments follow this list, not the week.
 */
public final ButtonWithFont friDayButton;
public final ButtonWithFont monDayButton;
public final ButtonWithFont satDayButton;
public final ButtonWithFont sunDayButton;
public final ButtonWithFont thuDayButton;
public final ButtonWithFont tueDayButton;
public final ButtonWithFont wedDayButton;
public final TextViewWithFont focusModeButton;
public final ConstraintLayout focusModeLayout;
public final MapView map2;
public final ConstraintLayout map2Layout;
/**
 * Child binding for the included weekly schedule list. Its views are reached through this object
 * rather than through fields here.
 */
public final WeeklyScheduleBaseBinding weeklyList;
public final ConstraintLayout addressLayout;
public final TextViewWithFont addressText;
public final ImageView iconImage;
public final TextViewWithFont locationText;
public final EditTextForMpPlace nameEditText;
public final LinearLayout nameErrorTextLayout;
public final ImageView nameImage;
public final ConstraintLayout nameLayout;
public final View nameLine;
public final TextViewWithFont nameText;
public final TextViewWithFont nonAddressText;
public final TextViewWithFont saveButton;
public final ConstraintLayout saveButtonLayout;
/**
 * Container that the weekly list layout is included into; the included binding itself is
 * weeklyList.
 */
public final LinearLayout weeklyListContainer;
public final TextViewWithFont singleTimeEnd;
public final LinearLayout singleTimeLayout;
public final View singleTimeLayoutTemp;
public final TextViewWithFont singleTimeStart;
public final LinearLayout timeErrorLayout;
public final TextViewWithFont timeErrorText;
/**
 * Navigation bar held as a PlaceInfoBaseBinding. It is a child binding, so it is also registered
 * with setContainedBinding below.
 */
public final PlaceInfoBaseBinding navigationBar;
public final Button weeklyDiffButton;
public final LinearLayout weeklyDiffLayout;
public final ScrollView myPlaceScroll;

    /**
     * Arguments arrive in this fixed order from the implementing class, which casts them from its
     * bindings array. Several share a type, so a swapped position would compile but put the wrong
     * view in a field.
     */
    protected FragmentMyPlaceEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentLayout
        , ButtonWithFont friDayButton
        , ButtonWithFont monDayButton
        , ButtonWithFont satDayButton
        , ButtonWithFont sunDayButton
        , ButtonWithFont thuDayButton
        , ButtonWithFont tueDayButton
        , ButtonWithFont wedDayButton
        , TextViewWithFont focusModeButton
        , ConstraintLayout focusModeLayout
        , View gnbDivider
        , MapView map2
        , ConstraintLayout map2Layout
        , WeeklyScheduleBaseBinding weeklyList
        , ConstraintLayout addressLayout
        , TextViewWithFont addressText
        , ImageView iconImage
        , TextViewWithFont locationText
        , EditTextForMpPlace nameEditText
        , LinearLayout nameErrorTextLayout
        , ImageView nameImage
        , ConstraintLayout nameLayout
        , View nameLine
        , TextViewWithFont nameText
        , LinearLayout nameTextLayout
        , TextViewWithFont nonAddressText
        , TextViewWithFont saveButton
        , ConstraintLayout saveButtonLayout
        , LinearLayout weeklyListContainer
        , TextViewWithFont singleTimeEnd
        , LinearLayout singleTimeLayout
        , View singleTimeLayoutTemp
        , TextViewWithFont singleTimeStart
        , LinearLayout timeErrorLayout
        , TextViewWithFont timeErrorText
        , PlaceInfoBaseBinding navigationBar
        , Button weeklyDiffButton
        , LinearLayout weeklyDiffLayout
        , ScrollView myPlaceScroll
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.friDayButton = friDayButton;
        this.monDayButton = monDayButton;
        this.satDayButton = satDayButton;
        this.sunDayButton = sunDayButton;
        this.thuDayButton = thuDayButton;
        this.tueDayButton = tueDayButton;
        this.wedDayButton = wedDayButton;
        this.focusModeButton = focusModeButton;
        this.focusModeLayout = focusModeLayout;
        this.map2 = map2;
        this.map2Layout = map2Layout;
        this.weeklyList = weeklyList;
        // Registering the weekly list as a contained binding means a rebind it requests is
        // scheduled through this parent instead of on its own.
        setContainedBinding(this.weeklyList);
        this.addressLayout = addressLayout;
        this.addressText = addressText;
        this.iconImage = iconImage;
        this.locationText = locationText;
        this.nameEditText = nameEditText;
        this.nameErrorTextLayout = nameErrorTextLayout;
        this.nameImage = nameImage;
        this.nameLayout = nameLayout;
        this.nameLine = nameLine;
        this.nameText = nameText;
        this.nonAddressText = nonAddressText;
        this.saveButton = saveButton;
        this.saveButtonLayout = saveButtonLayout;
        this.weeklyListContainer = weeklyListContainer;
        this.singleTimeEnd = singleTimeEnd;
        this.singleTimeLayout = singleTimeLayout;
        this.singleTimeLayoutTemp = singleTimeLayoutTemp;
        this.singleTimeStart = singleTimeStart;
        this.timeErrorLayout = timeErrorLayout;
        this.timeErrorText = timeErrorText;
        this.navigationBar = navigationBar;
        // Same registration for the navigation bar. It must come after the assignment because it
        // reads the field.
        setContainedBinding(this.navigationBar);
        this.weeklyDiffButton = weeklyDiffButton;
        this.weeklyDiffLayout = weeklyDiffLayout;
        this.myPlaceScroll = myPlaceScroll;
    }

}
