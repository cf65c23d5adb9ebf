/*
 * Shows a watch user's call and talk history grouped by day, fetched again from the settings API
 * every time the screen resumes. The activity reads a user id and a location-view flag from its
 * intent, builds an outer vertical list of day entries, and on each successful response reverses
 * the day list and hands it to the outer adapter. Each day row builds two nested lists of its own:
 * a vertical list of calls and a horizontal list of talk users, both reversed copies of that day's
 * data. Tapping a call's location button goes through one shared listener, which either opens a
 * map dialog or shows a snackbar, depending on the flag. Each call's type and direction strings
 * map to an icon and a status code, and these set the row's label, color and duration text.
 */
package com.naver.labs.watch.component.home.setting.watch.callmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ItemCallListBaseBinding;
import com.naver.labs.watch.binding.CallMsgListBinding;
import com.naver.labs.watch.binding.ItemTalkListBinding;
import com.naver.labs.watch.binding.CallMessageListBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.dashboardpage.DashboardFragment;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.MapPositionDialog;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.settings.CallHistoryData;
import watch.labs.naver.com.watchclient.model.settings.CallHistoryListData;
import watch.labs.naver.com.watchclient.model.settings.CallTalkHistory;
import watch.labs.naver.com.watchclient.model.settings.TalkUsersListData;
import retrofit2.Call;
import retrofit2.Response;

public class CallMessageListActivity extends BaseActivity {

    /**
     * Intent extra keys; createIntent writes both and readIntentExtras reads both, so the two must
     * stay in step.
     */
    private static final String EXTRA_NAME_WATCH_USER_ID = "EXTRA_NAME_WATCH_USER_ID";
    private static final String EXTRA_LOCATION_VIEW_PERMISSION = "EXTRA_LOCATION_VIEW_PERMISSION";
    private CallMessageListBinding binding;

    /**
     * Day entries backing the outer list. Each successful load replaces this reference with the
     * response list and reverses it in place.
     */
    private List<CallHistoryData> historyItems = new ArrayList<>();

    /**
     * Both lists are overwritten by every day row's bind, so they hold the lists of whichever row
     * was bound last, not of any particular day.
     */
    private List<CallHistoryListData> callHistoryItems = new ArrayList<>();
    private List<TalkUsersListData> talkUserItems = new ArrayList<>();

    /**
     * The latest history request, kept so the next load can cancel it before starting another.
     */
    private Call<CallTalkHistory> historyCall;
    private String userId;
    /**
     * Defaults to true, and readIntentExtras also falls back to true when the extra is absent, so
     * location viewing is allowed unless the caller passes false.
     */
    private boolean locationPermission = true;

    /**
     * Builds the only intent shape this screen reads: the watch user id whose history is loaded,
     * and whether tapping a location may open the map.
     */
    public static Intent createIntent(Context context, String watchUserId, boolean locationViewPermission) {
        Intent intent = new Intent(context, CallMessageListActivity.class);
        intent.putExtra(EXTRA_NAME_WATCH_USER_ID, watchUserId);
        intent.putExtra(EXTRA_LOCATION_VIEW_PERMISSION, locationViewPermission);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setupViews, which wires every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_callmessage_list);

        setupViews();

        // Reading extras after setupViews is enough, because userId is first used by
        // loadCallHistory, which runs from onResume after onCreate has finished.
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The guide panel is hidden only while the dashboard's static recentlyRecorded flag is
        // true.
        if (DashboardFragment.recentlyRecorded) {
            binding.guideLayout.setVisibility(View.GONE);
        } else {
            binding.guideLayout.setVisibility(View.VISIBLE);
        }
        // Loading on every resume refreshes the list when the user comes back to this screen.
        loadCallHistory();
    }

    private void loadCallHistory() {
        // isExecuted turns true once the call has been enqueued, so an earlier request is
        // cancelled before the field is replaced.
        if (historyCall != null && historyCall.isExecuted()) {
            historyCall.cancel();
        }
        historyCall = getWatchApp().getApiClient().getSettingsApi().getCallHistory(userId);
        historyCall.enqueue(new WatchCallback<CallTalkHistory>(this) {
            @Override
            public void onSuccess(Call<CallTalkHistory> call, Response<CallTalkHistory> response) {
                // historyItems and data are the same list, so the in-place reverse also reorders
                // data; a server order of [day1, day2, day3] is shown as [day3, day2, day1].
                List<CallHistoryData> data = response.body().getData().getHistory();
                historyItems = data;
                if (historyItems != null) {
                    Collections.reverse(historyItems);
                }
                if (data != null) {

                    Logger.info("jdoe" + " data.size()   :  " + data.size());

                    // An empty list swaps in the empty view; a null history list leaves both views
                    // as they were.
                    if (data.size() == 0) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.historyList.setVisibility(View.GONE);
                    } else {
                        binding.emptyView.setVisibility(View.GONE);
                        binding.historyList.setVisibility(View.VISIBLE);
                        if (callHistoryAdapter != null) {
                            // The adapter is only handed new items when the list is non-empty; on
                            // an empty result it keeps its old items behind the hidden list.
                            callHistoryAdapter.setItems(historyItems);
                        }
                    }
                }

            }

            // Both error paths leave the current views and items unchanged.
            @Override
            public void onError(Call<CallTalkHistory> call, Throwable t) {

            }

            @Override
            public void handleError(Response<CallTalkHistory> response, W1ServerError error) {

            }
        });
    }

    /**
     * The same field is used for the outer list's manager here and then reassigned with a new
     * manager in each day row's bind.
     */
    private LinearLayoutManager layoutManager;
    private CallHistoryAdapter callHistoryAdapter;

    private void setupViews() {
        setupTitle();

        binding.titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // create adapter for callHistoryListView
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.historyList.setLayoutManager(layoutManager);
        // The adapter starts on the empty initial list and is given the response list through
        // setItems once a load succeeds.
        callHistoryAdapter = new CallHistoryAdapter(this, historyItems);
        binding.historyList.setAdapter(callHistoryAdapter);

        // The help button opens a web view of a fixed help page, titled with the settings help
        // string.
        binding.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = WebviewActivity.newIntent(CallMessageListActivity.this,
                        "https://watch-help.example/help/webview/faq/location/423107",
                        getString(R.string.settings_menu_help));
                startActivity(intent);
            }
        });
    }

    private void setupTitle() {
        binding.titleBar.tvTitle.setText(getString(R.string.watch_settings_callmsg_title));
    }

    private void readIntentExtras() {
        // userId stays null if the caller omits the extra, and it is passed to the API as is.
        userId = getIntent().getStringExtra(EXTRA_NAME_WATCH_USER_ID);
        locationPermission = getIntent().getBooleanExtra(EXTRA_LOCATION_VIEW_PERMISSION, true);
    }


    /**
     * Outer adapter: one row per day entry, each row building its own nested lists on bind.
     */
    private class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryViewHolder> {

        private List<CallHistoryData> items = new ArrayList<>();

        private Context context;

        public CallHistoryAdapter(Context context, List<CallHistoryData> items) {
            this.context = context;
            // Keeps the caller's list reference rather than copying it, so later changes to that
            // list show after a refresh.
            this.items = items;
        }

        @Override
        public CallHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CallMsgListBinding callHistoryBinding = CallMsgListBinding
                    .inflate(LayoutInflater.from(context), parent, false);
            return new CallHistoryViewHolder(callHistoryBinding);
        }

        @Override
        public void onBindViewHolder(CallHistoryViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a null history never reaches items.get.
            return items != null ? items.size() : 0;
        }

        /**
         * Replaces the reference and redraws every row; there are no finer-grained change
         * notifications.
         */
        public void setItems(List<CallHistoryData> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one day: a formatted date header plus optional call and talk-user sections.
     */
    private class CallHistoryViewHolder extends RecyclerView.ViewHolder {

        private CallMsgListBinding binding;
        private CallHistoryData mItem;

        public CallHistoryViewHolder(CallMsgListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(CallHistoryData item) {
            mItem = item;

            // Copying before reversing keeps the item's own list in its original order; a null
            // list becomes an empty one.
            callHistoryItems = mItem.getCallHisoty() != null
                    ? new ArrayList<>(mItem.getCallHisoty()) : new ArrayList<CallHistoryListData>();
            Collections.reverse(callHistoryItems);


            talkUserItems = mItem.getTalkUsers() != null
                    ? new ArrayList<>(mItem.getTalkUsers()) : new ArrayList<TalkUsersListData>();
            Collections.reverse(talkUserItems);

            Logger.info("jdoe" + " mItem.getDate()   :  " + mItem.getDate());

            String weekString = "";

            try {
                // If weekdayName throws, weekString stays empty and the header ends in " ()".
                weekString = DateUtil.weekdayName(mItem.getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The date is split after characters 4 and 6, so a value "YYYYMMDD" becomes
            // "YYYY.MM.DD (weekday)"; the value must be at least six characters long for the
            // substrings to succeed.
            binding.dateText.setText(mItem.getDate().substring(0, 4) + "." +
                    mItem.getDate().substring(4, 6) + "." +
                    mItem.getDate().substring(6, mItem.getDate().length()) + " (" + weekString + ")");

            Logger.info("jdoe" + " mItem.getCallHisoty()   :  " + mItem.getCallHisoty());
            Logger.info("jdoe" + " mItem.getTalkUsers()   :  " + mItem.getTalkUsers());

            // Null and empty call lists both hide the call section; only a non-empty list builds
            // the nested list.
            if (mItem.getCallHisoty() == null) {
                binding.callHistoryLayout.setVisibility(View.GONE);
            } else if (mItem.getCallHisoty() != null && mItem.getCallHisoty().size() == 0) {
                binding.callHistoryLayout.setVisibility(View.GONE);
            } else {
                Logger.info("jdoe" + " mItem.getCallHisoty().size()    :  " + mItem.getCallHisoty().size());

                binding.callHistoryLayout.setVisibility(View.VISIBLE);
                // Each bind creates a fresh manager and adapter for this row's nested list, wired
                // to the shared location click listener.
                layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                binding.callHistoryList.setLayoutManager(layoutManager);
                callHistoryListAdapter = new CallHistoryListAdapter(getApplicationContext(), callHistoryItems, onItemClickListener);
                binding.callHistoryList.setAdapter(callHistoryListAdapter);
                // The adapter already holds this list, so this call only triggers a full redraw.
                callHistoryListAdapter.setItems(callHistoryItems);
            }

            // Talk users follow the same rule: null or empty hides the section.
            if (mItem.getTalkUsers() == null) {
                binding.talkUsersLayout.setVisibility(View.GONE);
            } else if (mItem.getTalkUsers() != null && mItem.getTalkUsers().size() == 0) {
                binding.talkUsersLayout.setVisibility(View.GONE);
            } else {
                Logger.info("jdoe" + " mItem.getTalkUsers().size()    :  " + mItem.getTalkUsers().size());

                binding.talkUsersLayout.setVisibility(View.VISIBLE);
                // Talk users scroll sideways, unlike the vertical call list.
                layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
                binding.talkUsersList.setLayoutManager(layoutManager);
                talkUsersAdapter = new TalkUsersAdapter(getApplicationContext(), talkUserItems);
                binding.talkUsersList.setAdapter(talkUsersAdapter);
                talkUsersAdapter.setItems(talkUserItems);
            }

        }
    }


    /**
     * Binds one call record: photo, direction icon, label, time, duration and a location button.
     */
    private class CallHistoryListViewHolder extends RecyclerView.ViewHolder {

        private ItemCallListBaseBinding binding;
        private CallHistoryListData mItem;

        public CallHistoryListViewHolder(ItemCallListBaseBinding binding, final OnItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;

            // The listener is attached once per holder and reads mItem at click time, so a
            // recycled holder reports the record it currently shows.
            this.binding.locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the location button do nothing.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), v, mItem);
                    }
                }
            });
        }

        public void bind(CallHistoryListData item) {
            mItem = item;

            ImageLoader.loadImage(binding.profileImage.getContext(), binding.profileImage, mItem.getPictureUrl());
            binding.callTypeIcon.setImageResource(getCallIconRes(mItem.getCallType(), mItem.getSubType()));
            binding.nameText.setText(mItem.getName());
            String typeStr = "";
            // The label is set only for SEND, or for RECEIVE with CALL, CANCEL or ABSENCE; any
            // other combination leaves the text view as it was.
            if (mItem.getSubType().equalsIgnoreCase("SEND")) {
                typeStr = getString(R.string.watch_settings_callmsg_call_sub_send);
                binding.typeText.setText(typeStr);
            } else if (mItem.getSubType().equalsIgnoreCase("RECEIVE")) {
                if (mItem.getCallType().equalsIgnoreCase("CALL")) {
                    typeStr = getString(R.string.watch_settings_callmsg_call_sub_receive_call);
                    binding.typeText.setText(typeStr);
                } else if (mItem.getCallType().equalsIgnoreCase("CANCEL") || mItem.getCallType().equalsIgnoreCase("ABSENCE")) {
                    typeStr = getString(R.string.watch_settings_callmsg_call_sub_receive_cancel);
                    binding.typeText.setText(typeStr);
                }
            }

            // The timestamp goes to Date as milliseconds since the epoch, then is formatted with
            // an AM/PM marker.
            Date date = new Date(mItem.getTimestamp());
            String timeString = DateUtil.formatAmPm(date);
            binding.timeText.setText(timeString);

            // Duration is split into whole minutes and leftover seconds: 125 gives 2 and 5, shown
            // as minutes and seconds; 45 gives 0 and 45, shown as seconds only.
            int minutes = (int) (mItem.getDuration() / 60.0);
            int seconds = (int) (mItem.getDuration() % 60.0);
            String durString;
            if (minutes >= 1) {
                durString = String.valueOf(minutes) + "분" + String.valueOf(seconds) + "초";
            } else {
                durString = String.valueOf(seconds) + "초";
            }
            // Status 0 shows the duration in gray; statuses 1 and 2 replace it with the cancelled
            // or no-answer string in red.
            if (getCallStatus(mItem.getCallType(), mItem.getSubType()) == 0) {
                //회색일때
                binding.durationText.setTextColor(getResources().getColor(R.color.gr02));
                binding.durationText.setText(durString);
            } else if (getCallStatus(mItem.getCallType(), mItem.getSubType()) == 1) {
                //빨강일때
                binding.durationText.setTextColor(getResources().getColor(R.color.color_ff5454));
                binding.durationText.setText(CallMessageListActivity.this.getResources().getString(R.string.watch_settings_callmsg_call_cancel));
            } else if (getCallStatus(mItem.getCallType(), mItem.getSubType()) == 2) {
                //빨강일때
                binding.durationText.setTextColor(getResources().getColor(R.color.color_ff5454));
                binding.durationText.setText(CallMessageListActivity.this.getResources().getString(R.string.watch_settings_callmsg_call_noanswer));
            }

            Logger.info("jdoe" + " mItem.getLatitude()  :  " + mItem.getLatitude());

            // Null or empty latitude hides the button with INVISIBLE, so the row keeps its layout
            // space; any other value shows it.
            if (mItem.getLatitude() == null) {
                binding.locationButton.setVisibility(View.INVISIBLE);
            } else if (mItem.getLatitude() != null && mItem.getLatitude().length() == 0) {
                binding.locationButton.setVisibility(View.INVISIBLE);
            } else {
                binding.locationButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Click callback from a call row, giving the adapter position, the clicked view and the bound
     * record.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, View v, CallHistoryListData mItem);
    }

    private CallHistoryListAdapter callHistoryListAdapter;
    /**
     * Shared by every call list adapter created in the day rows; it checks the permission flag
     * read from the intent at the moment of the click.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int pos, View v, CallHistoryListData mItem) {
            if (locationPermission) {
                WatchApp.getInstance().getDeviceInfo().logEvent("call_history", "watch-setting", "confirm_location");
                // Logs an analytics event, then opens the map dialog, passing longitude before
                // latitude.
                showDialog(MapPositionDialog.create(CallMessageListActivity.this, mItem.getLongitude(), mItem.getLatitude()));
            } else {
                // Without permission, a short red snackbar anchored to the tapped button explains
                // why the map will not open.
                RedSnackbar.makeSnackbar(v, getApplicationContext().getString(R.string.my_place_snack_guide_location_view_permission), Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Nested adapter for one day's calls; every holder it creates gets the adapter's listener.
     */
    private class CallHistoryListAdapter extends RecyclerView.Adapter<CallHistoryListViewHolder> {

        private List<CallHistoryListData> items = new ArrayList<>();

        private Context context;
        private OnItemClickListener listener;

        public CallHistoryListAdapter(Context context, List<CallHistoryListData> items, OnItemClickListener listener) {
            this.context = context;
            this.listener = listener;
            // Holds the given list reference; the day row passes its reversed copy.
            this.items = items;
        }

        @Override
        public CallHistoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCallListBaseBinding callHistoryBinding = ItemCallListBaseBinding
                    .inflate(LayoutInflater.from(context), parent, false);
            return new CallHistoryListViewHolder(callHistoryBinding, listener);
        }

        @Override
        public void onBindViewHolder(CallHistoryListViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        public void setItems(List<CallHistoryListData> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    //Talk User ViewHolder, Adapter - Horizontal Recyclerview

    private class TalkUsersAdapter extends RecyclerView.Adapter<TalkUserViewHolder> {

        /**
         * Nested adapter for one day's talk users, shown in the horizontal list.
         */
        private List<TalkUsersListData> items = new ArrayList<>();

        private Context context;

        public TalkUsersAdapter(Context context, List<TalkUsersListData> items) {
            this.context = context;
            // Holds the reversed copy built in the day row's bind.
            this.items = items;
        }

        @Override
        public TalkUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTalkListBinding callHistoryBinding = ItemTalkListBinding
                    .inflate(LayoutInflater.from(context), parent, false);
            return new TalkUserViewHolder(callHistoryBinding);
        }

        @Override
        public void onBindViewHolder(TalkUserViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        public void setItems(List<TalkUsersListData> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Shows a talk user's photo and name; it has no click handling.
     */
    private class TalkUserViewHolder extends RecyclerView.ViewHolder {

        private ItemTalkListBinding binding;
        private TalkUsersListData mItem;

        public TalkUserViewHolder(ItemTalkListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(TalkUsersListData item) {
            mItem = item;
            ImageLoader.loadImage(binding.profileImage.getContext(), binding.profileImage, mItem.getPictureUrl());
            binding.nameText.setText(mItem.getName());

        }
    }

    /**
     * Reassigned with a new adapter on each day row bind that has talk users.
     */
    private TalkUsersAdapter talkUsersAdapter;

    /**
     * Both strings are compared ignoring case; SEND with CALL gives the call icon, RECEIVE with
     * CALL the received icon, and CANCEL or ABSENCE picks the cancel or no-answer icon by
     * direction.
     */
    private int getCallIconRes(String callType, String subType) {
        //call, cancel, absence, sned, receive
        if (subType.equalsIgnoreCase("SEND")) {
            if (callType.equalsIgnoreCase("CALL")) {
                return R.drawable.home_call;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                return R.drawable.home_cancel;
            }
        } else if (subType.equalsIgnoreCase("RECEIVE")) {
            if (callType.equalsIgnoreCase("CALL")) {
                return R.drawable.home_getcall;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                return R.drawable.home_noanswer;
            }
        }

        // Any other pair, such as an unknown call type, yields resource id 0.
        return 0;
    }

    // 0: connected call, 1: canceled outgoing call, 2: unanswered incoming call
    private int getCallStatus(String callType, String subType) {
        //call, cancel, absence, sned, receive
        if (subType.equalsIgnoreCase("SEND")) {
            if (callType.equalsIgnoreCase("CALL")) {
                return 0;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                return 1;
            }
        } else if (subType.equalsIgnoreCase("RECEIVE")) {
            if (callType.equalsIgnoreCase("CALL")) {
                return 0;
            } else if (callType.equalsIgnoreCase("CANCEL") || callType.equalsIgnoreCase("ABSENCE")) {
                return 2;
            }
        }

        // Any pair outside the listed cases also returns 0, so such a row is shown in gray with
        // its duration.
        return 0;
    }
}
