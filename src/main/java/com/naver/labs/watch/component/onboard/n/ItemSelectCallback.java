package com.naver.labs.watch.component.onboard.n;

import c.c.a.a.i.d_2;
import c.c.a.a.i.e.a_2;

public class ItemSelectCallback extends d_2<a_2>{
    private ItemSelectListener listener;

    ItemSelectCallback(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int i, a_2 item) {
        // 값이 있는 항목만 전달
        if (item.d != null) {
            listener.onItemSelected(item);
        }
    }
}
