/*
 * Shows watch friends' profile pictures in a RecyclerView. Tapping a picture opens a profile
 * dialog and logs an event whose label depends on detailMode. The constructor copies the given
 * list once, so later changes to the caller's list are not seen. showEdgeMarkers decides which
 * image view in the row layout each holder uses, and whether the adapter manages the start and end
 * spacer views.
 */
package com.naver.labs.watch.component.home.map;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.view.dialog.WatchFriendProfileDialog;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;

import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;

public class WatchFriendAdapter extends RecyclerView.Adapter<WatchFriendAdapter.WatchFriendViewHolder> {

    private ArrayList<WatchFriend> friends;
    private Context context;
    private boolean showEdgeMarkers = true;
    private boolean detailMode = true;

    public WatchFriendAdapter(Context context, ArrayList<WatchFriend> watchfriends, boolean showEdgeMarkers, boolean detailMode) {
        this.context = context;
        // Duplicate removal keeps the first entry for each id, compared ignoring case, so ids "A",
        // "a", "B" give "A", "B". The scan is quadratic, and a null list throws
        // NullPointerException.
        this.friends = new ArrayList<WatchFriend>();
        for(WatchFriend watchFriend : watchfriends) {
            if(friends.size() != 0) {
                boolean isExistFriends = false;
                for(WatchFriend frinedInfo : friends) {
                    if(frinedInfo.getWatchFriendId().equalsIgnoreCase(watchFriend.getWatchFriendId())) {
                        isExistFriends = true;
                        break;
                    }
                }

                if(!isExistFriends) {
                    friends.add(watchFriend);
                }

            } else {
                friends.add(watchFriend);
            }
        }
        this.showEdgeMarkers = showEdgeMarkers;
        this.detailMode = detailMode;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(WatchFriendViewHolder holder, int position) {
        WatchFriend watchFriend = friends.get(position);

        // An image is loaded only for a non-empty URI. Otherwise the image is cleared.
        if(watchFriend.getWatchFriendPictureUri()!=null
                && !watchFriend.getWatchFriendPictureUri().isEmpty()) {
            ImageLoader.loadImage(context, holder.profileImage,
                    watchFriend.getWatchFriendPictureUri());
        } else {
            holder.profileImage.setImageDrawable(null);
        }
        // Storing the bound friend lets the click listener open the profile of whoever the
        // recycled row shows now.
        holder.friend = watchFriend;

        // Spacer visibility is set for every position. With a single item, only the position-0
        // rule applies.
        if(!showEdgeMarkers) {
            holder.startEmpty.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Trace with three items: row 0 shows both spacers, row 1 shows only the end spacer,
            // and row 2 hides both. When showEdgeMarkers is true, the spacers keep the layout's
            // own visibility.
            holder.endEmpty.setVisibility(position != 0 && position == getItemCount()-1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public WatchFriendViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_watch_friends, parent, false);
        final WatchFriendViewHolder titleViewHolder = new WatchFriendViewHolder(view);
        // Stores the holder as the row view's tag, so getTag on the row returns it.
        view.setTag(titleViewHolder);
        return titleViewHolder;
    }

    public class WatchFriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage;
        private View startEmpty;
        private View endEmpty;
        private WatchFriend friend;

        public WatchFriendViewHolder(View titleView) {
            super(titleView);
            // The inner class reads the adapter's showEdgeMarkers when the holder is created, so
            // that field must already be set. Bind then uses whichever view was chosen here.
            profileImage = (ImageView) titleView.findViewById(
                    showEdgeMarkers ? R.id.watch_friend_profile_top : R.id.watch_friend_profile_list);
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // friend is set in onBindViewHolder, so a holder that has not yet been bound
                    // would pass null to the dialog.
                    Dialog dialog = new WatchFriendProfileDialog(context, friend);
                    if(detailMode) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map", "watch-setting", "confirm_watch_friend", "detail");
                    } else {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map", "watch-setting", "confirm_watch_friend", "map");
                    }
                    dialog.show();
                }
            });

            startEmpty = titleView.findViewById(R.id.watch_friend_start_empty);
            endEmpty = titleView.findViewById(R.id.watch_friend_end_empty);
        }
    }
}
