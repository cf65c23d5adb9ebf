/*
 * Builds one ItemSelectCallback for each barcode the MultiProcessor starts tracking, giving every
 * tracker the same listener so that all detections reach one ItemSelectListener.
 */
package com.naver.labs.watch.component.onboard.n;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class ItemSelectCallbackFactory implements MultiProcessor.Factory<Barcode> {
    private ItemSelectListener listener;

    public ItemSelectCallbackFactory(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode item) {
        return new ItemSelectCallback(listener);
    }
}
