/*
 * Callback interface delivering an integer position when an index is selected.
 */
package com.naver.labs.watch.component.home.setting.watch.myplace;

public interface OnIndexSelectedListener {
    void onIndexSelected(int position);
}
