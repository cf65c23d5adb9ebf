/*
 * Shows paged search results: setResults replaces the list on page 1 and appends on later pages,
 * skipping items equal to one already shown, then updates the empty text and advances paging. Each
 * row gets the base bind, then bindQuery with the keyword of the last result set.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.search;

import android.content.Context;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.LocationItemViewHolder;
import com.naver.labs.watch.component.view.TextViewWithFont;

import java.util.List;

public class SearchResultAdapter extends BaseSearchAdapter {

    private Context context;
    private TextViewWithFont emptyText;

    private String lastKeyword;

    public SearchResultAdapter(
            Context context, TextViewWithFont emptyText, SearchItemListener listener) {
        super(context, listener);
        this.context = context;
        this.emptyText = emptyText;
    }

    public void setResults(List<SearchItem> items, SearchPaging paging) {
        lastKeyword = paging.getKeyword();
        if (paging.getPage() == 1) {
            this.items.clear();
        }

        for (SearchItem item : items) {
            // indexOf relies on SearchItem.equals, so a result with the same title and coordinates
            // as a shown row is dropped, even within one batch.
            if (this.items.indexOf(item) == -1) {
                this.items.add(item);
            }
        }

        if (this.items.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(context.getString(R.string.my_location_search_no_result));
            paging.setEndReached(true);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyText.setText(context.getString(R.string.my_location_search_no_text));
            // Counts all rows shown so far, not just the new batch: with page size 20, a first
            // page of 20 results moves paging to page 2.
            if (this.items.size() >= paging.getPageSize()) {
                paging.nextPage();
            } else {
                paging.setEndReached(true);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LocationItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind, so the changes bindQuery makes are applied last.
        holder.bindQuery(items.get(position), lastKeyword);
    }
}
