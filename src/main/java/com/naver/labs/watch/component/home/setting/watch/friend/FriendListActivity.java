/*
 * Lists the friends of a watch user and lets the guardian switch each friend's permission to view
 * the watch's location, reloading the list from the settings API after every change. onCreate
 * reads the watch user id and wires the views, and onResume and each successful permission change
 * call loadFriendList, which fills the adapter or shows an animated empty footer. A tap on a row's
 * action button reaches FriendClickListener, where revoking first asks for confirmation in a
 * snackbar and granting is sent at once. selectedPosition carries the tapped row from that click
 * to the next list reply, which then shows a snackbar for the friend's new status. Each request is
 * kept in a field so a newer request or onDestroy can cancel the older one.
 */
package com.naver.labs.watch.component.home.setting.watch.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.view.BlueSnackbar;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.binding.BaseLayoutBinding;
import com.naver.labs.watch.binding.FriendItemBinding;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.util.ImageLoader;


import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.watchfriend.FriendData;
import watch.labs.naver.com.watchclient.model.watchfriend.FriendListResponse;
import retrofit2.Call;
import retrofit2.Response;

public class FriendListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate and sent with both the list request and the permission
     * request.
     */
    private String watchUserId;
    /**
     * Only set when a reply has an empty list; onPause stops and rewinds it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Latest list request, cancelled before a new one is enqueued and in onDestroy.
     */
    private Call<FriendListResponse> friendListCall;
    /**
     * Latest permission request, cancelled the same way as friendListCall.
     */
    private Call<CommonResponse> permissionCall;
    private BaseLayoutBinding binding;

    /**
     * Set in initTitle; its picture and name fill the header only after a non-empty list arrives.
     */
    private ContactData contactData;
    private LinearLayoutManager layoutManager;
    private FriendAdapter friendAdapter;

    // Position of the friend whose permission was just changed; -1 when none
    private int selectedPosition = -1;

    /**
     * Given to the adapter, which hands it to every view holder it creates.
     */
    private FriendClickListener friendClickListener = new FriendClickListener() {
        @Override
        public void onFriendClick(int position, FriendData friend) {

            // Revoking the permission needs a confirmation first
            if (friend.isLocationViewPermission()) {
                // The permission is only revoked if the user presses the snackbar action; letting
                // the snackbar time out leaves everything unchanged.
                final Snackbar snackbar = BlueSnackbar.makeSnackbar(binding.rightImage, getString(R.string.watch_settings_menu_friend_discnt_snackbar), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.watch_settings_menu_friend_discnt_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set only once the change is really sent, so the following list reply
                        // reports the status of this row.
                        selectedPosition = position;
                        updateLocationPermission(friend);
                    }
                });
                snackbar.show();
            } else {
                selectedPosition = position;
                updateLocationPermission(friend);
            }
        }
    };

    /**
     * Stores both extras under the keys that readWatchUserId and initTitle read back, so callers
     * should build the intent here.
     */
    public static Intent createIntent(Context context, String watchUserId, ContactData contactData) {
        Intent intent = new Intent(context, FriendListActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        intent.putExtra("EXTRA_NAME_CONTACT_DATA", contactData);
        return intent;
    }

    /**
     * Sends the opposite of the friend's current flag, so a friend with permission true is sent
     * false. Success reloads the list, which consumes selectedPosition; both failure paths reset
     * it to -1 so a later reload shows no status snackbar.
     */
    private void updateLocationPermission(FriendData friendData) {
        boolean isLocationPermission = !friendData.isLocationViewPermission();
        // The field is null before the first change; only a request that was already enqueued is
        // cancelled.
        if (permissionCall != null && permissionCall.isExecuted()) {
            permissionCall.cancel();
        }

        permissionCall = getWatchApp().getApiClient().getSettingsApi().setFriendLocationPrivilege(watchUserId, friendData.getTargetId(), isLocationPermission);
        permissionCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> apiResponse, W1ServerError serverError) {
                selectedPosition = -1;
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                loadFriendList();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
                selectedPosition = -1;
            }
        });
    }

    /**
     * The click listener is attached once in the constructor, so friendData is replaced on every
     * bind to make a recycled row report the friend it currently shows.
     */
    private class FriendViewHolder extends RecyclerView.ViewHolder {
        private final FriendItemBinding binding;
        private FriendData friendData;

        FriendViewHolder(FriendItemBinding friendItemBinding, final FriendListActivity.FriendClickListener listener) {
            super(friendItemBinding.getRoot());
            binding = friendItemBinding;

            binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's position at click time, which is
                        // later used as an index into the next list reply.
                        listener.onFriendClick(getAdapterPosition(), friendData);
                    }
                }
            });
        }

        /**
         * Picks the status line from getStatus, ignoring case: null shows the waiting text, ON the
         * blue connected text, OFF the disconnected text, and WAIT the ready text. Null and WAIT
         * share the ready icon. Any other status leaves detailText as it was.
         */
        void bind(FriendData friendData) {
            this.friendData = friendData;
            ImageLoader.loadImage(binding.avatarImage.getContext(), binding.avatarImage, friendData.getPictureUrl());
            binding.statusText.setText(friendData.getName());

            if (friendData.getStatus() == null) {
                binding.detailText.setTextColor(getResources().getColor(R.color.gr02));
                binding.detailText.setText(getResources().getString(R.string.watch_settings_menu_friend_wait));
                // Padding is screenMode times 5, so a screenMode of 3 gives 15 pixels.
                binding.detailText.setCompoundDrawablePadding(screenMode * 5);
                binding.detailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.set_ico_ready), null, null, null);

            } else if (friendData.getStatus().equalsIgnoreCase("ON")) {
                binding.detailText.setTextColor(getResources().getColor(R.color.bl01));
                binding.detailText.setText(getResources().getString(R.string.watch_settings_menu_friend_cnt));
                binding.detailText.setCompoundDrawablePadding(screenMode * 5);
                binding.detailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.set_ico_cnt), null, null, null);
            } else if (friendData.getStatus().equalsIgnoreCase("OFF")) {
                binding.detailText.setTextColor(getResources().getColor(R.color.gr02));
                binding.detailText.setText(getResources().getString(R.string.watch_settings_menu_friend_discnt));
                binding.detailText.setCompoundDrawablePadding(screenMode * 5);
                binding.detailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.set_ico_discnt), null, null, null);
            } else if (friendData.getStatus().equalsIgnoreCase("WAIT")) {
                binding.detailText.setTextColor(getResources().getColor(R.color.gr02));
                binding.detailText.setText(getResources().getString(R.string.watch_settings_menu_friend_ready));
                binding.detailText.setCompoundDrawablePadding(screenMode * 5);
                binding.detailText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.set_ico_ready), null, null, null);
            }

            // The button's selected state and the blue or grey label both follow the location
            // permission flag.
            if (this.friendData.isLocationViewPermission()) {
                binding.actionButton.setSelected(true);
                binding.nameText.setTextColor(getResources().getColor(R.color.bl01));
                binding.nameText.setText(getResources().getString(R.string.watch_settings_parents_location_check));
            } else {
                binding.actionButton.setSelected(false);
                binding.nameText.setTextColor(getResources().getColor(R.color.gr02));
                binding.nameText.setText(getResources().getString(R.string.watch_settings_parents_location_no_check));
            }
        }
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until the first reply arrives.
     */
    private class FriendAdapter extends RecyclerView.Adapter<FriendViewHolder> {
        private Context context;
        private List<FriendData> friends = new ArrayList<>();
        private FriendListActivity.FriendClickListener listener;

        FriendAdapter(Context context, FriendListActivity.FriendClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @NonNull
        @Override
        public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            FriendItemBinding binding = FriendItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new FriendViewHolder(binding, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
            holder.bind(friends.get(position));
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }

        /**
         * Keeps the passed list itself rather than a copy and redraws every row.
         */
        void setItems(List<FriendData> friends) {
            this.friends = friends;
            notifyDataSetChanged();
        }

        /**
         * Empties the current list without notifying; loadFriendList calls setItems right after,
         * and that call notifies.
         */
        void clear() {
            friends.clear();
        }
    }

    /**
     * Needs binding, so onCreate calls it only after setContentView. The empty-state animation is
     * placed on leftImage here so loadFriendList can later cast it and start it.
     */
    private void initViews() {
        initTitle();
        binding.header.backButton.setOnClickListener(this);
        binding.header.helpButton.setOnClickListener(this);
        binding.leftImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_friend_none));

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.list.setLayoutManager(layoutManager);

        friendAdapter = new FriendListActivity.FriendAdapter(this, friendClickListener);
        binding.list.setAdapter(friendAdapter);
    }

    private void initTitle() {
        binding.header.titleText.setText(getString(R.string.watch_settings_menu_friend_title));
        // Read here together with the title, before any list reply can use it for the header.
        contactData = getIntent().getParcelableExtra("EXTRA_NAME_CONTACT_DATA");
    }

    /**
     * Called from onResume and after each successful permission change. Server and network errors
     * are ignored, so the list on screen stays as it was.
     */
    private void loadFriendList() {
        if (friendListCall != null && friendListCall.isExecuted()) {
            friendListCall.cancel();
        }

        friendListCall = getWatchApp().getApiClient().getSettingsApi().getFriendLocationPrivilege(watchUserId);
        friendListCall.enqueue(new WatchCallback<FriendListResponse>(this) {
            @Override
            public void handleError(Response<FriendListResponse> apiResponse, W1ServerError serverError) {
                // Nothing
            }

            @Override
            public void onSuccess(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                final List<FriendData> friendList = response.body().getData();

                // A null or empty list shows the footer; otherwise the rows replace the old ones
                // and the footer is hidden.
                if (friendList != null && friendList.size() > 0) {
                    friendAdapter.clear();
                    friendAdapter.setItems(friendList);
                    binding.footer.setVisibility(View.INVISIBLE);

                    // A value other than -1 means this reload follows a permission change. The row
                    // at that index shows a red snackbar if its status is ON or WAIT and none for
                    // OFF or null, and then the marker is reset.
                    if (selectedPosition != -1) {

                        if ("ON".equalsIgnoreCase(friendList.get(selectedPosition).getStatus())) {
                            RedSnackbar.makeSnackbar(binding.rightImage, getString(R.string.watch_settings_menu_friend_cnt_snackbar), Snackbar.LENGTH_SHORT).show();

                        } else if ("WAIT".equalsIgnoreCase(friendList.get(selectedPosition).getStatus())) {
                            RedSnackbar.makeSnackbar(binding.rightImage, getString(R.string.watch_settings_menu_friend_ready_snackbar), Snackbar.LENGTH_SHORT).show();
                        }

                        selectedPosition = -1;
                    }


                    // The header is filled from contactData only when there are friends to show.
                    ImageLoader.loadImage(binding.rightImage.getContext(), binding.rightImage, contactData.getPictureUrl());
                    binding.titleText.setText(contactData.getName());

                } else {
                    binding.footer.setVisibility(View.VISIBLE);
                    // The cast holds because initViews placed the animation drawable on leftImage.
                    animationDrawable = (AnimationDrawable) binding.leftImage.getDrawable();
                    animationDrawable.start();
                }
            }

            @Override
            public void onError(Call<FriendListResponse> call, Throwable t) {
                // Nothing
            }
        });

    }

    private void readWatchUserId() {
        watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; help opens the FAQ page in WebviewActivity under the help title.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_help:
                startActivity(WebviewActivity.newIntent(FriendListActivity.this, "https://support.example/help/webview/faq/guardian/413206", getString(R.string.settings_menu_help)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_list);
        readWatchUserId();
        initViews();
    }

    /**
     * Cancels the outstanding requests before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        // Stops list and permission requests that are still outstanding so that their callbacks do
        // not reach a destroyed activity.
        if (permissionCall != null && permissionCall.isExecuted()) {
            permissionCall.cancel();
        }
        if (friendListCall != null && friendListCall.isExecuted()) {
            friendListCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the empty-state animation and rewinds it to its first frame; onResume reloads the
        // list, and an empty reply starts it again.
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground, so permission changes made
        // elsewhere appear.
        super.onResume();
        loadFriendList();
    }

    /**
     * Gets the row's adapter position and the friend bound to it when the action button is tapped.
     */
    public interface FriendClickListener {
        void onFriendClick(int position, FriendData friend);
    }
}
