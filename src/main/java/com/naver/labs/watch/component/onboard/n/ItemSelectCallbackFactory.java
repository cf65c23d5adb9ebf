package com.naver.labs.watch.component.onboard.n;

import c.c.a.a.i.c_2;
import c.c.a.a.i.d_2;
import c.c.a.a.i.e.a_2;

public class ItemSelectCallbackFactory implements c_2.b_2<a_2> {
    private ItemSelectListener listener;

    public ItemSelectCallbackFactory(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public d_2<a_2> a(a_2 item) {
        return new ItemSelectCallback(listener);
    }
}
