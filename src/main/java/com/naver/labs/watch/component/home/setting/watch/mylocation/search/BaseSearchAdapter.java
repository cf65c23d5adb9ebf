/*
 * Base RecyclerView adapter for the search lists: it keeps SearchItem entries in items, which
 * subclasses fill, and uses each item's type as its view type. onCreateViewHolder maps that type
 * to a layout and holder, and each holder gets the shared listener so clicks, long clicks and
 * deletes come back with the item and its type. The default bind passes the position, the item
 * count and false.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.HistoryItemViewHolder;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.DetailItemViewHolder;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.LocationItemViewHolder;
import com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder.TitleItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchAdapter extends RecyclerView.Adapter<LocationItemViewHolder> {

    protected Context context;
    /**
     * Subclasses clear and refill this list in place and then call notifyDataSetChanged so
     * RecyclerView sees the change.
     */
    protected List<SearchItem> items = new ArrayList<>();
    protected SearchItemListener listener;

    public BaseSearchAdapter(Context context, SearchItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(LocationItemViewHolder holder, int position) {
        holder.bind(items.get(position), position, getItemCount(), false);
    }

    @Override
    public LocationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 get the detail layout, type 4 the history delete row, and any other type,
        // 0 and 1 included, the keyword row.
        if (viewType == 2 || viewType == 3) {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_location, parent, false);
            return new DetailItemViewHolder(v, listener);
        } else if (viewType == 4) {
            View v =
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_history_delete, parent, false);
            return new HistoryItemViewHolder(v, listener);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_keyword, parent, false);
        return new TitleItemViewHolder(v, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item type here is what hands it to onCreateViewHolder as viewType.
        return items.get(position).getType();
    }

    public interface SearchItemListener {
        void onItemClicked(int type, SearchItem item);

        void onItemDeleted(int type, SearchItem item);

        void onItemLongClicked(int type, SearchItem item);
    }
}
