/*
 * Lists the signed-in user's watches in two RecyclerViews: contacts of type "IK" go to firstList
 * through NotConnectedAdapter, and all others go to secondList through ConnectedAdapter.
 * loadContacts fetches the list from the contact API, stores it in BaseActivity.contacts and
 * splits it, updating the header count and the visibility of titleText, emptyView and divider. It
 * runs on every resume after both adapters are cleared, and again after a local broadcast rebuilds
 * the views. Tapping a connected row opens watch settings. Tapping a not-connected row starts
 * onboarding with request code 402, and a successful result opens the home screen for the returned
 * watch user id.
 */
package com.naver.labs.watch.component.home.setting.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ListBaseBinding;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.StringUtils;


import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import retrofit2.Call;
import retrofit2.Response;

public class WatchListActivity extends BaseActivity {
    /**
     * Set in setupViews from the auth manager's last watch and compared in
     * ConnectedViewHolder.bind to mark the user's own entry; it stays null when there is no last
     * watch.
     */
    private String userId;
    private ListBaseBinding binding;

    /**
     * Reassigned in setupViews because each RecyclerView needs its own LinearLayoutManager; a
     * layout manager already attached to one RecyclerView can't be set on another.
     */
    private LinearLayoutManager layoutManager;

    private ConnectedAdapter connectedAdapter;
    private NotConnectedAdapter notConnectedAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, WatchListActivity.class);
    }

    /**
     * broadcast 수신 시 화면을 다시 구성하고 연락처 목록을 다시 불러온다.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens until setupViews has run and found a last watch, since userId is
            // assigned only there.
            if (userId == null || connectedAdapter == null || notConnectedAdapter == null)
                return;
            // setupViews builds new adapters, so the old rows are dropped before loadContacts
            // fills the new ones.
            setupViews();
            loadContacts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_watch_list);
        setupViews();
        // Registered with the local broadcast manager, so only in-app broadcasts with this exact
        // action string reach the receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, new IntentFilter("BRODCAST_WATCH_LIST_MSG_ACTION"));

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addItem only appends, so both lists are emptied before reloading; otherwise every resume
        // would duplicate rows. clear notifies the adapter, so the old rows leave the view at once.
        if (connectedAdapter != null && notConnectedAdapter != null) {
            connectedAdapter.clear();
            notConnectedAdapter.clear();
        }
        loadContacts();
    }

    private void setupViews() {

        if (getWatchApp().getAuthManager() != null && getWatchApp().getAuthManager().getLastWatch() != null) {
            userId = getWatchApp().getAuthManager().getLastWatch().getUserId();
        }

        setTitle();

        binding.header.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.secondList.setLayoutManager(layoutManager);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.firstList.setLayoutManager(layoutManager);

        connectedAdapter = new ConnectedAdapter(this, new ConnectedClickListener() {
            @Override
            public void onItemClick(int position, ContactData contactData) {
                // Both lists are emptied before the settings screen opens; when this activity
                // resumes, loadContacts fills them again.
                connectedAdapter.clear();
                notConnectedAdapter.clear();
                Intent intent = WatchSettingsActivity.createIntent(WatchListActivity.this, contactData);
                startActivity(intent);
            }
        });

        binding.secondList.setAdapter(connectedAdapter);
        binding.titleText.setVisibility(View.GONE);

        notConnectedAdapter = new NotConnectedAdapter(this, new NotConnectedClickListener() {
            @Override
            public void onItemClick(int position, ContactData contactData) {
                connectedAdapter.clear();
                notConnectedAdapter.clear();
                // Logs an analytics event, then opens onboarding with request code 402, which
                // onActivityResult handles.
                WatchApp.getInstance().getDeviceInfo().logEvent("my_watch", "add-watch", "connect_watch");
                Intent intent = OnBoardingActivity.newIntent(getApplicationContext(), false, true, true);
                startActivityForResult(intent, 402);
            }
        });

        binding.firstList.setAdapter(notConnectedAdapter);
        binding.emptyView.setVisibility(View.GONE);
        binding.divider.setVisibility(View.GONE);
    }

    private void setTitle() {
        binding.header.tvTitle.setText(getString(R.string.settings_connected_watch_title));
    }

    private Call<ContactListResponse> contactCall;

    private void loadContacts() {
        // An enqueued call counts as executed, so a still-running earlier request is cancelled
        // before a new one starts, and two responses can't append to the same lists.
        if (contactCall != null && contactCall.isExecuted()) {
            contactCall.cancel();
        }
        contactCall = getWatchApp().getApiClient().getContactApi().getMyWatches();
        contactCall.enqueue(new WatchCallback<ContactListResponse>(WatchListActivity.this) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                List<ContactData> datas = response.body().getData();
                // Static field shared through BaseActivity, replaced with the full list on each
                // successful load.
                BaseActivity.contacts = datas;
                // Resets the header to the plain title. Each connected contact then rewrites it
                // with the running count, so three connected watches end as the title followed by
                // " 3", and with none the title stays plain.
                setTitle();
                int notConnectedCount = 0;
                int connectedCount = 0;
                for (int i = 0; i < datas.size(); i++) {
                    // Type "IK", compared ignoring case, sends a contact to the not-connected
                    // list, and any other type counts as connected; getType must be non-null for
                    // every contact.
                    if (datas.get(i).getType().equalsIgnoreCase("IK")) {
                        binding.titleText.setVisibility(View.VISIBLE);
                        notConnectedAdapter.addItem(datas.get(i));
                        notConnectedCount++;
                    } else {
                        connectedCount++;
                        binding.header.tvTitle.setText(String.format("%s %d", getString(R.string.settings_connected_watch_title), connectedCount));
                        connectedAdapter.addItem(datas.get(i));
                    }
                }
                View emptyView = binding.emptyView;
                // With no not-connected contacts, emptyView is shown and titleText is hidden with
                // the divider; otherwise the divider separates the two lists.
                if (notConnectedCount > 0) {
                    emptyView.setVisibility(View.GONE);
                    binding.divider.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    binding.divider.setVisibility(View.GONE);
                    binding.titleText.setVisibility(View.GONE);
                }
            }

            // onError and handleError leave the views as they are, so after a failed load the
            // lists stay empty from the earlier clear or rebuild.
            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }

            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError w1ServerError) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful onboarding result is acted on; that result is expected to carry an
        // intent with the EXTRA_NAME_WATCH_USER_ID extra.
        if (requestCode == 402 && resultCode == RESULT_OK) {
            String watchUserId = data.getStringExtra("EXTRA_NAME_WATCH_USER_ID");
            Intent intent = HomeActivity.createIntent(this, watchUserId, -1, true);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public interface NotConnectedClickListener {
        public void onItemClick(int position, ContactData data);
    }

    /**
     * Keeps the contact from the last bind so that clicks report the current row's data. The
     * connect button and the whole row call the same listener with getAdapterPosition, which can
     * be RecyclerView.NO_POSITION (-1) right after the data changes.
     */
    private class NotConnectedViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage;
        private TextViewWithFont nameView;
        private Button connectButton;

        private ContactData contact;

        public NotConnectedViewHolder(View itemView, NotConnectedClickListener listener) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.img_profile);
            nameView = itemView.findViewById(R.id.tv_name);
            connectButton = itemView.findViewById(R.id.btn_connection);

            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), contact);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), contact);
                    }
                }
            });
        }

        public void bind(ContactData contact) {
            // Recycled holders are rebound with a new contact, so the click handlers always pass
            // the one now shown.
            this.contact = contact;

            ImageLoader.loadImage(profileImage.getContext(), profileImage, contact.getPictureUrl());
            nameView.setText(contact.getName());
        }
    }

    private class NotConnectedAdapter extends RecyclerView.Adapter<NotConnectedViewHolder> {
        private List<ContactData> items = new ArrayList<>();
        private NotConnectedClickListener listener;
        private Context context;

        public NotConnectedAdapter(Context context, NotConnectedClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public NotConnectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_noconnected_watch, parent, false);
            return new NotConnectedViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(NotConnectedViewHolder holder, int position) {
            ContactData data = items.get(position);
            holder.bind(data);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each call appends without checking for duplicates and calls notifyDataSetChanged, so
         * loading n contacts refreshes the whole list n times.
         */
        public void addItem(ContactData item) {
            items.add(item);
            notifyDataSetChanged();
        }

        /**
         * Notifies the adapter, so the RecyclerView drops the old rows at once.
         */
        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }
    }


    public interface ConnectedClickListener {
        public void onItemClick(int position, ContactData data);
    }

    private class ConnectedViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage;
        private TextViewWithFont nameView;
        private TextViewWithFont phoneView;
        private TextViewWithFont birthdayView;
        private ImageView meIcon;
        private ContactData contact;

        public ConnectedViewHolder(View itemView, ConnectedClickListener listener) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone_number);
            birthdayView = itemView.findViewById(R.id.tv_birthday);
            meIcon = itemView.findViewById(R.id.icn_me);
            ImageView img_setting = itemView.findViewById(R.id.img_setting);
            // Only the whole row is wired to the listener, which receives the contact from the
            // last bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), contact);
                    }
                }
            });
        }

        public void bind(ContactData contact) {
            this.contact = contact;
            ImageLoader.loadImage(profileImage.getContext(), profileImage, contact.getPictureUrl());
            nameView.setText(contact.getName());
            phoneView.setText(StringUtils.formatPhoneWithSeparator(contact.getPhone(), "-"));
            birthdayView.setText(DateUtil.formatCompactDateString("yyyy년 M월 d일", contact.getBirth()));
            // Marks the row whose userId equals the activity's userId; a null on either side
            // leaves the icon hidden, and INVISIBLE keeps its layout space.
            meIcon.setVisibility(this.contact.getUserId() != null && this.contact.getUserId().equals(userId) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class ConnectedAdapter extends RecyclerView.Adapter<ConnectedViewHolder> {

        private List<ContactData> items = new ArrayList<>();
        private ConnectedClickListener listener;
        private Context context;

        public ConnectedAdapter(Context context, ConnectedClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public ConnectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_connected_watch, parent, false);
            return new ConnectedViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(ConnectedViewHolder holder, int position) {
            ContactData data = items.get(position);

            holder.bind(data);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItem(ContactData item) {
            // Same as NotConnectedAdapter.addItem: appends without a duplicate check and refreshes
            // the whole list.
            items.add(item);

            notifyDataSetChanged();
        }

        public void clear() {
            // Called from onResume and from the row click before navigation, so the list is empty
            // until the next load finishes.
            items.clear();
            notifyDataSetChanged();
        }
    }
}
