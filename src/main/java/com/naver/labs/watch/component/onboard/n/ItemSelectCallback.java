/*
 * Receives each barcode the vision pipeline newly detects and passes it to the shared listener,
 * but only when its raw value is not null.
 */
package com.naver.labs.watch.component.onboard.n;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class ItemSelectCallback extends Tracker<Barcode> {
    private ItemSelectListener listener;

    ItemSelectCallback(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        // 값이 있는 항목만 전달
        if (item.rawValue != null) {
            listener.onItemSelected(item);
        }
    }
}
