/*
 * Settings screen for the user's linked watches. It fetches the account's watches and keeps those
 * not of type "IK" as pager pages in pagerContacts, a list it shares with the adapter. It then
 * selects the page whose user id matches the watch named in the intent. The selected watch's user
 * id and chat channel live in static fields, and each page change or list load reloads that
 * watch's profile and settings, which fill counts and show or hide menu rows. Menu taps open other
 * screens for the current watch id, and most of them check watchCount first. Each request is kept
 * in a field, so a new request cancels the earlier one of its kind, and onDestroy cancels whatever
 * is still running.
 */
package com.naver.labs.watch.component.home.setting.watch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.WatchSettingsBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.home.setting.watch.alarm.WatchAlarmActivity;
import com.naver.labs.watch.component.home.setting.watch.callmessage.CallMessageListActivity;
import com.naver.labs.watch.component.home.setting.watch.cashbee.CashbeeActivity;
import com.naver.labs.watch.component.home.setting.watch.contact.ContactListActivity;
import com.naver.labs.watch.component.home.setting.watch.friend.FriendListActivity;
import com.naver.labs.watch.component.home.setting.watch.mylocation.MyPlaceActivity;
import com.naver.labs.watch.component.home.setting.watch.parent.ParentsListActivity;
import com.naver.labs.watch.component.home.setting.watch.password.PasswordActivity;
import com.naver.labs.watch.component.home.setting.watch.profile.WatchProfileActivity;
import com.naver.labs.watch.component.home.setting.watch.watchinit.WatchInitActivity;
import com.naver.labs.watch.component.onboard.NotConnectActivity;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.storage.talk.TalkMessageDao;
import com.naver.labs.watch.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileData;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;
import watch.labs.naver.com.watchclient.model.settings.WatchSettingsData;
import watch.labs.naver.com.watchclient.model.settings.WatchSettingsResponse;

public class WatchSettingsActivity extends BaseActivity implements View.OnClickListener, WatchListPagerAdapter.OnProfileClickListener {

    /**
     * Static, so every instance shares it. It is set from the intent, then overwritten by page
     * selection and list loads. All profile, settings and delete requests read it.
     */
    public static String watchUserId;
    /**
     * Chat channel of the selected watch. It is used to delete that watch's stored messages after
     * a disconnect or a reset.
     */
    public static int watchChannelId;
    private WatchSettingsBaseBinding binding;

    private List<ContactData> pagerContacts = new ArrayList<>();
    private WatchListPagerAdapter pagerAdapter;
    /**
     * loadContacts and reloadContacts share this field, so whichever of them starts later cancels
     * the other's request.
     */
    private Call<ContactListResponse> contactCall;
    /**
     * Kept apart from contactCall, so a menu check never cancels a page load.
     */
    private Call<ContactListResponse> checkCall;
    private Call<ProfileResponse> profileCall;
    private Call<WatchSettingsResponse> settingsCall;
    private Call<CommonResponse> deleteCall;
    /**
     * Taken from the current watch's profile and passed to the call history screen. The place menu
     * checks the selected contact's own flag instead.
     */
    private boolean locationViewPermission;
    /**
     * Stays empty until loadProfile succeeds. It is passed to the parents list screen.
     */
    private String userName = "";
    /**
     * Set from the page list size after loadContacts/reloadContacts, or from the server list
     * without type "IK" in checkContactsOrExit. Menu actions read it before indexing pagerContacts.
     */
    private int watchCount = 0;
    /**
     * Counts contacts for which isLawParents is true, across the whole list including "IK"
     * contacts. It decides which text the disconnect dialog shows.
     */
    private int lawParentCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_watch_settings);

        // The extras must be read before loadContacts, which matches pages against watchUserId.
        // setupViews must come before loadContacts, because its callback uses pagerAdapter.
        // onResume runs right after onCreate and calls loadContacts again, and that second call
        // cancels the first one if it is still in flight.
        readIntentExtras();
        setupViews();
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        // isExecuted is true once a call has been enqueued, so only requests that were started get
        // cancelled.
        if (contactCall != null && contactCall.isExecuted()) contactCall.cancel();
        if (checkCall != null && checkCall.isExecuted()) checkCall.cancel();
        if (profileCall != null && profileCall.isExecuted()) profileCall.cancel();
        if (settingsCall != null && settingsCall.isExecuted()) settingsCall.cancel();
        if (deleteCall != null && deleteCall.isExecuted()) deleteCall.cancel();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        WatchApp.getInstance().getDeviceInfo().trackScreen(this, "watch-setting");

        // Runs each time the screen comes back, so changes made in child screens appear in the
        // pages and counts.
        loadContacts();
    }

    private void initTitle(){
        binding.layoutTitle.tvTitle.setText(getString(R.string.watch_settings_main_title));
    }
    private void readIntentExtras() {
        // Written to the static fields, so the latest intent replaces any value left by an earlier
        // instance.
        WatchSettingsActivity.watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        WatchSettingsActivity.watchChannelId = getIntent().getIntExtra("EXTRA_NAME_WATCH_CHANNEL_ID",0);

    }

    /**
     * Both requests read watchUserId as it stands now, so callers set the id first.
     */
    private void refreshWatchInfo() {
        loadProfile();
        loadSettings();
    }

    /**
     * Puts in the same two extra keys that readIntentExtras reads, taken from the chosen contact's
     * user id and talk channel id.
     */
    public static Intent createIntent(Context context, ContactData contactData) {

        String watchUserId = contactData.getUserId();
        int watchChannelId = contactData.getTalkChannelId();

        Intent i = new Intent(context, WatchSettingsActivity.class);
        i.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        i.putExtra("EXTRA_NAME_WATCH_CHANNEL_ID", watchChannelId);

        return i;
    }

    /**
     * Request code for the watch reset screen, matched in onActivityResult.
     */
    final private int RESPONSE_DELETE_WATCH = 412;
    private void showDeleteDialog(final ContactData contact) {

        String title = getString(R.string.dialog_delete_watch_connection_title);
        String content = getString(R.string.dialog_delete_watch_connection_content);
        String leftButtonLabel = getString(R.string.btn_cancel);
        String rightButtonLabel = getString(R.string.dialog_delete_watch_connection_btn_type_1);

        // A contact that is not a legal parent keeps the default texts. A legal parent with other
        // legal parents left gets the legal-parent body text. The last legal parent, for example
        // when lawParentCount is 1, gets its own title and body.
        if (contact.isLawParents() && lawParentCount > 1) {
            title = getString(R.string.dialog_delete_watch_connection_title);
            content = getString(R.string.dialog_delete_lawparent_watch_connection_content);
            leftButtonLabel = getString(R.string.btn_cancel);
            rightButtonLabel = getString(R.string.dialog_delete_watch_connection_btn_type_1);
        }else if(contact.isLawParents() && lawParentCount <= 1){
            title = getString(R.string.dialog_delete_last_lawparent_watch_connection_title);
            content = getString(R.string.dialog_delete_last_lawparent_watch_connection_content);
            leftButtonLabel = getString(R.string.btn_cancel);
            rightButtonLabel = getString(R.string.dialog_delete_watch_connection_btn_type_1);
        }

        final BaseDialog dialog = TitleBodyTwoButtonDialog.create(this, title, content, leftButtonLabel, rightButtonLabel);

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                // Case 1 sends the delete, and case 0 does nothing. The dialog is dismissed after
                // the switch in both cases.
                switch (which) {
                    case 0: {

                        break;
                    }
                    case 1: {

                        // Drops a delete still running for an earlier confirmation before starting
                        // a new one.
                        if(deleteCall != null && deleteCall.isExecuted()) deleteCall.cancel();

                        // Deletes this contact's id under the current watchUserId.
                        deleteCall = getWatchApp().getApiClient().getContactApi().deleteContact(watchUserId,contact.getId());
                        deleteCall.enqueue(new WatchCallback<CommonResponse>(WatchSettingsActivity.this) {
                            @Override
                            public void handleError(Response<CommonResponse> response, W1ServerError error) {

                            }

                            @Override
                            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                                // Removes the stored chat for the currently selected channel.
                                TalkMessageDao.deleteByChannel(watchChannelId);
                                // Example: with watchCount at 1 it becomes 0, so the shared
                                // contact list is cleared and NotConnectActivity is started. With
                                // 2 it becomes 1 and the screen simply finishes.
                                watchCount--;
                                Logger.info("mschoi mWatchList_count  :  " + watchCount);
                                if(watchCount == 0) {
                                    List<ContactData> contacts = BaseActivity.contacts;
                                    if(contacts != null){
                                        contacts.clear();
                                    }
                                    Intent intent = NotConnectActivity.newIntent(WatchSettingsActivity.this);
                                    WatchSettingsActivity.this.startActivity(intent);
                                }
                                WatchSettingsActivity.this.finish();
                            }

                            @Override
                            public void onError(Call<CommonResponse> call, Throwable t) {

                            }
                        });
                        break;
                    }
                }

                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    private void updateParentPictures(WatchSettingsData settingsData) {
        // Everything is hidden first, so pictures or a count left from the previously selected
        // watch never stay on screen.
        binding.ivParent1.setVisibility(View.GONE);
        binding.ivParent2.setVisibility(View.GONE);
        binding.tvMoreParent.setVisibility(View.GONE);

        if (settingsData == null || settingsData.getNumParent() == 0) return;

        // The pictures follow the size of the URI list, while "+n" follows numParent. Example:
        // numParent 5 with two URIs shows both pictures and "+3".
        if (settingsData.getParentPictureUris().size() > 0) {
            ImageLoader.loadImage(this,binding.ivParent1, settingsData.getParentPictureUris().get(0));
            binding.ivParent1.setVisibility(View.VISIBLE);
        }
        if (settingsData.getParentPictureUris().size() > 1) {
            ImageLoader.loadImage(this,binding.ivParent2, settingsData.getParentPictureUris().get(1));
            binding.ivParent2.setVisibility(View.VISIBLE);
        }
        if (settingsData.getNumParent() > 2) {
            binding.tvMoreParent.setText("+" + (settingsData.getNumParent() - 2));
            binding.tvMoreParent.setVisibility(View.VISIBLE);
        }
    }

    private void loadContacts() {
        if (contactCall != null && contactCall.isExecuted()) {
            contactCall.cancel();
        }

        contactCall = getWatchApp().getApiClient().getContactApi().getMyWatches();
        contactCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                List<ContactData> data = response.body().getData();
                // Stores the raw server list, "IK" contacts included, in BaseActivity's static
                // field.
                BaseActivity.contacts = data;
                // This also empties pagerContacts, because the adapter wraps that same list. Without
                // it the loop below would append duplicates.
                pagerAdapter.clear();

                lawParentCount = 0;
                for (int i = 0; i < data.size(); i++) {
                    Logger.info("mschoi data.get(i).getType()  :   " + data.get(i).getType());
                    // "IK" contacts get no page but still count toward lawParentCount below.
                    if(!data.get(i).getType().equalsIgnoreCase("IK")) {
                        pagerContacts.add(data.get(i));
                    }
                    if(data.get(i).isLawParents()){
                        lawParentCount++;
                    }
                }
                Logger.info("mschoi mWatchList_lawparent_count   :  " + lawParentCount);
                // watchCount becomes the number of pages.
                watchCount = pagerContacts.size();
                pagerAdapter.notifyDataSetChanged();

                // Moves to the first contact whose user id matches the current watch, ignoring
                // case. A watch no longer among the pages (reset meanwhile) gives way to the page
                // shown.
                for (int i = 0; i < pagerContacts.size(); i++) {
                    if (pagerContacts.get(i).getUserId().equalsIgnoreCase(watchUserId)) {
                        binding.watchPager.setCurrentItem(i);
                        break;
                    }
                }
                // The ids are read back from the page actually shown, so they match it even when
                // no contact matched. With zero pages the ids keep their earlier values.
                if (watchCount > 0) {
                    watchUserId = pagerContacts.get(binding.watchPager.getCurrentItem()).getUserId();
                    watchChannelId = pagerContacts.get(binding.watchPager.getCurrentItem()).getTalkChannelId();
                }
                // The page indicator is wired up only when there are at least two pages.
                if(pagerContacts != null && pagerContacts.size() > 1)
                    binding.pageIndicator.setupWithViewPager(binding.watchPager, true);

                // Runs after the ids are final, so profile and settings belong to the page shown.
                refreshWatchInfo();
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }

    private void checkContactsOrExit() {
        if (checkCall != null && checkCall.isExecuted()) {
            checkCall.cancel();
        }
        checkCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();
        checkCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                // Only the count is used. The pages and BaseActivity.contacts are left as they
                // are.
                List<ContactData> data = response.body().getData();

                // Counts the contacts returned that are not of type "IK", as pages do.
                int count = 0;
                for (ContactData c : data) {
                    if (!c.getType().equalsIgnoreCase("IK")) count++;
                }
                // Set only when the response arrives, so it affects later menu taps, not the tap
                // that started this check.
                watchCount = count;
                // Leaves only when the server returns no contacts at all. A list of only "IK"
                // contacts sets watchCount to 0 but keeps the screen open.
                if(data.size() == 0) {
                    List<ContactData> contacts = BaseActivity.contacts;
                    if(contacts != null){
                        contacts.clear();
                    }
                    Intent intent = NotConnectActivity.newIntent(WatchSettingsActivity.this);
                    WatchSettingsActivity.this.startActivity(intent);
                    WatchSettingsActivity.this.finish();
                }

            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }

    private void reloadContacts() {
        if (contactCall != null && contactCall.isExecuted()) {
            contactCall.cancel();
        }

        contactCall = WatchApp.getInstance().getApiClient().getContactApi().getMyWatches();
        // Built with the application context, unlike the callbacks in loadContacts.
        contactCall.enqueue(new WatchCallback<ContactListResponse>(getApplicationContext()) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                List<ContactData> data = response.body().getData();
                Logger.info("mschoi data.size()  :   " + data.size() );
                // Takes the first contact of the raw list, which may be an "IK" contact that gets
                // no page. An empty list leaves watchUserId unchanged.
                if(data.size() >= 1) {
                    watchUserId = data.get(0).getUserId();
                }
                BaseActivity.contacts = data;
                pagerAdapter.clear();

                lawParentCount = 0;
                for (int i = 0; i < data.size(); i++) {
                    Logger.info("mschoi data.get(i).getType()  :   " + data.get(i).getType());
                    if(!data.get(i).getType().equalsIgnoreCase("IK")) {
                        pagerContacts.add(data.get(i));
                    }
                    if(data.get(i).isLawParents()){
                        lawParentCount++;
                    }
                }
                Logger.info("mschoi mWatchList_lawparent_count   :  " + lawParentCount);
                watchCount = pagerContacts.size();
                pagerAdapter.notifyDataSetChanged();

                // Shows page 0, but refreshWatchInfo below uses the id chosen from the raw list
                // above.
                binding.watchPager.setCurrentItem(0);
                refreshWatchInfo();
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }

    private void loadProfile() {
        if (profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }
        // Loads the profile of whichever watch watchUserId names when this runs.
        profileCall = getWatchApp().getApiClient().getProfileApi().getMyProfile(watchUserId);
        profileCall.enqueue(new WatchCallback<ProfileResponse>(this) {
            @Override
            public void handleError(Response<ProfileResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                ProfileData profileData = response.body().getData();
                Logger.info("mschoi data.isLawParents()  :  " + profileData.isLawParents());
                userName = profileData.getName();
                locationViewPermission = profileData.isLocationViewPermission();
                binding.tvMyPlace.setText(WatchSettingsActivity.this.getString(R.string.watch_settings_menu_place, profileData.getName()));
                // The friend, watch reset and password rows and their dividers are shown only when
                // the profile is a legal parent.
                binding.vMenuFriend.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);
                binding.vMenuWatchDivider.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);
                binding.vMenuFriendDivider.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);
                binding.vMenuWatchInit.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);
                binding.vMenuPassword.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);
                binding.vMenuPasswordDivider.setVisibility(profileData.isLawParents() ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onError(Call<ProfileResponse> call, Throwable t) {
            }
        });
    }

    private void loadSettings() {
        if (settingsCall != null && settingsCall.isExecuted()) {
            settingsCall.cancel();
        }
        settingsCall = getWatchApp().getApiClient().getSettingsApi().getWatchSettings(watchUserId);
        settingsCall.enqueue(new WatchCallback<WatchSettingsResponse>(this) {
            @Override
            public void handleError(Response<WatchSettingsResponse> response, W1ServerError error) {

            }

            @Override
            public void onSuccess(Call<WatchSettingsResponse> call, Response<WatchSettingsResponse> response) {
                WatchSettingsData settingsData = response.body().getData();

                // The three counts are shown as plain numbers, and the parent pictures follow.
                binding.tvMyPlaceCount.setText(String.valueOf(settingsData.getNumMyPlace()));
                binding.tvParentCount.setText(String.valueOf(settingsData.getNumParent()));
                binding.tvContactCount.setText(String.valueOf(settingsData.getNumContact()));
                updateParentPictures(settingsData);
            }

            @Override
            public void onError(Call<WatchSettingsResponse> call, Throwable t) {

            }
        });
    }

    private void setupViews() {
        initTitle();

        // This activity handles every click on the back button and the menu rows through onClick.
        binding.layoutTitle.btnBack.setOnClickListener(this);

        // The adapter is given pagerContacts itself, so list changes here become page changes after
        // notifyDataSetChanged.
        pagerAdapter = new WatchListPagerAdapter(this, pagerContacts, this);
        binding.watchPager.setAdapter(pagerAdapter);
        // Keeps the watch ids in step with swipes through pageChangeListener.
        binding.watchPager.setOnPageChangeListener(pageChangeListener);

        binding.vMenuPlace.setOnClickListener(this);
        binding.vMenuMsg.setOnClickListener(this);
        binding.vMenuCashbee.setOnClickListener(this);
        binding.vMenuAlarm.setOnClickListener(this);
        binding.vMenuProtector.setOnClickListener(this);
        binding.vMenuContact.setOnClickListener(this);
        binding.vMenuFriend.setOnClickListener(this);
        binding.vMenuPassword.setOnClickListener(this);
        binding.vMenuWatchInit.setOnClickListener(this);
        binding.btnDisconnect.setOnClickListener(this);

    }

    @Override
    public void onProfileClick() {
        WatchApp.getInstance().getDeviceInfo().logEvent("my_watch","watch-setting","watch_setting");

        // 405 is matched in onActivityResult, which reloads the list on RESULT_OK.
        startActivityForResult(WatchProfileActivity.createIntent(this, watchUserId), 405);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 405:
                if (resultCode == RESULT_OK) {
                    // Reloads so profile edits appear on the pages.
                    loadContacts();
                }
                break;
            // After a successful watch reset, that watch's chat messages are cleared and the list
            // is rebuilt; onResume's loadContacts, which runs next, cancels this load and picks
            // the page shown.
            case RESPONSE_DELETE_WATCH:
                if(resultCode == RESULT_OK){
                    TalkMessageDao.deleteByChannel(watchChannelId);
                    reloadContacts();
                }
                break;
            default:
                // Any other code, including 407 from the contact list, goes to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_name:
                intent = WatchProfileActivity.createIntent(this, watchUserId);
                startActivityForResult(intent, 405);
                break;
            case R.id.btn_disconnect:       // 와치 연동 해제하기
                // The guard keeps pagerContacts from being indexed when there are no pages.
                if(watchCount >= 1)
                    showDeleteDialog(pagerContacts.get(binding.watchPager.getCurrentItem()));
                break;
            case R.id.v_menu_place: // 마이플레이스 설정
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "myplace", "myplace");
                // When watchCount is 0 the permission check is skipped and the place screen opens
                // anyway.
                if(watchCount >= 1 && !pagerContacts.get(binding.watchPager.getCurrentItem()).isLocationViewPermission()) {
                    RedSnackbar.makeSnackbar(binding.vMenuPlace,getString(R.string.my_place_snack_guide_location_view_permission), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                intent = MyPlaceActivity.createIntent(this, watchUserId);
                startActivity(intent);
                break;
            case R.id.v_menu_protector: // 보호자 설정
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "watch-setting", "parent");
                // The check is asynchronous, so the gate below still uses the watchCount from the
                // last load or check.
                checkContactsOrExit();
                if(watchCount >= 1) {
                    // The selected contact is passed along with the profile name, which is empty
                    // if loadProfile has not succeeded.
                    intent = ParentsListActivity.createIntent(this, watchUserId, userName.toString(), pagerContacts.get(binding.watchPager.getCurrentItem()));
                    startActivity(intent);
                }
                break;
            case R.id.v_menu_contact:   // 연락처 설정
                checkContactsOrExit();
                if(watchCount >= 1) {
                    intent = ContactListActivity.createIntent(this, watchUserId);
                    startActivityForResult(intent, 407);
                }
                break;
            case R.id.v_menu_alarm:     // 알람 설정
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "watch-setting", "watch_alarm");
                checkContactsOrExit();
                if(watchCount >= 1) {
                    intent = WatchAlarmActivity.createIntent(this, watchUserId);
                    startActivity(intent);
                }

                break;
            case R.id.v_menu_watch_init: //와치 초기화
                // No watchCount gate here. loadProfile shows this row only for legal parents.
                intent = WatchInitActivity.createIntent(this, watchUserId);
                startActivityForResult(intent, RESPONSE_DELETE_WATCH);
                break;
            case R.id.v_menu_cashbee:   // 캐시비 설정
                checkContactsOrExit();
                if(watchCount >= 1) {
                    intent = CashbeeActivity.newIntent(this, watchUserId);
                    startActivity(intent);
                }
                break;
            case R.id.v_menu_msg:       // 통화 기록
                WatchApp.getInstance().getDeviceInfo().logEvent("setting", "watch-setting", "call_history");
                checkContactsOrExit();
                if (watchCount >= 1) {
                    // Passes the permission from the last profile load, not the selected contact's
                    // own flag.
                    intent = CallMessageListActivity.createIntent(this, watchUserId, locationViewPermission);
                    startActivity(intent);
                }
                break;
            case R.id.v_menu_password:      // 비밀번호 설정
                // Like the reset row, this has no watchCount gate and is shown only for legal
                // parents.
                intent = PasswordActivity.createIntent(this, watchUserId);
                startActivity(intent);
                break;
            case R.id.v_menu_friend:        // 친구 설정
                if(watchCount >= 1) {
                    // Passes the selected contact from pagerContacts, guarded by watchCount as for
                    // the parents row.
                    intent = FriendListActivity.createIntent(this, watchUserId, pagerContacts.get(binding.watchPager.getCurrentItem()));
                    startActivity(intent);
                }
                break;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // getCurrentItem() equals position here, so this indexes pagerContacts by the selected
            // page.
            watchUserId = pagerContacts.get(binding.watchPager.getCurrentItem()).getUserId();
            watchChannelId = pagerContacts.get(binding.watchPager.getCurrentItem()).getTalkChannelId();
            locationViewPermission = pagerContacts.get(binding.watchPager.getCurrentItem()).isLocationViewPermission();
            refreshWatchInfo();
        }
    };
}
