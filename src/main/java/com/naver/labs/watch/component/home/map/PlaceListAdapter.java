/*
 * Shows a list of places, each row with an icon chosen from the place's kind and its name, and
 * reports a row tap to one listener with the row position and the place bound there. setPlaces
 * must be called before the list is laid out, since getItemCount reads places, which is null until
 * then; a null argument is stored as an empty list. Academy places get an icon picked by matching
 * their academy type against MyPlaceActivity.PLACE_TYPES.
 */
package com.naver.labs.watch.component.home.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.view.TextViewWithFont;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.PlaceViewHolder> {

    private Context context;
    private List<PlaceData> places;

    public interface OnPlaceClickListener {
        void onPlaceClick(int position, PlaceData data);
    }

    private OnPlaceClickListener itemListener;

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        private View iconView;
        private TextViewWithFont nameText;

        private PlaceData place;

        public PlaceViewHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Passes the place last bound to this row, which bind stores in place.
                        itemListener.onPlaceClick(getAdapterPosition(), place);
                    }
                }
            });

            iconView = view.findViewById(R.id.v_row_item_map_my_place_icon);
            nameText = (TextViewWithFont) view.findViewById(R.id.tv_row_item_map_my_place_name);
        }

        /**
         * Tab type "home" gives icon type 1 and "school" gives type 2. An academy whose type
         * matches the first value of a PLACE_TYPES entry gets the drawable named with that entry's
         * 1-based index, so a match at list index 0 looks up "..._type_3_1". An academy with no
         * type or no match gets type 3, and any other tab type gets type 4.
         */
        private int getTabIconRes(PlaceData data) {
            if (data.getTabType().equalsIgnoreCase("home")) {
                return R.drawable.selector_icon_my_place_map_tab_type_1;
            }
            if (data.getTabType().equalsIgnoreCase("school")) {
                return R.drawable.selector_icon_my_place_map_tab_type_2;
            }
            if (data.getTabType().equalsIgnoreCase("academy")) {
                if (data.getAcademyType() != null) {
                    for (int index = 1; index <= MyPlaceActivity.PLACE_TYPES.size(); index++) {
                        if (data.getAcademyType()
                                .equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(index - 1).first)) {
                            return context.getResources().getIdentifier("selector_icon_my_place_map_tab_type_3_" + index, "drawable", context.getPackageName());
                        }
                    }
                }
                return R.drawable.selector_icon_my_place_map_tab_type_3;
            }
            return R.drawable.selector_icon_my_place_map_tab_type_4;
        }

        public void bind(PlaceData data) {
            place = data;

            iconView.setBackground(context.getResources().getDrawable(getTabIconRes(data)));
            nameText.setText(data.getName());
        }

    }

    public PlaceListAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        holder.bind(places.get(position));
    }

    public void setOnPlaceClickListener(OnPlaceClickListener listener) {
        itemListener = listener;
    }

    public void setPlaces(List<PlaceData> data) {
        places = data;
        if (places == null) {
            places = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    /**
     * The layout resource id is used as the view type so onCreateViewHolder can inflate viewType
     * directly; every row uses this one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.row_item_map_my_place_type_more;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new PlaceViewHolder(view);
    }
}
