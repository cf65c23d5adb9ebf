/*
 * Fills a vertical list of time rows for one map info window, one row per LocationHistoryV2Data
 * entry. The presenter passes in either a sorted list of entries that share a spot or a single
 * entry. onCreateViewHolder inflates a time-row binding, and bind formats the entry at the given
 * position. Row 0 is drawn highlighted and the others grey, so the caller's sort order decides
 * which entry stands out.
 */
package com.naver.labs.watch.component.home.map2.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.MapInfoWindowTimeBaseBinding;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;

public class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.LocationHistoryViewHolder> {
    private Context context;
    private ArrayList<LocationHistoryV2Data> locations;

    /**
     * The given list is held as is, and getItemCount and bind read it directly.
     */
    public LocationHistoryAdapter(Context context, ArrayList<LocationHistoryV2Data> locations) {
        this.context = context;
        this.locations = locations;
    }

    /**
     * Wraps the single entry in a new one-element list, so the window shows exactly one time row.
     */
    public LocationHistoryAdapter(Context context, LocationHistoryV2Data location) {
        this.context = context;

        locations = new ArrayList<>();
        locations.add(location);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(LocationHistoryViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public LocationHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MapInfoWindowTimeBaseBinding binding = MapInfoWindowTimeBaseBinding.inflate(LayoutInflater.from(context), parent, false);

        return new LocationHistoryViewHolder(binding);
    }

    public class LocationHistoryViewHolder extends RecyclerView.ViewHolder {
        private MapInfoWindowTimeBaseBinding binding;

        public LocationHistoryViewHolder(@NonNull MapInfoWindowTimeBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final int position) {
            LocationHistoryV2Data myLocation = locations.get(position);

            // Only position 0 gets the red dot and gr03 text; rows from 1 on get the grey dot and
            // gr05 text.
            binding.map2InfowindowTimeIcon.setBackground(context.getResources().getDrawable(position == 0? R.drawable.circle_dot_bg_ff5656 : R.drawable.circle_dot_bg_e5e5e5));
            binding.map2InfowindowTimeText.setTextColor(position == 0? context.getResources().getColor(R.color.gr03) : context.getResources().getColor(R.color.gr05));

            // "group" entries show a start to end range and "one" entries show a single timestamp;
            // any other type sets no text here.
            if(myLocation.getType().equalsIgnoreCase("group")) {
                // An entry that is the last position, still in the MOVE state and ending today
                // shows the time elapsed from its end time to the current clock, not its own
                // length.
                if(myLocation.isLastPosition() && myLocation.getState().equalsIgnoreCase("MOVE") && DateUtil.isTodayIso(myLocation.getEndTime())) {
                    Calendar currentTime = new GregorianCalendar();
                    String distanceTime = DateUtil.formatDuration(myLocation.getEndTime(), DateUtil.formatIsoDate(currentTime.getTime()));
                    // An empty result from formatDuration counts as no elapsed time and shows the
                    // map_time_now string; otherwise the suffix follows the duration.
                    distanceTime = distanceTime.isEmpty()? context.getString(R.string.map_time_now) : distanceTime + " 전";

                    binding.map2InfowindowTimeText.setText(DateUtil.formatIsoTime(myLocation.getStartTime()) + " ~ " + DateUtil.formatIsoTime(myLocation.getEndTime()) + " (" + distanceTime + ")");
                }

                else {
                    // Other ranges show their own length, from start to end, in the brackets, as
                    // "start ~ end (duration)".
                    binding.map2InfowindowTimeText.setText(DateUtil.formatIsoTime(myLocation.getStartTime()) + " ~ " + DateUtil.formatIsoTime(myLocation.getEndTime()) + " (" + DateUtil.formatDuration(myLocation.getStartTime(), myLocation.getEndTime()) + ")");
                }
            }

            else if(myLocation.getType().equalsIgnoreCase("one")) {
                // Single-point entries show only posAt, formatted as a time.
                binding.map2InfowindowTimeText.setText(DateUtil.formatIsoTime(myLocation.getPosAt()));
            }
        }
    }
}
