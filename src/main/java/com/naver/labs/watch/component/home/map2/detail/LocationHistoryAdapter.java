/*
 * Shows location-history entries as RecyclerView rows. Each row has a sequence number, a time or
 * time range, battery and positioning method, and a horizontal strip of watch friends. The hosting
 * screen marks one row through setSelectedPosition, which rebinds every row so that only the
 * chosen one looks selected and shows its error-report button. Row taps go to the
 * OnLocationItemClickListener as adapter positions. The error button opens the report screen for
 * that row's entry itself.
 */
package com.naver.labs.watch.component.home.map2.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.binding.Map2LocationDetailBaseBinding;
import com.naver.labs.watch.component.home.map.WatchFriendAdapter;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.location.LocationHistoryV2Data;

public class LocationHistoryAdapter extends RecyclerView.Adapter<LocationHistoryAdapter.LocationHistoryViewHolder> {

    private Context context;
    private ArrayList<LocationHistoryV2Data> locations;
    private OnLocationItemClickListener listener;

    /**
     * Index of the highlighted row; -1 matches no position, so no row is selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * The list is kept as given, so later changes the caller makes to it appear after the next
     * notify call.
     */
    public LocationHistoryAdapter(Context context, ArrayList<LocationHistoryV2Data> locations, OnLocationItemClickListener listener) {
        this.context = context;
        this.locations = locations;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(LocationHistoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public LocationHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Map2LocationDetailBaseBinding binding = Map2LocationDetailBaseBinding.inflate(LayoutInflater.from(context), parent, false);
        return new LocationHistoryViewHolder(binding);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, since both the previously selected row and the newly selected one
        // must redraw.
        notifyDataSetChanged();
    }

    public class LocationHistoryViewHolder extends RecyclerView.ViewHolder {
        private Map2LocationDetailBaseBinding binding;
        private WatchFriendAdapter watchFriendsAdapter;
        /**
         * Reassigned on each bind; the error button's listener reads this field, so it reports the
         * entry last bound to this holder.
         */
        private LocationHistoryV2Data location;

        public LocationHistoryViewHolder(Map2LocationDetailBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or a layout is pending, so the listener can receive -1.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        public void bind(int position) {
            location = locations.get(position);

            // Only the selected row gets the selected background and the visible error button;
            // GONE on other rows makes the button take no space.
            if (selectedPosition == position) {
                binding.rootLayout.setSelected(true);
                binding.btnErrorButton.setVisibility(View.VISIBLE);
            } else {
                binding.rootLayout.setSelected(false);
                binding.btnErrorButton.setVisibility(View.GONE);
            }

            // The shown number is one-based: the row at position 0 shows "1".
            binding.tvIcon.setText(String.valueOf(getAdapterPosition() + 1));

            // A "group" entry spans a period, so the time shows start ~ end plus its duration; a
            // group without points gets blank battery and method text.
            if (location.getType().equalsIgnoreCase("group")) {
                binding.tvTime.setText(DateUtil.formatIsoTime(location.getStartTime())
                        + " ~ "
                        + DateUtil.formatIsoTime(location.getEndTime())
                        + " (" + DateUtil.formatDuration(location.getStartTime(), location.getEndTime()) + ")");

                if (location.getPoints() == null || location.getPoints().size() <= 0) {
                    binding.tvBattery.setText("");
                    binding.tvPos.setText("");
                } else {
                    binding.tvBattery.setText("배터리 " + location.getBattery() + "%");
                    binding.tvPos.setText(location.getPosMethod());
                }
            } else if (location.getType().equalsIgnoreCase("one")) {
                binding.tvTime.setText(DateUtil.formatIsoTime(location.getPosAt()));
                binding.tvBattery.setText("배터리 " + location.getBattery() + "%");
                binding.tvPos.setText(location.getPosMethod());
            }

            // The friend strip scrolls horizontally; its layout manager is recreated on each bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            binding.rvFriendList.setLayoutManager(layoutManager);

            // The strip is hidden when the friend list is null or empty.
            if (location.getWatchFriends() != null && location.getWatchFriends().size() > 0) {
                binding.rvFriendList.setVisibility(View.VISIBLE);
                watchFriendsAdapter = new WatchFriendAdapter(context, location.getWatchFriends(), false, true);
                binding.rvFriendList.setAdapter(watchFriendsAdapter);
            } else {
                binding.rvFriendList.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so it follows the holder's current entry.
            binding.btnErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = Map2ErrorReportActivity.createIntent(context, location);
                    context.startActivity(intent);
                }
            });

        }
    }
}
