/*
 * Callback that receives the adapter position of a tapped location row.
 */
package com.naver.labs.watch.component.home.map2.detail;

public interface OnLocationItemClickListener {
    void onItemClick(int position);
}
