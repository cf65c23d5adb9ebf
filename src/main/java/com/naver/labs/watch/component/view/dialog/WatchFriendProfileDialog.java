/*
 * Shows a profile card for a watch friend with their picture, name and phone number, and a close
 * button. onCreate fills every view once from the WatchFriend given to the constructor.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.WatchFriendItemBinding;
import com.naver.labs.watch.util.ImageLoader;

import watch.labs.naver.com.watchclient.model.watchfriend.WatchFriend;

public class WatchFriendProfileDialog extends Dialog {

    private Context context;
    private WatchFriend friend;
    private WatchFriendItemBinding binding;

    public WatchFriendProfileDialog(Context context, WatchFriend friend) {
        super(context);
        this.context = context;
        this.friend = friend;
    }

    /**
     * An 11-digit string is split into groups of 3, 4 and 4 joined by dots, so "12345678901"
     * becomes "123.4567.8901". A string of any other length, or null, is returned unchanged.
     */
    private String formatPhoneNumber(String phone){
        if(phone != null && phone.length()==11){
            return phone.substring(0, 3) + "." + phone.substring(3, 7) + "." + phone.substring(7);
        }
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, because Android rejects window features requested
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_map_watch_friend_profile, null, false);

        setContentView(binding.getRoot());

        // The image loader is called only when the URI is not empty. Otherwise the image view
        // keeps the default from its layout.
        if(friend.getWatchFriendPictureUri() != null && !friend.getWatchFriendPictureUri().isEmpty()){
            ImageLoader.loadProfileImage(context, binding.friendImage, friend.getWatchFriendPictureUri());
        }

        binding.friendName.setText(friend.getWatchFriendName());

        binding.friendPhone.setText(formatPhoneNumber(friend.getWatchFriendPhoneNo()));

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
