/*
 * Abstract base for the watch alarm screen. It stores a reset button, the included back-text
 * navigation bar and two WatchAlarmView instances as public fields, and it wires the navigation
 * bar in as a contained binding.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmView;
import com.naver.labs.watch.component.view.ButtonWithFont;

public abstract class WatchAlarmBinding extends ViewDataBinding {

    public final ButtonWithFont btnReset;
    public final NavigationBarBackTextBinding layoutTitle;
    public final WatchAlarmView vAlarmWakeup;
    public final WatchAlarmView vAlarmBedtime;

    protected WatchAlarmBinding(Object bindingComponent, View root, int localFieldCount
            , ButtonWithFont closeButton
            , NavigationBarBackTextBinding includedLayout
            , WatchAlarmView startAlarmView
            , WatchAlarmView endAlarmView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnReset = closeButton;
        this.layoutTitle = includedLayout;
        // Makes this binding the container of the navigation bar's binding, so rebinds the child
        // requests are forwarded here.
        setContainedBinding(this.layoutTitle);
        this.vAlarmWakeup = endAlarmView;
        this.vAlarmBedtime = startAlarmView;
    }

}
