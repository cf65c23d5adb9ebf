/*
 * Shows a past search as a row whose title is the text of its delete button. A tap on that button
 * reaches LocationItemViewHolder.onClick, which reports it as a deletion, while a tap elsewhere on
 * the row reports a click.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder;

import android.text.Html;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.BaseSearchAdapter;
import com.naver.labs.watch.component.view.ButtonWithFont;

public class HistoryItemViewHolder extends LocationItemViewHolder {

    private ButtonWithFont deleteButton;

    public HistoryItemViewHolder(View itemView, BaseSearchAdapter.SearchItemListener listener) {
        super(itemView, listener);
        this.deleteButton = (ButtonWithFont) itemView.findViewById(R.id.btn_item_history_delete_button);
        this.deleteButton.setOnClickListener(this);
    }

    @Override
    protected void highlight(String query) {
        deleteButton.setText(Html.fromHtml(model.getTitle().replaceAll(query, "<font color='#4b9bf9'>$1</font>")));
    }

    /**
     * The selection state plays no part in how this row looks.
     */
    @Override protected void updateView(boolean isSelected) {
        deleteButton.setText(model.getTitle());
    }

}
