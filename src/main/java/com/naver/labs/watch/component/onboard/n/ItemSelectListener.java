package com.naver.labs.watch.component.onboard.n;

import c.c.a.a.i.e.a_2;

// 인식된 항목을 전달받기 위한 custom interface
public interface ItemSelectListener {
    void onItemSelected(a_2 item);
}
