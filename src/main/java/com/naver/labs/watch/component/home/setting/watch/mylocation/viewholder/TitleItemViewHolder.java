/*
 * Row holder that shows only a SearchItem title, using the base titleView for both plain binds and
 * query binds.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder;

import android.text.Html;
import android.view.View;

import com.naver.labs.watch.component.home.setting.watch.mylocation.search.BaseSearchAdapter;

public class TitleItemViewHolder extends LocationItemViewHolder {

    public TitleItemViewHolder(View itemView, BaseSearchAdapter.SearchItemListener listener) {
        super(itemView, listener);
    }

    protected void highlight(String query) {
        titleView.setText(Html.fromHtml(model.getTitle().replaceAll(query, "<font color='#21bfbf'>$1</font>")));
    }

    /**
     * The selection state does not change this row.
     */
    protected void updateView(boolean isSelected) {
        titleView.setText(model.getTitle());
    }
}
