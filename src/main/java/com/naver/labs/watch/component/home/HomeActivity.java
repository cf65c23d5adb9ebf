/*
 * Runs the home screen: a tab host with dashboard, chat, map and settings tabs under a title view
 * that lists the paired child watches and lets the user pick one. Each onStart fetches the watch
 * list, keeps only type "C" entries in contactList and settles currentContact; loadTalkChannels
 * then merges server unread state into those contacts, starts paging missing messages into
 * TalkMessageDao, and pushes the chosen contact into the dashboard, map and chat fragments.
 * contactList, currentContact, talkChannels and a few one-shot flags are shared by the network
 * callbacks, the title listener and the tab listener, all on the main thread. New chat messages
 * arrive through ChatEventBus, connectivity changes through NetworkChangeNotifier, and server
 * notices through the local broadcast receiver; most of these end in a fresh loadWatchList.
 * contactList has to be filled by loadWatchList before loadTalkChannels runs, because
 * syncChannelUnread and the fallbacks to contactList.get(0) read it.
 */
package com.naver.labs.watch.component.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.HomeTabBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.TalkApi;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.SoftKeyboardActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.chat.ChatEventBus;
import com.naver.labs.watch.component.home.chat.ChatFragment;
import com.naver.labs.watch.component.home.chat.ChatItemProvider;
import com.naver.labs.watch.component.home.chat.ChatMessageControl;
import com.naver.labs.watch.component.home.chat.ChatMsgInputView;
import com.naver.labs.watch.component.home.chat.KeyValueItem;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.dashboardpage.DashboardFragment;
import com.naver.labs.watch.component.home.map.MapFragment;
import com.naver.labs.watch.component.home.setting.watch.WatchSettingsActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.settings.SettingsFragment;
import com.naver.labs.watch.component.home.title.HomeTitleView;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.receiver.NetworkChangeNotifier;
import com.naver.labs.watch.service.AKILocationApiService;
import com.naver.labs.watch.service.AkiFusedApiService;
import com.naver.labs.watch.service.WebSocketService;
import com.naver.labs.watch.storage.talk.TalkMessageDao;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DeepLinkHelper;
import com.naver.labs.watch.util.NetworkUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.nhn.android.navernotice.NoticeManager;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.common.CommonItem;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.pairing.DeletedWatchData;
import watch.labs.naver.com.watchclient.model.pairing.DeletedWatchResponse;
import watch.labs.naver.com.watchclient.model.talk.TalkChannel;
import watch.labs.naver.com.watchclient.model.talk.TalkMessage;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageList;
import watch.labs.naver.com.watchclient.model.talk.TalkMessageResult;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The same update method serves as Observer for both ChatEventBus and NetworkChangeNotifier and
 * tells them apart by the argument type. As ChatItemProvider it answers the chat's lookups from
 * contactList by talk channel id or user id.
 */
public class HomeActivity extends SoftKeyboardActivity implements View.OnClickListener
        , ChatFragment.InputTypeListener, MapFragment.OnMapEventListener, ChatMessageControl, Observer, ChatItemProvider {

    /**
     * Public, so other classes can reach the title view through it; it is set in onCreate before
     * any other step touches the views.
     */
    public HomeTabBinding binding;

    private TabWidget tabWidget;

    /**
     * Set from the intent extra or from the result of the add-child onboarding (request 402). It
     * is read only while addedChildFlag is set, to find the new watch among the saved watches.
     */
    private String watchUserId;

    /**
     * One-shot flag: setupTabs forces the dashboard tab while it is set, and loadTalkChannels
     * clears it after trying to select the watch named by watchUserId.
     */
    private boolean addedChildFlag = false;
    /**
     * Makes the next switch to the dashboard keep the title visible whatever the network state;
     * switchTab clears it there.
     */
    private boolean returnedFromAddChild = false;

    /**
     * Set by broadcast action type 1. The next successful loadTalkChannels calls selectContact on
     * the current contact and then clears it.
     */
    private boolean watchInitialized = false;

    /**
     * Stays null until a fragment implementing the listener attaches. It then takes whatever
     * fragment is registered under the chat tag at that moment, so every use checks it for null.
     */
    private HomeTitleView.OnProfileActionListener titleListener;

    /**
     * Each request kept in a field can be cancelled by the next call to the same method before the
     * field is replaced.
     */
    private Call<DeletedWatchResponse> deletedWatchCall;
    private Call<ContactListResponse> watchListCall;
    private Call<ContactListResponse> contactListCall;
    private Call<ContactListResponse> parentListCall;
    private Call<CommonResponse> launchingCall;
    private Call<CommonResponse> initializeCall;
    private Call<CommonResponse> fcmTokenCall;
    private Call<CommonResponse> parentStatusCall;
    /**
     * Only the type "C" watches from the last watch list response, in display order. It is null
     * until the first successful load, reordered in place by moveContactToFront and
     * moveContactToSecond, and persisted with saveMyWatches.
     */
    private List<ContactData> contactList;
    /**
     * The watch the whole screen shows. It can be null, for example after loadWatchList finds the
     * chosen entry is not of type "C", until loadTalkChannels falls back to the first contact.
     */
    public ContactData currentContact;
    private List<TalkChannel> talkChannels;
    /**
     * Written only by switchTab. Fragments are told whether they are visible by comparing it with
     * their own tab.
     */
    public HomeTab currentTab = HomeTab.DASHBOARD;

    /**
     * Rebuilt from scratch on each successful names response, so they never hold stale names in
     * addition to new ones.
     */
    private ArrayList<String> parentNames;
    private ArrayList<String> contactNames;

    private AkiFragmentTabHost tabHost;

    /**
     * -1 means the intent named no channel. A value above zero makes the screen open on the
     * contact owning that talk channel.
     */
    private int channelId = -1;

    public AkiFusedApiService fusedApi = null;

    /**
     * True while the title is slid in on the dashboard. setDashboardVisible and onTitleClosed set
     * it, and onTitleOpened and refreshDashboardIfVisible read it.
     */
    private boolean titleShown = false;
    /**
     * Set only by broadcast action type 4 in this class; it is public so code outside can read it.
     */
    public boolean needsRefresh = false;

    /**
     * Never reassigned in this class. It picks the tab tag "Map2Fragment" and the map2 fragment
     * class over "MapFragment" everywhere a map is looked up.
     */
    private boolean useMap2 = true;

    /**
     * Must run before setupTabs, which reads currentContact and addedChildFlag. A channelId above
     * zero looks the contact up among the saved watches, falling back to the last watch, and
     * stores "ChatFragment" as the last tab so setupTabs opens chat.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        channelId = intent.getIntExtra("channelId", -1);

        watchUserId = intent.getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        addedChildFlag = intent.getBooleanExtra("isAddedChild", false);

        if (channelId > 0) {
            currentContact = findContactFromServer(channelId) != null ? findContactFromServer(channelId) : getWatchApp().getAuthManager().getLastWatch();
            getWatchApp().getAuthManager().setLastTab("ChatFragment");
        } else {
            currentContact = getWatchApp().getAuthManager().getLastWatch();
        }
        // A data URI is handed to DeepLinkHelper, and any intent it returns is started on top of
        // this screen, which stays underneath.
        if (uri != null) {
            Logger.info("deep link : " + uri.toString());
            final Intent deepLinkIntent = DeepLinkHelper.handleDeepLink(this, uri, "");
            if (deepLinkIntent != null) {
                startActivity(deepLinkIntent);
            }
        }
    }

    /**
     * Needs fine and coarse location everywhere, plus background location from Android Q on.
     * onCreate starts the location service only when this is true and reports it to the server as
     * 1 or 0.
     */
    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int fineLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int backgroundLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            if (fineLocationResult == PackageManager.PERMISSION_GRANTED
                    && coarseLocationResult == PackageManager.PERMISSION_GRANTED
                    && backgroundLocationResult == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }

        } else {
            int fineLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

            if (fineLocationResult == PackageManager.PERMISSION_GRANTED
                    && coarseLocationResult == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Asks the server for watches that were unpaired and shows one confirm dialog per watch, each
     * naming it through the dialog_delete_watch_desc format. Server errors and failures are
     * ignored.
     */
    private void checkDeletedWatches() {
        if (deletedWatchCall != null && deletedWatchCall.isExecuted()) {
            deletedWatchCall.cancel();
        }
        // A previous request still held in the field is cancelled when isExecuted() reports true, before
        // the new call replaces it. The other request methods here follow the same pattern.
        deletedWatchCall = getWatchApp().getApiClient().getPairingApi().getDisconnectedWatches();
        deletedWatchCall.enqueue(new WatchCallback<DeletedWatchResponse>(this) {
            @Override
            public void handleError(Response<DeletedWatchResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<DeletedWatchResponse> call, Response<DeletedWatchResponse> response) {
                final DeletedWatchData data = response.body().getData();

                if (data != null) {
                    final List<DeletedWatchData.DeletedWatch> deletedWatchList = data.getDeletedWatches();
                    if (deletedWatchList != null && deletedWatchList.size() > 0) {
                        for (DeletedWatchData.DeletedWatch deletedWatch : deletedWatchList) {
                            String msg = String.format(getString(R.string.dialog_delete_watch_desc), deletedWatch.getName());
                            BaseDialog dialog = OneButtonDialog.create(HomeActivity.this, msg, getString(R.string.btn_confirm));
                            dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(Dialog dlg, int action) {
                                    dlg.dismiss();
                                }
                            });
                            // The response can arrive after the activity has begun finishing, and
                            // showing a dialog then is skipped.
                            if (!isFinishing()) {
                                showDialog(dialog);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call<DeletedWatchResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Called only from loadWatchList's success, after contactList is set. It stores the channels,
     * merges their unread state, settles currentContact and then updates the title, map, dashboard
     * and chat in that order.
     */
    private void loadTalkChannels() {
        TalkApi.getChannels().enqueue(
                new WatchCallback<CommonItem<List<TalkChannel>>>(this) {
                    @Override
                    public void handleError(Response<CommonItem<List<TalkChannel>>> response, W1ServerError error) {
                    }

                    @Override
                    public void onSuccess(Call<CommonItem<List<TalkChannel>>> call, Response<CommonItem<List<TalkChannel>>> response) {
                        talkChannels = response.body().getData();
                        syncChannelUnread();
                        // With a channel from the intent, the contact owning it is chosen, else
                        // the first contact, and moved to the front. Example: channelId 7 owned by
                        // the contact at index 2 moves that contact to index 0.
                        if (channelId != -1) {
                            currentContact = findContactByChannel(channelId) != null ? findContactByChannel(channelId) : contactList.get(0);
                            moveContactToFront(currentContact);
                        } else {
                            if (currentContact == null) {
                                currentContact = contactList.get(0);
                            }
                        }

                        // Without any contact nothing is saved and no fragment is updated.
                        if (currentContact == null) {
                            return;
                        }
                        getWatchApp().getAuthManager().saveLastWatch(currentContact);

                        // Searches the saved watches for the user id from the add-child flow,
                        // compared case-insensitively. A match becomes the current contact, the
                        // dashboard refreshes with isRefresh true and takes focus. The flag is
                        // cleared whether or not a match was found.
                        if (addedChildFlag) {
                            for (ContactData item : getWatchApp().getAuthManager().getMyWatches()) {
                                if (item.getUserId().equalsIgnoreCase(watchUserId)) {
                                    currentContact = item;
                                    binding.titleView.setContacts(currentContact, getWatchApp().getAuthManager().getMyWatches());
                                    refreshDashboard(true);
                                    tabHost.setCurrentTabByTag("DashboardFragment");
                                    break;
                                }
                            }
                            addedChildFlag = false;
                        }
                        // Runs after the added-child branch, so the title ends up listing
                        // contactList even when that branch handed it the saved watches.
                        binding.titleView.setContacts(currentContact, contactList);

                        // Set by broadcast action type 1; selectContact re-saves the contact,
                        // resets the title and reloads the chat name lists once.
                        if (watchInitialized) {
                            selectContact(currentContact);
                            watchInitialized = false;
                        }

                        // Needs currentContact to be non-null, which the return above ensures.
                        loadMapView();
                        refreshDashboard(false);
                        refreshChatFragment();
                    }

                    @Override
                    public void onError(Call<CommonItem<List<TalkChannel>>> call, Throwable t) {
                        Toast.makeText(HomeActivity.this, "[test] 채널조회 실패", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Expects currentContact to be set, as both callers check. The names of the watch's contacts
     * become the chat input's extra words.
     */
    private void loadContactNames() {
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }
        contactListCall = getWatchApp().getApiClient().getContactApi().getWatchContacts(currentContact.getUserId());
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                final List<ContactData> contactList = response.body().getData();
                final ChatFragment chatFragment = (ChatFragment) HomeActivity.this.getSupportFragmentManager()
                        .findFragmentByTag("ChatFragment");
                // The result is dropped when the chat tab has no fragment yet; onFragmentAttached
                // asks again when it attaches.
                if (chatFragment != null) {
                    ArrayList<String> nameList = null;
                    // An empty or missing list passes null to setExtraWords and leaves
                    // contactNames as it was.
                    if (contactList != null && contactList.size() > 0) {
                        contactNames = new ArrayList<>();
                        for (ContactData data : contactList) {
                            Logger.info("ContactData list : " + data.getName());
                            contactNames.add(data.getName());
                        }
                        nameList = contactNames;
                    }
                    chatFragment.setExtraWords(nameList);
                }
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads every watch the user has and rebuilds contactList from the type "C" entries. Example:
     * the server returns [X, C1, C2], X not of type "C", and C2 is current; nothing is reset,
     * contactList becomes [C2, C1], and currentContact points at the fresh C2 object. If the
     * current id were missing, X would be taken, found not to be "C", and currentContact set to
     * null for loadTalkChannels to replace.
     */
    private void loadWatchList() {
        if (watchListCall != null && watchListCall.isExecuted()) {
            watchListCall.cancel();
        }
        watchListCall = getWatchApp().getApiClient().getContactApi().getMyWatches();
        watchListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                boolean isNeedToInitialize = true;
                List<ContactData> tmpContactList = new ArrayList<>();
                List<ContactData> tmpWatches = response.body().getData();
                Logger.info("alex tmpWatches.size()  :  "+(tmpWatches != null ? tmpWatches.size() : 0));

                // Ids are matched across all entries, including those not of type "C", so a
                // current contact of another type is kept until the type check below.
                for (int i = 0; tmpWatches != null && i < tmpWatches.size(); i++) {
                    if (currentContact != null) {
                        if (currentContact.getId() == tmpWatches.get(i).getId()) {
                            isNeedToInitialize = false;
                        }
                    }
                    if (tmpWatches.get(i).getType().equals("C")) {
                        tmpContactList.add(tmpWatches.get(i));
                    }
                }

                // Taken from the unfiltered list, so it can be an entry that the type check then
                // turns into null.
                if (isNeedToInitialize) {
                    if (tmpWatches != null && tmpWatches.size() > 0)
                        currentContact = tmpWatches.get(0);
                }

                if (tmpContactList.size() > 0) {
                    // keep the selected child first; without a match the selection stays as it is
                    if (currentContact != null && currentContact.getType().equals("C")) {
                        for (int i=0;i<tmpContactList.size();i++){
                            if (tmpContactList.get(i).getUserId().equals(currentContact.getUserId())){
                                ContactData item = tmpContactList.get(i);
                                tmpContactList.remove(i);
                                tmpContactList.add(0,item);
                                currentContact = item;
                                break;
                            }
                        }
                    } else {
                        currentContact = null;
                    }


                    // contactList must be replaced before loadTalkChannels, because
                    // syncChannelUnread walks it.
                    getWatchApp().getAuthManager().saveMyWatches(tmpContactList);
                    contactList = tmpContactList;
                    loadTalkChannels();
                } else {
                    Intent notConnectIntent = NotConnectActivity.newIntent(HomeActivity.this);
                    startActivity(notConnectIntent);
                    finish();
                }
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Expects currentContact to be set. Parent names become the chat input's hint words; an empty
     * or missing list passes null.
     */
    private void loadParentNames() {
        if (parentListCall != null && parentListCall.isExecuted()) {
            parentListCall.cancel();
        }
        parentListCall = getWatchApp().getApiClient().getContactApi().getWatchParents(currentContact.getUserId());
        parentListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                final List<ContactData> parentList = response.body().getData();
                final ChatFragment chatFragment = (ChatFragment) HomeActivity.this.getSupportFragmentManager()
                        .findFragmentByTag("ChatFragment");
                if (chatFragment != null) {
                    ArrayList<String> nameList = null;
                    if (parentList != null && parentList.size() > 0) {
                        parentNames = new ArrayList<>();
                        for (ContactData data : parentList) {
                            Logger.info("parent list : " + data.getName());
                            parentNames.add(data.getName());
                        }
                        nameList = parentNames;
                    }
                    chatFragment.setHintWords(nameList);
                }
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Without location-view permission on the contact, only a snackbar is shown. Otherwise
     * MyPlaceActivity is started through the map fragment under request 411, so the result is
     * routed back to that fragment.
     */
    private void openMyPlaceMap() {
        if (!currentContact.isLocationViewPermission()) {
            RedSnackbar.makeSnackbar(binding.titleView, getString(R.string.map_empty_view_desc), Snackbar.LENGTH_SHORT).show();
            return;
        }
        final Intent intent = MyPlaceActivity.createIntent(this, currentContact.getUserId());
        Fragment fragment = null;
        if (useMap2) {
            fragment = getSupportFragmentManager().findFragmentByTag("Map2Fragment");
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("MapFragment");
        }
        startActivityFromFragment(fragment, intent, 411);
    }

    private void openWatchSettings() {
        Intent intent = WatchSettingsActivity.createIntent(HomeActivity.this, currentContact);
        startActivity(intent);
    }

    /**
     * The order of addTab fixes the tab indexes: dashboard 0, chat 1, map 2, settings 3.
     * setChatNewIcon and setMapNewIcon reach icons by these indexes.
     */
    private void setupTabs() {
        tabHost = (AkiFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabHost.addTab(tabHost
                        .newTabSpec("DashboardFragment")
                        .setIndicator(createTabIcon(R.drawable.selector_tab_home)),
                DashboardFragment.class, null);
        tabHost.addTab(tabHost
                        .newTabSpec("ChatFragment")
                        .setIndicator(createTabIcon(R.drawable.selector_tab_chat)),
                ChatFragment.class, null);
        if (useMap2) {
            tabHost.addTab(tabHost
                            .newTabSpec("Map2Fragment")
                            .setIndicator(createTabIcon(R.drawable.selector_tab_map)),
                    com.naver.labs.watch.component.home.map2.MapFragment.class, null);
        } else {
            tabHost.addTab(tabHost
                            .newTabSpec("MapFragment")
                            .setIndicator(createTabIcon(R.drawable.selector_tab_map)),
                    MapFragment.class, null);
        }


        tabHost.addTab(tabHost
                .newTabSpec("SettingFragment")
                .setIndicator(createSettingTabIcon(R.drawable.selector_tab_setting)), SettingsFragment.class, null);
        // On every tab change, a contact whose device info or firmware version is missing triggers
        // a fresh watch list load before the tab is styled.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                if (currentContact != null && (currentContact.getWatchDeviceInfo() == null || TextUtils.isEmpty(currentContact.getWatchDeviceInfo().getFwVersion()))) {
                    loadWatchList();
                }

                switchTab(tabId);
            }
        });
        tabWidget = tabHost.getTabWidget();

        // The stored last tab is restored only when a contact is known; the added-child case then
        // overrides it with the dashboard.
        if (currentContact != null) {
            tabHost.setCurrentTabByTag(getWatchApp().getAuthManager().getLastTab());
        }

        if (addedChildFlag) {
            tabHost.setCurrentTabByTag("DashboardFragment");
        }

        binding.titleView.setOnClickListener(this);
        binding.titleView.setOnTitleEventListener(titleEventListener);
        binding.titleView.setDate(DateUtil.now());

        binding.titleView.setWatchInfoProvider(this);

        // Registered recursively, so nested fragments are reported too. The chat fragment's name
        // lists are only fetched once it is attached and can take them.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                if (titleListener == null && f instanceof HomeTitleView.OnProfileActionListener) {
                    titleListener = (HomeTitleView.OnProfileActionListener) HomeActivity.this.getSupportFragmentManager().findFragmentByTag("ChatFragment");
                }
                // When f.getTag() equals "ChatFragment" and a contact is set, parent and contact names
                // are fetched for the chat input.
                if (f.getTag() != null && f.getTag().equals("ChatFragment")) {
                    if (currentContact != null) {
                        loadParentNames();
                        loadContactNames();
                    }
                }
                super.onFragmentAttached(fm, f, context);
            }
        }, true);

        // Styles the title and sets currentTab for whichever tab setup left selected.
        switchTab(tabHost.getCurrentTabTag());
    }

    private boolean isChatTabSelected() {
        return "ChatFragment".equals(tabHost.getCurrentTabTag());
    }

    private boolean isDashboardTabSelected() {
        return "DashboardFragment".equals(tabHost.getCurrentTabTag());
    }

    /**
     * Expects currentContact to be set. The map fragment gets the contact and whether the map tab
     * is the visible one, which lets a hidden map defer work.
     */
    private void loadMapView() {
        Logger.info("loadMapView!!" + currentContact.getUserId());
        if (useMap2) {
            final com.naver.labs.watch.component.home.map2.MapFragment mapFragment = (com.naver.labs.watch.component.home.map2.MapFragment) getSupportFragmentManager().findFragmentByTag("Map2Fragment");
            if (mapFragment != null) {
                Logger.info("mapFragment != null!!");
                mapFragment.updateContact(currentContact, currentTab == HomeTab.MAP);
            }
        } else {
            final MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            if (mapFragment != null) {
                Logger.info("mapFragment != null!!");
                mapFragment.applyContact(currentContact, currentTab == HomeTab.MAP);
            }
        }
    }

    /**
     * Builds "package/version (android release; model)", for example "pkg/2.1.0 (android 11;
     * ModelX)". When the package lookup fails the version reads "x.x".
     */
    private String getUserAgent() {
        String deviceVersion = Build.VERSION.RELEASE;
        String deviceName = Build.MODEL;

        String appVersion = "x.x";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return String.format("%s/%s (android %s; %s)", getPackageName(), appVersion, deviceVersion, deviceName);
    }

    /**
     * Used by selectContact, which switches the contact with changeContact. refreshChatFragment,
     * used after a reload, calls updateContact instead.
     */
    private void refreshChatView() {
        if (currentContact != null) {
            if (isChatTabSelected()) {
                ((ChatFragment) getSupportFragmentManager().findFragmentByTag("ChatFragment")).changeContact(currentContact);
            }
        }
    }

    /**
     * Sends the token only when Firebase has one and the stored one is empty or different. The
     * stored copy is updated only once the server accepts it, so a failed send is retried on the
     * next onCreate.
     */
    private void checkFcmToken() {
        String fcm = FirebaseInstanceId.getInstance().getToken();
        String curFcm = WatchApp.getInstance().getPushManager().getPushToken();

        Logger.info("fcm token Check!");
        if (!TextUtils.isEmpty(fcm) && ((TextUtils.isEmpty(curFcm)) || (!fcm.equals(curFcm)))) {
            sendFcmToken(fcm);
        }
    }

    private void refreshChatFragment() {
        if (currentContact != null) {
            if (isChatTabSelected()) {
                ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("ChatFragment");
                if (chatFragment != null) {
                    chatFragment.updateContact(currentContact);
                }
            }
        }
    }

    /**
     * Both this and sendLaunchingAt only notify the server; their results are logged and errors
     * ignored.
     */
    private void sendInitialize() {
        if (initializeCall != null && initializeCall.isExecuted()) {
            initializeCall.cancel();
        }
        initializeCall = getWatchApp().getApiClient().getAuthService().initialize();
        initializeCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("sendInitialize");
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    private void sendLaunchingAt() {
        if (launchingCall != null && launchingCall.isExecuted()) {
            launchingCall.cancel();
        }
        launchingCall = getWatchApp().getApiClient().getAuthService().fetchLaunchingAt();
        launchingCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("sendLaunchingAt");
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    /**
     * For every pair of a channel and a contact sharing its channel id, the server's last-read id
     * and unread count are copied when the local id compares lower than or equal to it as a
     * string. Example: local "0005" and server "0007" give a negative compareTo, so both fields
     * are overwritten. The merged list is then persisted.
     */
    private void syncChannelUnread() {
        for (int i = 0; i < talkChannels.size(); i++) {
            for (int j = 0; j < contactList.size(); j++) {
                if (contactList.get(j).getTalkChannelId() == talkChannels.get(i).getId()) {
                    if (contactList.get(j).getLastReadTalkId().compareTo(talkChannels.get(i).getLastReadTalkId()) <= 0) {
                        contactList.get(j).setLastReadTalkId(talkChannels.get(i).getLastReadTalkId());
                        contactList.get(j).setUnReadCount(talkChannels.get(i).getUnRead());
                    }
                    // This local channelId hides the field of the same name for the rest of the
                    // loop.
                    int channelId = talkChannels.get(i).getId();
                    // a channel without local messages gets its messages loaded from the server
                    String lastMsgId = TalkMessageDao.getLastMsgId(channelId);
                    if (lastMsgId.equals("")) {
                        loadTalkMessages(channelId, null);
                    }
                }
            }
        }
        getWatchApp().getAuthManager().saveMyWatches(contactList);
    }

    /**
     * Every overload clears the existing task and starts this activity as its new root.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createIntent(final Context context, final Uri uri) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Opens chat on the contact owning channelId when it is above zero; see readIntentExtras.
     */
    public static Intent createIntent(final Context context, final String userId, int channelId) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", userId);
        intent.putExtra("channelId", channelId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * isAddedChild makes the screen select the watch with userId and show the dashboard once the
     * channels load.
     */
    public static Intent createIntent(final Context context, final String userId, int channelId, boolean isAddedChild) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", userId);
        intent.putExtra("channelId", channelId);
        intent.putExtra("isAddedChild", isAddedChild);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Combines a deep link with a channel; the link is started on top after the contact is chosen.
     */
    public static Intent createIntent(final Context context, final String userId, final Uri uri, int channelId) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setData(uri);
        intent.putExtra("channelId", channelId);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Pages a channel's messages into the local store. A null msgId starts from the last stored
     * id. Each page is inserted, read marks are applied, and unless it is the end of stream the
     * next page is requested from the id of its last message. Example: a page ending at id "m40"
     * without eos requests the page after "m40".
     */
    private void loadTalkMessages(final int channelId, final String msgId) {
        String lastMsgId = msgId;
        if (lastMsgId == null) {
            lastMsgId = TalkMessageDao.getLastMsgId(channelId);
        }

        TalkApi.getMessages(channelId, lastMsgId).enqueue(
                new WatchCallback<TalkMessageResult>(this) {
                    @Override
                    public void handleError(Response<TalkMessageResult> response, W1ServerError error) {
                    }

                    @Override
                    public void onSuccess(Call<TalkMessageResult> call, Response<TalkMessageResult> response) {
                        TalkMessageList list = response.body().getData();
                        // A response without data ends the paging quietly.
                        if (list == null) {
                            return;
                        }
                        if (list.getTalks() != null) {
                            List<TalkMessageLocalItem> messages = TalkMessageLocalItem.valueOf(list.getTalks());
                            TalkMessageDao.insertMessages(HomeActivity.this, messages);
                            TalkMessageDao.markReadUpTo(channelId, list.getTalkLastReadUsers());
                            // Until the end of the stream, the next page is requested from the last
                            // message id of this page. Messages are stored before the read marks
                            // are applied.
                            if (!list.isEos()) {
                                TalkMessage message = list.getTalks().get(list.getTalks().size() - 1);
                                String msgId = message.getId();
                                loadTalkMessages(channelId, msgId);
                            }
                        }
                    }

                    @Override
                    public void onError(Call<TalkMessageResult> call, Throwable t) {
                    }
                });
    }

    /**
     * Only messages that isYourMessage accepts, excluding TALK_RECEIVE, change state. When the
     * message is in the current contact's channel and chat is on screen it is marked read at once.
     * Otherwise the owning contact gets one more unread and moves to second place in the title.
     */
    private void handleNewMessage(final TalkMessageLocalItem message) {
        // Update chat status
        if (contactList == null || currentContact == null) {
            return;
        }
        if (TalkMessageLocalItem.isYourMessage(message)) {
            if (!message.getMessageType().equals(MessageType.TALK_RECEIVE)) {
                if (message.getChannelId() == currentContact.getTalkChannelId() && isChatTabSelected()) {
                    currentContact.setLastReadTalkId(message.getMsgId());
                } else {
                    final ContactData yourContact = findContactByChannel(message.getChannelId());

                    if (yourContact == null) {
                        return;
                    }
                    yourContact.increaseUnReadCount();

                    updateContactView(yourContact);
                }
            }
        }
    }

    /**
     * ACTION_CALL needs CALL_PHONE, which onChildClicked checks before calling this.
     */
    private void callPhone(final String phone) {
        final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(callIntent);
    }

    /**
     * The token is stored locally only after the server accepted it.
     */
    private void sendFcmToken(final String token) {
        if (fcmTokenCall != null && fcmTokenCall.isExecuted()) {
            fcmTokenCall.cancel();
        }
        fcmTokenCall = getWatchApp().getApiClient().getAuthService().updatePushToken(token);
        fcmTokenCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                WatchApp.getInstance().getPushManager().setPushToken(token);
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    /**
     * A null contact, which onIndexChanged can pass for an unknown channel, does nothing.
     * Otherwise the contact is saved, moved to the front, shown in the title, and pushed to chat,
     * map and dashboard before both name lists are fetched again.
     */
    private void selectContact(final ContactData contact) {
        if (contact != null) {
            DashboardFragment.recentlyRecorded = true;
            getWatchApp().getAuthManager().saveLastWatch(contact);
            currentContact = contact;
            moveContactToFront(currentContact);
            binding.titleView.setContact(currentContact);
            if (titleListener != null) {
                titleListener.onFirstAction(null);
            }
            refreshChatView();
            // The chat tab badge shows only when the new contact has unread messages and the chat
            // tab is not already open.
            setChatNewIcon(currentContact.getUnReadCount() > 0 && !isChatTabSelected());
            loadMapView();
            refreshDashboard(false);
            loadParentNames();
            loadContactNames();
        }
    }

    /**
     * Stores the tab as the last tab, styles the title and sets currentTab. Any tag other than the
     * four named ones, the settings tab here, falls into the last branch.
     */
    private void switchTab(String tabId) {
        setTabWidgetVisible(true);
        getWatchApp().getAuthManager().setLastTab(tabId);
        if ("ChatFragment".equals(tabId)) {
            binding.titleView.showSettingsStyle();
            showTabBar();
            currentTab = HomeTab.CHAT;
            setChatNewIcon(false);
        } else if ("DashboardFragment".equals(tabId)) {
            // The dashboard hides its title while online and shows it offline or straight after
            // adding a child.
            if (returnedFromAddChild) {
                binding.titleView.setVisibility(View.VISIBLE);
                returnedFromAddChild = false;
            } else if (!NetworkUtil.isNetworkAvailable(this)) {
                binding.titleView.setVisibility(View.VISIBLE);
                binding.titleView.showDashboardStyle();
            } else {
                binding.titleView.setVisibility(View.INVISIBLE);
                binding.titleView.showChatStyle();
            }
            currentTab = HomeTab.DASHBOARD;
        } else if ("Map2Fragment".equals(tabId)) {
            showTabBar();
            binding.titleView.showMapWhiteStyle();
            currentTab = HomeTab.MAP;
        } else if ("MapFragment".equals(tabId)) {
            showTabBar();
            binding.titleView.showMapStyle();
            currentTab = HomeTab.MAP;
        } else {
            showTabBar();
            binding.titleView.showDimmedStyle();
            currentTab = HomeTab.SETTING;
        }
    }

    /**
     * Moving the contact to second place keeps the current contact first; updateNewIcon then
     * refreshes the title's unread mark.
     */
    private void updateContactView(final ContactData contact) {
        moveContactToSecond(contact);
        binding.titleView.updateNewIcon();
    }

    /**
     * The dialog cannot be cancelled, so confirming is the only way out. That clears the pending
     * message, so onCreate will not show it again, and reloads the watch list.
     */
    private void showErrorDialog(final String errorMsg) {
        OneButtonDialog dialog = OneButtonDialog.create(this, errorMsg,
                getString(R.string.btn_confirm));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dlg, int action) {
                dlg.dismiss();
                WatchApp.getInstance().getAuthManager().setPendingMessage("");
                loadWatchList();
            }
        });
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    /**
     * Expects contactList to be loaded. It returns the first contact with the talk channel id, or
     * null.
     */
    private ContactData findContactByChannel(final int channelId) {
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getTalkChannelId() == channelId) {
                return contactList.get(i);
            }
        }
        return null;
    }


    /**
     * Looks a contact up by its talk channel id and returns its picture URL as label and its name
     * as value, or null when there is none or the list is not loaded.
     */
    @Override
    public KeyValueItem getItemAt(int channelId) {
        if (contactList != null) {
            for (ContactData contact : contactList) {
                if (contact.getTalkChannelId() == channelId) {
                    KeyValueItem item = new KeyValueItem();
                    item.setLabel(contact.getPictureUrl());
                    item.setValue(contact.getName());
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches the argument against each contact's user id and returns the same picture and name
     * pair, or null.
     */
    @Override
    public KeyValueItem getItemByName(String userId) {
        if (contactList != null) {
            for (ContactData contact : contactList) {
                if (contact.getUserId().equals(userId)) {
                    KeyValueItem item = new KeyValueItem();
                    item.setLabel(contact.getPictureUrl());
                    item.setValue(contact.getName());
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Any active input mode hides the tab bar; NONE brings it back.
     */
    @Override
    public void onInputTypeChanged(ChatMsgInputView.InputMode inputType) {
        Logger.infoWithTag(tag, "Chat Activity >>>> onChangeInputMode :" + inputType.toString());
        switch (inputType) {
            case NONE:
                setTabWidgetVisible(true);
                break;
            case VOICE:
            case TEXT:
            case STICKER:
                setTabWidgetVisible(false);
                break;
        }
    }

    /**
     * Switches every tab except the one with checkTabTag. It does nothing before setupTabs has set
     * tabWidget.
     */
    public void setTabsEnabled(String checkTabTag, boolean isEnable) {
        if (tabWidget == null)
            return;

        int index = tabHost.getTabIndex(checkTabTag);
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            if (i != index) {
                tabWidget.getChildTabViewAt(i).setEnabled(isEnable);
            }
        }
    }

    /**
     * The stored last watch is replaced only when it has the same talk channel. The new last-read
     * id is then copied into the matching contact in contactList, which is persisted.
     */
    public void updateLastReadTalkId(final ContactData selectedContact) {
        if (getWatchApp().getAuthManager().getLastWatch().getTalkChannelId() == selectedContact.getTalkChannelId()) {
            getWatchApp().getAuthManager().saveLastWatch(selectedContact);
        }
        if (contactList != null) {
            for (ContactData contact : contactList) {
                if (contact.getTalkChannelId() == selectedContact.getTalkChannelId()) {
                    contact.setLastReadTalkId(selectedContact.getLastReadTalkId());
                    // 리드아이디 업데이트 되면 contact list도 업데이트해주기
                    getWatchApp().getAuthManager().saveMyWatches(contactList);
                    break;
                }
            }
        }
    }

    /**
     * Expects currentContact to be set.
     */
    @Override
    public String getPictureUrl() {
        return currentContact.getPictureUrl();
    }

    /**
     * Puts contact first, then, if the second contact has no unread messages, moves it behind the
     * run of unread contacts starting at index 2. Example: [A, B read, C unread, D unread, E read]
     * removes B and inserts it at index 3, giving [A, C, D, B, E]. The front check compares by
     * reference, while remove uses equals.
     */
    public void moveContactToFront(final ContactData contact) {
        if (contactList != null && contactList.size() > 0) {
            if (contactList.get(0) != contact) {
                contactList.remove(contact);
                contactList.add(0, contact);
            }
        }

        if (contactList != null && contactList.size() > 2) {
            if (contactList.get(1).getUnReadCount() == 0) {
                // move the read second contact behind the unread contacts that directly follow it
                int lastUnreadIndex = -1;
                for (int i = 2; i < contactList.size(); i++) {
                    if (contactList.get(i).getUnReadCount() > 0) {
                        lastUnreadIndex = i;
                    } else {
                        break;
                    }
                }
                // When the contact at index 2 is already read, the index stays -1 and the order is
                // left alone.
                if (lastUnreadIndex > 1) {
                    contactList.add(lastUnreadIndex, contactList.remove(1));
                }
            }
        }
    }

    /**
     * True only for the current contact's channel while the chat tab is open.
     */
    @Override
    public boolean isItemEnabled(int talkChannelId) {
        return currentContact != null && currentContact.getTalkChannelId() == talkChannelId && isChatTabSelected();
    }

    /**
     * Keeps the first contact in place and inserts contact at index 1. Example: [A, B, C] with C
     * gives [A, C, B]. A contact already first, or a list of one, is left as is.
     */
    public void moveContactToSecond(final ContactData contact) {
        if (contactList.size() > 1) {
            if (contactList.get(0) != contact) {
                contactList.remove(contact);
                contactList.add(1, contact);
            }
        }
    }

    /**
     * Only showing sets the title visible before sliding in; hiding slides it out and leaves
     * visibility to the title view.
     */
    public void setDashboardVisible(boolean isNowVisible) {
        if (isNowVisible) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.slideTitleIn();
            titleShown = true;
        } else {
            binding.titleView.slideTitleOut();
            titleShown = false;
        }
    }

    /**
     * onSyncFinished and onSyncFailed both undo the lock set by onSyncStarted.
     */
    @Override
    public void onSyncFinished() {
        binding.titleView.setEnable(true);
        setTabsEnabled("ChatFragment", true);
    }

    /**
     * Locks the title and every tab except chat. onSyncFinished and onSyncFailed unlock them
     * again.
     */
    @Override
    public void onSyncStarted() {
        // A sync that begins before any watch list is loaded triggers the load.
        if (contactList == null) {
            loadWatchList();
        }
        binding.titleView.setEnable(false);
        setTabsEnabled("ChatFragment", false);
    }

    @Override
    public void onSyncFailed() {
        binding.titleView.setEnable(true);
        setTabsEnabled("ChatFragment", true);
    }

    /**
     * 405 comes back from watch settings opened from the title and refreshes the title from the
     * saved watches. 402 comes back from add-child onboarding; on success it records the new watch
     * and reloads the list. Other codes, including 411 from the map fragment, go to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 405: {
                if (getWatchApp().getAuthManager().getMyWatches() != null)
                    binding.titleView.setContacts(currentContact, getWatchApp().getAuthManager().getMyWatches());
                break;
            }
            case 402: {
                if (resultCode == Activity.RESULT_OK) {
                    // Reads data without a null check, so a RESULT_OK for 402 is expected to carry
                    // the intent.
                    watchUserId = data.getStringExtra("EXTRA_NAME_WATCH_USER_ID");
                    addedChildFlag = true;
                    returnedFromAddChild = true;
                    loadWatchList();
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A current fragment implementing Checkable that reports checked takes the back press. Next
     * the open child dropdown is closed. Only then does the activity go back.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if ((fragment instanceof Checkable) && (((Checkable) fragment).isChecked())) {
            return;
        }
        if (binding.titleView.isChildListVisible()) {
            binding.titleView.hideChildButtons();
            return;
        }

        super.onBackPressed();
    }

    /**
     * The add-child button starts onboarding under request 402, handled in onActivityResult. The
     * help button opens a web page. The settings button opens my places on the map tab and watch
     * settings on any other tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_child:
                Intent addWatchIntent = OnBoardingActivity.newIntent(this, true, false, true);
                startActivityForResult(addWatchIntent, 402);
                break;
            case R.id.btn_watch_enable:
                startActivity(WebviewActivity.newIntent(HomeActivity.this,
                        "https://watch-help.example/help/webview/faq/location/423107",
                        getString(R.string.settings_menu_help)));
                break;
            case R.id.btn_home_setting:
                if (currentTab == HomeTab.MAP) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("map", "myplace", "icon_myplace");
                    openMyPlaceMap();
                } else {
                    WatchApp.getInstance().getDeviceInfo().logEvent("dashboard", "watch-setting", "watch_setting");
                    openWatchSettings();
                }
                break;
        }
    }

    /**
     * binding comes first because every later step touches the title. readIntentExtras must come
     * before setupTabs, which reads the contact and flags it sets. The location service starts
     * only with permission, and the same check is reported to the server as 1 or 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        LocalBroadcastManager.getInstance(this).registerReceiver(homeMessageReceiver, new IntentFilter("BROAD_CAST_HOME_MSG_ACTION"));

        readIntentExtras();
        checkDeletedWatches();
        setupTabs();
        setNetworkCheckEnabled(false);
        checkFcmToken();

        // Removed again in onDestroy, so chat messages reach update only while this activity
        // exists.
        ChatEventBus.getInstance().addObserver(this);

        fusedApi = new AkiFusedApiService(this);
        boolean isOk = hasLocationPermission();
        if (isOk) {
            Intent intent = new Intent(getApplicationContext(), AKILocationApiService.class);
            startService(intent);
        }
        updateParentStatus(isOk ? 1 : 0);
        sendInitialize();
        sendLaunchingAt();

        // A message left pending from earlier is shown once; its confirm clears it.
        String errorMsg = WatchApp.getInstance().getAuthManager().getPendingMessage();
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorDialog(errorMsg);
        }
    }

    /**
     * Undoes the registrations made in onCreate and closes the app's API service.
     */
    @Override
    protected void onDestroy() {
        ChatEventBus.getInstance().deleteObserver(this);
        WatchApp.getApiService().close();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(homeMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Connectivity observation lasts only between onResume and onPause.
        NetworkChangeNotifier.getInstance().deleteObserver(this);
    }

    /**
     * 307 starts the location service when every permission was granted. Other codes, such as the
     * 0 used for CALL_PHONE, go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 307: {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    Intent intent = new Intent(getApplicationContext(), AKILocationApiService.class);
                    startService(intent);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NoticeManager noticeManager = NoticeManager.getInstance();
        // Reinitialised and reloaded on each resume. A notice count above zero shows the new mark
        // through setMapNewIcon.
        noticeManager.init(WatchApp.getInstance().getConfig().getNoticeServerType(), "NOTICE_SERVICE_ID", getUserAgent(), "client://NaverNotice");
        noticeManager.load(this);
        noticeManager.showMandatoryPopup(this);
        noticeManager.requestNotices(this, new NoticeManager.NoticeListener() {
            @Override
            public void onStatus(final int count) {
                setMapNewIcon(count > 0);
            }
        });
        binding.titleView.updateWatchState();

        NetworkChangeNotifier.getInstance().addObserver(this);
    }

    /**
     * The watch list is reloaded every time the activity becomes visible, so the whole load chain
     * runs again after returning from other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerPushReceiver();
        loadWatchList();
    }

    @Override
    protected void onStop() {
        // Unregisters pushReceiver from the local broadcast manager before the superclass stops.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onStop();
    }

    /**
     * Slides the title out only when it is not shown and the dashboard is the current tab.
     */
    public void refreshDashboardIfVisible() {
        if (!titleShown && currentTab == HomeTab.DASHBOARD) {
            binding.titleView.slideTitleOut();
        }
    }

    /**
     * A TalkMessageLocalItem argument comes from ChatEventBus and is handled on the UI thread; any
     * other argument is treated as a connectivity change. Online and logged in restarts the web
     * socket; offline on the dashboard shows a snackbar and reveals the title.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof TalkMessageLocalItem) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TalkMessageLocalItem message = (TalkMessageLocalItem) arg;

                    // Messages whose server type is "CMD" are ignored here. Others update unread
                    // state, then go to the open chat fragment or light the chat badge.
                    if (!"CMD".equals(message.getTypeServer())) {
                        handleNewMessage(message);
                        if (isChatTabSelected()) {
                            ChatFragment fragment = (ChatFragment) HomeActivity.this.getSupportFragmentManager().findFragmentByTag("ChatFragment");
                            fragment.onMessageReceived(message);
                        } else {
                            if (currentContact != null) {
                                // The badge only lights for messages in the current contact's
                                // channel that are not TALK_RECEIVE.
                                if (!message.getMessageType().equals(MessageType.TALK_RECEIVE)
                                        && message.getChannelId() == currentContact.getTalkChannelId()) {
                                    setChatNewIcon(true);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                if (WatchApp.getInstance().getAuthManager().isLoggedIn())
                    WebSocketService.start(this);
            } else {
                if (isDashboardTabSelected()) {
                    RedSnackbar.makeSnackbar(binding.getRoot(), getString(R.string.network_error_snack_bar), Snackbar.LENGTH_SHORT).show();
                    binding.titleView.setVisibility(View.VISIBLE);

                }
            }
            binding.titleView.updateWatchState();
        }
    }

    /**
     * Routes the title view's events. The date goes to the map, open and close events track
     * titleShown on the dashboard, and dropdown taps call, open settings, add a child or switch
     * contact.
     */
    private final HomeTitleView.OnTitleEventListener titleEventListener = new HomeTitleView.OnTitleEventListener() {
        @Override
        public void onDateChanged(Calendar date, boolean isToday) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            if (useMap2) {
                if (fragment instanceof com.naver.labs.watch.component.home.map2.MapFragment) {

                }
            } else {
                // With useMap2 false, a MapFragment on screen receives the new date.
                if (fragment instanceof MapFragment) {
                    ((MapFragment) fragment).applyDate(date, isToday);
                }
            }
        }

        @Override
        public void onTitleOpened() {
            // On the dashboard, opening the title hides it again unless it was already shown.
            if ("DashboardFragment".equals(tabHost.getCurrentTabTag())) {
                Logger.info("vi : " + binding.titleView.getVisibility());
                if (!titleShown) {
                    binding.titleView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onTitleClosed() {
            // An invisible title on the dashboard is made visible with titleShown false; a visible
            // one records titleShown true.
            if ("DashboardFragment".equals(tabHost.getCurrentTabTag())) {
                Logger.info("vi : " + binding.titleView.getVisibility());

                if (binding.titleView.getVisibility() == View.INVISIBLE) {
                    titleShown = false;
                    binding.titleView.setVisibility(View.VISIBLE);
                } else
                    titleShown = true;
            }
        }

        @Override
        public void onProfileClicked(View view) {
            // The chat fragment, through titleListener, handles profile taps only while the chat
            // tab is open.
            if (isChatTabSelected() && titleListener != null) {
                titleListener.onSecondAction(view);
            }
        }

        @Override
        public void onChildClicked(View view, ContactData contact) {
            // Each dropdown button first lets titleListener react, then acts. Any other view id is
            // a contact row; tapping the current contact only closes the dropdown.
            switch (view.getId()) {
                case R.id.btn_add:
                    if (titleListener != null) {
                        titleListener.onFirstAction(view);
                    }

                    Intent intent = OnBoardingActivity.newIntent(HomeActivity.this);
                    startActivity(intent);
                    break;
                case R.id.btn_call:
                    // Without location permission the call is skipped and the dropdown is left
                    // open. Without phone-call permission it is asked for, and the next tap calls.
                    if (!PermissionUtil.hasLocationPermission(HomeActivity.this)) {
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 0 has no case in onRequestPermissionsResult, so the grant
                        // itself does not place the call.
                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                        return;
                    }
                    if (titleListener != null) {
                        titleListener.onFirstAction(view);
                    }
                    callPhone(contact.getPhone());
                    // The analytics event names the tab the call was made from.
                    if ("DashboardFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("dashboard", "call", "dropdown_call");
                    } else if ("ChatFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("message", "call", "dropdown_call");
                    } else if ("Map2Fragment".equals(tabHost.getCurrentTabTag()) || "MapFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map", "call", "dropdown_call");
                    }
                    break;
                case R.id.btn_settings:
                    if (titleListener != null) {
                        titleListener.onFirstAction(view);
                    }
                    Intent settingIntent = WatchSettingsActivity.createIntent(HomeActivity.this, contact);
                    startActivityForResult(settingIntent, 405);
                    break;
                default:
                    if (currentContact.getUserId().equals(contact.getUserId())) {
                        binding.titleView.hideChildButtons();
                        return;
                    }
                    selectContact(contact);
                    if ("DashboardFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("dashboard", "account", "dropdown_profile");
                    } else if ("ChatFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("message", "account", "dropdown_profile");
                    } else if ("Map2Fragment".equals(tabHost.getCurrentTabTag()) || "MapFragment".equals(tabHost.getCurrentTabTag())) {
                        WatchApp.getInstance().getDeviceInfo().logEvent("map", "account", "dropdown_profile");
                    }
                    break;
            }
        }

        // index is compared with talk channel ids. Example: current channel 3 and index 5 on the
        // dashboard selects the contact with channel 5 and opens chat; index 3 while chat is open
        // does nothing.
        @Override
        public void onIndexChanged(int index) {
            if (currentContact.getTalkChannelId() != index) {
                selectContact(findContactByChannel(index));
                if (isChatTabSelected()) {
                    return;
                }
            } else if (isChatTabSelected()) {
                return;
            }
            tabHost.setCurrentTabByTag("ChatFragment");
        }
    };

    public Calendar getTitleDate() {
        return binding.titleView.getTitleDate();
    }

    public void showDashboardTab() {
        tabHost.setCurrentTabByTag("DashboardFragment");
    }

    /**
     * With map2, the move to the last marker runs 600 ms after switching tabs, when the fragment
     * is looked up by tag.
     */
    public void showMapTab() {
        if (useMap2) {
            tabHost.setCurrentTabByTag("Map2Fragment");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    final com.naver.labs.watch.component.home.map2.MapFragment mapFragment = (com.naver.labs.watch.component.home.map2.MapFragment) HomeActivity.this.getSupportFragmentManager().findFragmentByTag("Map2Fragment");
                    mapFragment.moveToLastMarker();
                }
            }, 600);
        } else {
            tabHost.setCurrentTabByTag("MapFragment");
        }
    }

    /**
     * Besides showing the title, it resets the tab bar's vertical translation to 0.
     */
    public void showTabBar() {
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.slideTitleIn();
        tabWidget.animate().translationY(0).start();
    }

    public void showTitle() {
        binding.titleView.setVisibility(View.VISIBLE);
        binding.titleView.slideTitleIn();
    }

    /**
     * Both tab icon builders start with the new mark hidden; setChatNewIcon and setMapNewIcon show
     * it later.
     */
    private View createTabIcon(int iconResId) {
        final View view = getLayoutInflater().inflate(R.layout.home_tab_view, null);
        final ImageView iconView = (ImageView) view.findViewById(R.id.img_tab_icon);
        iconView.setImageResource(iconResId);
        final View newMarkView = view.findViewById(R.id.v_new_icon);
        newMarkView.setVisibility(View.GONE);
        return view;
    }

    private void setTabWidgetVisible(boolean isVisible) {
        tabWidget.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private View createSettingTabIcon(final int iconId) {
        View view = getLayoutInflater().inflate(R.layout.home_tab_view_setting, null);
        ImageView ivProfile = (ImageView) view.findViewById(R.id.img_tab_icon);
        ivProfile.setImageResource(iconId);
        final View newMarkView = view.findViewById(R.id.v_new_icon);
        newMarkView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Index 1 is the chat tab in the order setupTabs adds tabs.
     */
    private void setChatNewIcon(final boolean isVisible) {
        final View view = tabWidget.getChildAt(1).findViewById(R.id.v_new_icon);
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Index 3 is filled by setupTabs with the settings tab icon built by createSettingTabIcon.
     */
    private void setMapNewIcon(final boolean isUnread) {
        final View view = tabWidget.getChildAt(3).findViewById(R.id.v_new_icon);
        if (view != null) {
            view.setVisibility(isUnread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isReal is 1 when hasLocationPermission held in onCreate and 0 otherwise; the result is only
     * logged.
     */
    private void updateParentStatus(final int isReal) {
        if (parentStatusCall != null && parentStatusCall.isExecuted()) {
            parentStatusCall.cancel();
        }
        parentStatusCall = getWatchApp().getApiClient().getLocationApi().updateParentStatus(isReal);
        parentStatusCall.enqueue(new WatchCallback<CommonResponse>(HomeActivity.this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                Logger.info("updateParentStatus");
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    /**
     * isRefresh is true only from the added-child path in loadTalkChannels; the dashboard also
     * learns whether it is the current tab.
     */
    private void refreshDashboard(boolean isRefresh) {
        DashboardFragment fragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardFragment");
        if (fragment != null) {
            fragment.setContactData(currentContact, currentTab == HomeTab.DASHBOARD, isRefresh);
        }
    }

    /**
     * Searches the watches saved through the auth manager for the talk channel id and returns the
     * first match or null.
     */
    private ContactData findContactFromServer(final int channelId) {
        for (ContactData contact : getWatchApp().getAuthManager().getMyWatches()) {
            if (contact.getTalkChannelId() == channelId) {
                return contact;
            }
        }
        return null;
    }

    public void setTitleBackground(boolean hasWatchView){
        binding.titleView.setBackgroundTitle(hasWatchView);
    }

    public void setWatchEnabled(boolean isWatchEnable) {
        binding.titleView.setWatchEnable(isWatchEnable);
    }

    /**
     * Type 1 marks the watch initialized and shows a dialog whose confirm reloads the watch list,
     * so the next channel load reselects the contact. Type 2 reloads at once. Type 3 shows the
     * message and reloads on confirm. Type 4 sets needsRefresh. Any other type, including the
     * default 0, is ignored.
     */
    private BroadcastReceiver homeMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int homeMsgActionType = intent.getIntExtra("BROAD_CAST_HOME_MSG_ACTION_TYPE", 0);
            final String homeMsgActionMsg = intent.getStringExtra("BROAD_CAST_HOME_MSG_ACTION_MESSAGE");

            if (homeMsgActionType == 1) {
                Logger.info("sam WATCH_INITIALIZED onReceive");
                watchInitialized = true;
                showErrorDialog(homeMsgActionMsg);
            } else if (homeMsgActionType == 2) {
                Logger.info("ACTION_TYPE_LOCATION_VIEW_PERMISSION onReceive");
                loadWatchList();
            } else if (homeMsgActionType == 3) {
                BaseDialog dialog = OneButtonDialog.create(HomeActivity.this, homeMsgActionMsg,
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dlg, int action) {
                        dlg.dismiss();
                        loadWatchList();
                    }
                });
                showDialog(dialog);
            } else if (homeMsgActionType == 4) {
                needsRefresh = true;
            }
        }
    };
}
