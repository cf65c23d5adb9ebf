/*
 * Shows saved locations in a RecyclerView list with one row marked as selected. The constructor
 * keeps the caller's list by reference, using a new empty list for null, and inserts placeholder
 * entries with slot -1 for kinds 0, 1 and 2 when they are absent, so those rows show before
 * anything is saved. A tap on a row goes through its holder to selectLocation, which moves
 * selectedIndex, rebinds the old and new rows and reports the choice to the listener. Each bind
 * picks the icon by kind and selection, and activates it only when the slot is not -1.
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

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter
        extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

    private List<SavedLocation> locations;
    private Context context;

    /**
     * Row 0 starts selected; after the constructor the list always holds at least three entries,
     * one each of kinds 0, 1 and 2.
     */
    private int selectedIndex = 0;
    private LocationAdapter.LocationSelectListener listener;

    public LocationAdapter(Context context, List<SavedLocation> locations) {
        this.context = context;
        this.locations = locations;
        if (this.locations == null) {
            this.locations = new ArrayList<>();
        }

        // Runs after the null check, since it reads kinds from locations and inserts into it.
        initDefaultLocations();
    }

    // Makes sure the home, school and academy entries exist at the first three positions.
    private void initDefaultLocations() {
        // Inserting by index keeps the default order. With an empty list the three adds give home,
        // school and academy at 0, 1 and 2; with a list holding only a kind 1 entry, home goes to
        // 0 and academy to 2.
        if (!hasLocationType(0)) {
            locations.add(
                    0,
                    new SavedLocation(
                            -1,
                            context.getString(R.string.my_location_home),
                            0));
        }
        if (!hasLocationType(1)) {
            locations.add(
                    1,
                    new SavedLocation(
                            -1,
                            context.getString(R.string.my_location_school),
                            1));
        }
        if (!hasLocationType(2)) {
            locations.add(
                    2,
                    new SavedLocation(
                            -1,
                            context.getString(R.string.my_location_academy),
                            2));
        }
    }

    /**
     * Linear scan that matches on kind only; slot and name play no part.
     */
    private boolean hasLocationType(int type) {
        for (SavedLocation loc : locations) {
            if (loc.getKind() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(LocationAdapter.LocationViewHolder holder, int position) {
        // The selected index is passed so each holder can compare it with its own adapter
        // position.
        holder.bind(locations.get(position), selectedIndex);
    }

    public void setOnLocationSelectedListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public LocationAdapter.LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_location, parent, false);
        return new LocationViewHolder(v);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Both notifyItemChanged calls are needed: the first rebinds the old row so its icon turns
     * off, the second the new row so it turns on. Selecting the current row again rebinds it twice
     * and still calls the listener.
     */
    public void selectLocation(int index) {
        notifyItemChanged(selectedIndex);
        selectedIndex = index;
        notifyItemChanged(selectedIndex);

        if (listener != null) {
            // The index must be inside the list, or get throws.
            listener.onLocationSelected(index, locations.get(index));
        }
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextViewWithFont nameView;

        private SavedLocation item;

        public LocationViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getOwner reaches the enclosing adapter, because this inside the
                            // anonymous listener refers to the listener itself.
                            getOwner().selectLocation(getAdapterPosition());
                        }
                    });

            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextViewWithFont) itemView.findViewById(R.id.tv_name);
        }

        /**
         * Kinds 0, 1 and 2 each have their own on and off drawables; every other kind uses the
         * marker pair.
         */
        private int getIconResource(int kind, boolean selected) {
            switch (kind) {
                case 0:
                    return selected
                            ? R.drawable.btn_mylocation_home_on
                            : R.drawable.btn_mylocation_home;
                case 1:
                    return selected
                            ? R.drawable.btn_mylocation_school_on
                            : R.drawable.btn_mylocation_school;
                case 2:
                    return selected
                            ? R.drawable.btn_mylocation_academy_on
                            : R.drawable.btn_mylocation_academy;
                default:
                    return selected
                            ? R.drawable.btn_mylocation_marker
                            : R.drawable.btn_mylocation_marker_off;
            }
        }

        public void bind(SavedLocation item, int selectedIndex) {
            this.item = item;
            // Uses the holder's current adapter position, not the position onBindViewHolder
            // received.
            boolean isSelected = getAdapterPosition() == selectedIndex;
            iconView.setImageResource(getIconResource(this.item.getKind(), isSelected));
            // Activated marks entries that hold a saved slot; the -1 placeholders from
            // initDefaultLocations stay inactive.
            iconView.setActivated(this.item.getSlot() != -1);
            iconView.setSelected(isSelected);
            nameView.setText(this.item.getName());
        }

        final LocationAdapter getOwner() {
            return LocationAdapter.this;
        }
    }

    /**
     * Called from selectLocation after the selection has moved and both rows have been asked to
     * redraw.
     */
    public interface LocationSelectListener {
        void onLocationSelected(int index, SavedLocation location);
    }
}
