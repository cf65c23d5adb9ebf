/*
 * Shows location-history entries as tappable time rows in a RecyclerView. setLocations supplies
 * the list and refreshes the view. onCreateViewHolder inflates a row, and each TimeViewHolder
 * binds one entry, giving row 0 a different dot drawable and text color from the other rows. A tap
 * reports the holder's current adapter position and the entry it last bound to the optional
 * listener. getItemCount reads the list directly, so setLocations must be called before the
 * RecyclerView asks for items.
 */
package com.naver.labs.watch.component.home.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryData;

public class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.TimeViewHolder> {

    private List<LocationHistoryData> locations;
    private Context context;
    private OnTimeClickListener listener;

    public interface OnTimeClickListener {
        void onTimeClick(int position, LocationHistoryData location);
    }

    public LocationHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // locations starts null, so this throws until setLocations has been called once.
        return locations.size();
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.bind(locations.get(position), position);
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public void setLocations(List<LocationHistoryData> locations) {
        this.locations = locations;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if(this.locations == null) {
            this.locations = new ArrayList<LocationHistoryData>();
        }
        notifyDataSetChanged();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_map_time, parent, false);
        return new TimeViewHolder(view);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {

        private View icon;
        private TextViewWithFont timeText;
        private LocationHistoryData location;

        public TimeViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // location is the entry from the most recent bind, so a recycled row
                        // reports the entry it currently shows, not the one it was created for.
                        listener.onTimeClick(getAdapterPosition(), location);
                    }
                }
            });

            icon = itemView.findViewById(R.id.v_row_item_map_time_icon);

            timeText = (TextViewWithFont) itemView.findViewById(R.id.tv_row_item_map_time_time);
        }

        public void bind(LocationHistoryData location, int position) {
            this.location = location;

            // The dot and the text color are set on every bind because holders are recycled; a
            // holder that moves off row 0 must lose the row-0 style.
            icon.setBackground(
                    context.getResources().getDrawable(position == 0 ? R.drawable.circle_dot_bg_ff5656
                            : R.drawable.circle_dot_bg_e5e5e5));

            timeText.setTextColor(position == 0 ? context.getResources().getColor(R.color.gr03) :
                    context.getResources().getColor(R.color.gr05) );
            // The type is compared ignoring case: "group" shows start ~ end with the duration in
            // parentheses, "one" shows the single posAt time, and any other type leaves the text
            // untouched.
            if(location.getType().equalsIgnoreCase("group")) {
                timeText.setText(DateUtil.formatIsoTime(location.getStartTime()) + " ~ "
                        + DateUtil.formatIsoTime(location.getEndTime()) + " ("
                        + DateUtil.formatDuration(location.getStartTime(),
                          location.getEndTime()) + ")");
            } else if(location.getType().equalsIgnoreCase("one")) {
                timeText.setText(DateUtil.formatIsoTime(location.getPosAt()));
            }
        }
    }

}
