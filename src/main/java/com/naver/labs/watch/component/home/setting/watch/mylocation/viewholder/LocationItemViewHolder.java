/*
 * Base row holder for location search lists: it keeps the bound SearchItem, the row position and
 * the list size, and routes clicks to a BaseSearchAdapter.SearchItemListener. Subclasses draw the
 * row in one of two modes, updateView for a normal bind and highlight for a query bind. Both modes
 * read the model, position and itemCount stored here before they are called.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.BaseSearchAdapter;
import com.naver.labs.watch.component.home.setting.watch.mylocation.search.SearchItem;
import com.naver.labs.watch.component.view.TextViewWithFont;

public abstract class LocationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public SearchItem model;
    private BaseSearchAdapter.SearchItemListener listener;
    public TextViewWithFont titleView;
    public int position;
    public int itemCount;

    public LocationItemViewHolder(View itemView, BaseSearchAdapter.SearchItemListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.titleView = (TextViewWithFont) itemView.findViewById(R.id.tv_title);
        this.listener = listener;
    }

    /**
     * Sets model, position and itemCount before calling updateView, so subclasses read the current
     * row's values.
     */
    public void bind(SearchItem model, int position, int itemCount, boolean isSelected) {
        this.model = model;
        this.position = position;
        this.itemCount = itemCount;
        updateView(isSelected);
    }

    /**
     * Only the model is replaced here, so position and itemCount keep their values from the last
     * bind call.
     */
    public void bindQuery(SearchItem model, String query) {
        this.model = model;
        highlight(query);
    }

    protected abstract void updateView(boolean isSelected);
    protected abstract void highlight(String query);
    
    @Override
    public void onClick(View v) {

        // The view id picks the event: the detail row's delete button goes to onItemLongClicked
        // and the history delete button goes to onItemDeleted. Any other view, such as the row
        // itself, goes to onItemClicked, each time with getAdapterPosition and the model.
        if(v.getId() == R.id.btn_delete) {
            listener.onItemLongClicked(getAdapterPosition(), model);
        } else if(v.getId() == R.id.btn_item_history_delete_button) {
            listener.onItemDeleted(getAdapterPosition(), model);
        } else {
            listener.onItemClicked(getAdapterPosition(), model);
        }

    }
}
