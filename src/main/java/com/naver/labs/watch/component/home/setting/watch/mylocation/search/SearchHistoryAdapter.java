/*
 * Shows the search history, or matches for a typed keyword, on top of BaseSearchAdapter.
 * setHistory replaces the items, may append a delete-history row, refreshes the list and shows
 * emptyView only when no items are left.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.search;

import android.content.Context;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.LocationItemViewHolder;
import com.naver.labs.watch.util.StringUtils;

import java.util.List;

public class SearchHistoryAdapter extends BaseSearchAdapter {

    private Context context;
    private View emptyView;
    private String keyword;

    public SearchHistoryAdapter(Context context, View emptyView, SearchItemListener listener) {
        super(context, listener);
        this.context = context;
        this.emptyView = emptyView;
    }

    @Override
    public void onBindViewHolder(LocationItemViewHolder holder, int position) {
        // With no keyword, every row is bound with the last flag set to true. With a keyword, rows
        // of types 2 and 3 get the plain bind with false, and all other rows go through bindQuery
        // with the keyword.
        if (StringUtils.isEmpty(keyword)) {
            holder.bind(items.get(position), position, getItemCount(), true);
        } else if (StringUtils.isEmpty(keyword)
                || !(items.get(position).getType() == 2
                        || items.get(position).getType() == 3)) {
            holder.bindQuery(items.get(position), keyword);
        } else {
            holder.bind(items.get(position), position, getItemCount(), false);
        }
    }

    public void setHistory(List<SearchItem> items, String keyword) {
        this.keyword = keyword;
        this.items.clear();
        this.items.addAll(items);

        // Nothing is appended to an empty input, so it leaves zero items and emptyView turns
        // visible below.
        if (this.items.size() > 0) {
            boolean hasHistory = false;
            for (SearchItem item : this.items) {
                if (item.getType() == 1) {
                    hasHistory = true;
                    break;
                }
            }

            // The delete-history entry is appended only when no type 1 item is present.
            if (!hasHistory) {
                this.items.add(
                        new SearchItem(
                                4,
                                context.getString(R.string.my_location_search_btn_delete_history)));
            }
        }

        // The item count checked below already includes any appended delete row.
        notifyDataSetChanged();

        // INVISIBLE rather than GONE keeps the empty view's space in the layout.
        emptyView.setVisibility(this.items.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
