package com.naver.labs.watch.component.onboard.n;

import com.google.android.gms.vision.barcode.Barcode;

// 인식된 항목을 전달받기 위한 custom interface
public interface ItemSelectListener {
    void onItemSelected(Barcode item);
}
