/*
 * Holds the two text views of a location-use type layout, one for immediate use and one for
 * monthly use. A subclass passes them in after the shared binding arguments reach ViewDataBinding.
 * Argument order matters here, because both views have the same type and a swap would still
 * compile.
 */
package com.naver.labs.watch.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class LocationUseTypeBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont locationUseImmediately;
    @NonNull
    public final com.naver.labs.watch.component.view.TextViewWithFont locationUseMonthly;

    protected LocationUseTypeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.naver.labs.watch.component.view.TextViewWithFont locationUseImmediately
        , com.naver.labs.watch.component.view.TextViewWithFont locationUseMonthly
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationUseImmediately = locationUseImmediately;
        this.locationUseMonthly = locationUseMonthly;
    }
}
