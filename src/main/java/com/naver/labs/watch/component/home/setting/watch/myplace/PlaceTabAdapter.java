/*
 * Shows a list of place tabs, one per PlaceData, each with an icon chosen from its tab type and
 * the place name as its label. The adapter keeps a single selectedPosition. Tapping a row sets it,
 * passes the new index to the OnIndexSelectedListener and redraws every row, while
 * setSelectedPosition lets the owner move the selection without calling the listener. bind marks
 * the selected row with the view's selected state, which drives the selector icons, and gives its
 * label a bold font.
 */
package com.naver.labs.watch.component.home.setting.watch.myplace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.RowMyPlaceTabBinding;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class PlaceTabAdapter extends RecyclerView.Adapter<PlaceTabAdapter.PlaceTabViewHolder> {

    private Context context;
    /**
     * The caller's list is stored as given, and getItemCount and bind read it directly, so changes
     * made by the owner appear after a notify call.
     */
    private ArrayList<PlaceData> places;
    private OnIndexSelectedListener listener;

    /**
     * Index of the highlighted tab. It starts at 0, the int default, so the first tab is selected
     * until something sets another index.
     */
    private int selectedPosition;

    public PlaceTabAdapter(Context context, ArrayList<PlaceData> places, OnIndexSelectedListener listener) {
        this.context = context;
        this.places = places;
        this.listener = listener;
    }

    @Override
    public PlaceTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowMyPlaceTabBinding binding = RowMyPlaceTabBinding.inflate(LayoutInflater.from(context), parent, false);
        return new PlaceTabViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PlaceTabViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Moves the highlight without notifying the listener, unlike a tap. Every row is rebound
     * because the previously selected row is not tracked.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class PlaceTabViewHolder extends RecyclerView.ViewHolder {

        private RowMyPlaceTabBinding binding;

        public PlaceTabViewHolder(RowMyPlaceTabBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Set once per holder. getAdapterPosition is read at click time, so the index matches
            // the row even after the holder has been reused.
            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    listener.onIndexSelected(selectedPosition);
                    // A full refresh, so the previously selected row loses its highlight as well.
                    notifyDataSetChanged();
                }
            });
        }

        public void bind(int position) {
            PlaceData placeData = places.get(position);
            // Example: with selectedPosition 2, only the row at position 2 is selected and bold,
            // while rows 0, 1 and 3 use the regular font.
            boolean isSelected = selectedPosition == position;
            // The selected state drives the selector drawables that getTabIcon returns, so the
            // icon changes along with the selection.
            binding.getRoot().setSelected(isSelected);
            binding.icon.setImageDrawable(getTabIcon(placeData));
            binding.label.setText(placeData.getName());
            binding.label.setFont(isSelected ? context.getString(R.string.font_bold) : context.getString(R.string.font_regular));
        }
    }

    /**
     * Maps a tab type, ignoring case, to its selector icon: home, school, academy and add_button
     * each have one, and any other type gets the generic icon. For academy tabs, the academy type
     * picks one of ten variants, and a null or unlisted academy type gets the plain academy icon.
     * For example, tab type "Academy" with academy type "SOCCER" gets
     * selector_icon_my_place_tab_type_3_4.
     */
    private Drawable getTabIcon(PlaceData placeData) {
        Drawable drawable;

        if (placeData.getTabType().equalsIgnoreCase("home")) {
            drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_1);
        } else if (placeData.getTabType().equalsIgnoreCase("school")) {
            drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_2);
        } else if (placeData.getTabType().equalsIgnoreCase("academy")) {
            // The null check comes first because each branch below calls equalsIgnoreCase on the
            // academy type itself.
            if (placeData.getAcademyType() == null) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3);
            } else if (placeData.getAcademyType().equalsIgnoreCase("piano")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_1);
            } else if (placeData.getAcademyType().equalsIgnoreCase("painting")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_2);
            } else if (placeData.getAcademyType().equalsIgnoreCase("taekwondo")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_3);
            } else if (placeData.getAcademyType().equalsIgnoreCase("soccer")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_4);
            } else if (placeData.getAcademyType().equalsIgnoreCase("math")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_5);
            } else if (placeData.getAcademyType().equalsIgnoreCase("english")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_6);
            } else if (placeData.getAcademyType().equalsIgnoreCase("essay")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_7);
            } else if (placeData.getAcademyType().equalsIgnoreCase("tutoring")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_8);
            } else if (placeData.getAcademyType().equalsIgnoreCase("swimming")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_9);
            } else if (placeData.getAcademyType().equalsIgnoreCase("gabe")) {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3_10);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_3);
            }
        } else if (placeData.getTabType().equalsIgnoreCase("add_button")) {
            drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_5);
        } else {
            //etc
            drawable = context.getResources().getDrawable(R.drawable.selector_icon_my_place_tab_type_4);
        }

        return drawable;
    }
}
