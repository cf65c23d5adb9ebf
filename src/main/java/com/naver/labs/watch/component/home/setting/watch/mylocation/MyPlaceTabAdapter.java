/*
 * Shows one selectable tab per place in a RecyclerView, plus an add entry that setPlaces appends
 * when the list is short enough. A click either reports onAddClicked for the add entry, which is
 * recognized by its name, or records the new selectedIndex and reports onTabSelected. Binding
 * marks the tab at selectedIndex as selected with a bold font and picks its icon from the place
 * type.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

import java.util.List;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class MyPlaceTabAdapter extends RecyclerView.Adapter<MyPlaceTabAdapter.TabViewHolder> {
    /**
     * Index into places of the highlighted tab; clicks and setSelectedIndex only change this
     * field, and rows show the change when they are next bound.
     */
    private int selectedIndex = 0;

    private Context context;
    private List<PlaceData> places;
    private TabListener tabListener;

    public interface TabListener {
        void onTabSelected(int position, PlaceData place);
        void onAddClicked(int position, PlaceData place);
    }

    public MyPlaceTabAdapter(Context context, List<PlaceData> places) {
        this.context = context;
        this.places = places;
    }

    /**
     * Home and school get fixed icons. Academy looks up academyType in MyPlaceActivity.PLACE_TYPES
     * and falls back to the type 3 icon. Every other type gets the type 4 icon, except the add
     * entry, found by its name, which gets type 5.
     */
    private int getTabIcon(PlaceData place) {
        if (place.getTabType().equalsIgnoreCase("home")) {
            return R.drawable.selector_icon_my_place_tab_type_1;
        } else if (place.getTabType().equalsIgnoreCase("school")) {
            return R.drawable.selector_icon_my_place_tab_type_2;
        } else if (place.getTabType().equalsIgnoreCase("academy")) {
            if (place.getAcademyType() != null) {
                for (int i = 0; i < MyPlaceActivity.PLACE_TYPES.size(); i++) {
                    if (place.getAcademyType().equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(i).first)) {
                        return MyPlaceActivity.PLACE_TYPES.get(i).second.second;
                    }
                }
            }
            return R.drawable.selector_icon_my_place_tab_type_3;
        } else {
            if (place.getName().equalsIgnoreCase(context.getString(R.string.my_location_add))) {
                return R.drawable.selector_icon_my_place_tab_type_5;
            }
            return R.drawable.selector_icon_my_place_tab_type_4;
        }
    }

    /**
     * Appends to the caller's own list: a list of 9 gets a tenth entry as the add entry, while a
     * list of 10 or more gets none.
     */
    private void addAddButton() {
        if (places.size() < 10) {
            places.add(places.size(), new PlaceData(context.getString(R.string.my_location_add), "custom"));
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        PlaceData place = places.get(position);
        boolean selected = selectedIndex == position;

        holder.rootView.setSelected(selected);
        holder.tabIcon.setImageResource(getTabIcon(place));
        holder.tabName.setText(place.getName());
        holder.tabName.setFont(selected
                ? context.getString(R.string.font_bold)
                : context.getString(R.string.font_regular));
    }

    public void setListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Unlike the constructor, this appends the add entry before refreshing the rows.
     */
    public void setPlaces(List<PlaceData> places) {
        this.places = places;
        addAddButton();
        notifyDataSetChanged();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_item_my_place_tab, parent, false);
        return new TabViewHolder(view);
    }

    /**
     * Requires the list to hold an entry at selectedIndex.
     */
    public PlaceData getSelectedPlace() {
        return places.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<PlaceData> getPlaces() {
        return places;
    }

    public PlaceData getPlace(int position) {
        return places.get(position);
    }

    /**
     * -1 is ignored and keeps the previous selection; other values are stored without a range
     * check.
     */
    public void setSelectedIndex(int index) {
        if (index == -1) {
            return;
        }
        selectedIndex = index;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView tabIcon;
        private TextViewWithFont tabName;

        public TabViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the handler follows the row's
                    // current position after a re-layout.
                    if (places.get(getLayoutPosition()).getName().equalsIgnoreCase(context.getString(R.string.my_location_add))) {
                        if (tabListener != null) {
                            tabListener.onAddClicked(getLayoutPosition(), places.get(getLayoutPosition()));
                        }
                    } else {
                        selectedIndex = getLayoutPosition();
                        if (tabListener != null) {
                            tabListener.onTabSelected(selectedIndex, places.get(selectedIndex));
                        }
                    }
                }
            });

            tabIcon = itemView.findViewById(R.id.iv_row_item_my_place_tab_icon);
            tabName = itemView.findViewById(R.id.tv_row_item_my_place_tab_name);
        }
    }
}
