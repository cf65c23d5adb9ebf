/*
 * Lists the contacts returned for one watch user. After sorting, the first contact fills a header
 * card and the rest go into a RecyclerView. A viewer whose own user id matches an "LP" contact can
 * invite, disconnect, cancel invitations and toggle location viewing. loadContacts drives the
 * screen: each successful fetch sorts the list, recomputes accessAll and lawParentCount through
 * updateAccessViews, refills the adapter and updates the title count and invite button. The
 * dialogs and the location toggle send their own requests and call loadContacts on success, and
 * onCreate and onResume both reload. Each request is kept in a field so a newer one or onDestroy
 * can cancel an executed earlier one.
 */
package com.naver.labs.watch.component.home.setting.watch.parent;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.GuardianInfoBaseBinding;
import com.naver.labs.watch.binding.ItemParentBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.component.home.setting.watch.parent.contact.PhoneContactListActivity;
import com.naver.labs.watch.component.view.BlueSnackbar;
import com.naver.labs.watch.component.view.RedSnackbar;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalTwoItemDialog;
import com.naver.labs.watch.util.ContactComparators;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import watch.labs.naver.com.watchclient.model.contact.PhoneContact;
import retrofit2.Call;
import retrofit2.Response;

public class ParentsListActivity extends BaseActivity {

    /**
     * Request code for launching PhoneContactListActivity; onActivityResult matches on it to read
     * the chosen phone contacts and reload the list.
     */
    private static final int REQUEST_NAME_ADD_CONTACT = 403;

    /**
     * Id of the watch user whose contacts are shown; read from the launching intent and passed to
     * every contact API call in this screen.
     */
    private String watchUserId;
    /**
     * Signed-in user's id from the auth manager; updateAccessViews compares it with contact user
     * ids to set accessAll, and the adapter uses it to mark the viewer's own row.
     */
    private String currentUserId;

    private GuardianInfoBaseBinding binding;

    private LinearLayoutManager layoutManager;

    private ContactAdapter adapter;

    private Call<ContactListResponse> pendingContactCall;
    /**
     * Latest list fetch; loadContacts cancels it once executed before starting a new one, so a
     * repeated reload replaces the earlier request.
     */
    private Call<ContactListResponse> contactListCall;
    private Call<CommonResponse> locationPermissionCall;
    private Call<CommonResponse> deleteCall;
    /**
     * Last list from the server, sorted by ContactComparators.contactComparator. Index 0 feeds the
     * header card, and onActivityResult checks phone numbers against it. Null until the first
     * successful fetch.
     */
    private List<ContactData> parentContacts;
    /**
     * Phone contacts returned by the last invite result, handed back to PhoneContactListActivity
     * on the next launch; null until an invite result carries data.
     */
    private List<PhoneContact> selectedPhoneContacts;
    /**
     * Contact passed in by the launching intent and forwarded unchanged to
     * PhoneContactListActivity.
     */
    private ContactData contactData;

    /**
     * True when the signed-in user matches an "LP" contact in the latest list. It gates the
     * long-press menu, the invite button and the visibility of the location toggle on each row.
     */
    private boolean accessAll = false;

    /**
     * Number of "LP" contacts in the latest list, recounted by updateAccessViews;
     * confirmDisconnect checks it for the last-"LP" wording.
     */
    private int lawParentCount = 0;

    /**
     * Receives row events from ContactViewHolder: a long press opens a two-item menu, and a tap on
     * the row's action button flips that contact's location permission.
     */
    private ContactActionListener itemListener = new ContactActionListener() {
        @Override
        public void onItemLongClick(int position, final ContactData contact) {

            // Viewers without accessAll only get a short toast, so they never reach the disconnect
            // or cancel-invite dialogs.
            if (!accessAll) {
                Toast.makeText(ParentsListActivity.this, "접근권한 없음", Toast.LENGTH_SHORT).show();
                return;
            }

            Logger.info("jdoe parent.getType()  :  " + contact.getType());
            boolean isCancel = false;
            String btnText;
            // The comparison ignores case, so "ig" or "Ig" also take the cancel-invite branch;
            // every other type, "LP" and "NP" included, gets the disconnect wording.
            if (contact.getType().equalsIgnoreCase("IG")) {
                btnText = getString(R.string.watch_settings_btn_cancel);
                isCancel = true;
            } else {
                btnText = getString(R.string.watch_settings_parent_btn_disconnect);
            }

            final BaseDialog dialog = VerticalTwoItemDialog.create(ParentsListActivity.this, contact.getName(), btnText);
            final boolean finalIsCancel = isCancel;
            dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int position) {
                    switch (position) {
                        case 0:
                            return;
                        // The second item routes to the matching confirmation dialog; the menu is
                        // dismissed after it is opened.
                        case 1:
                            if (finalIsCancel) {
                                confirmCancelInvite(contact);
                            } else {
                                confirmDisconnect(contact);
                            }
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });
            showDialog(dialog);
        }

        @Override
        public void onItemClick(int position, View view, ContactData item) {
            // The tapped view is passed along so the result snackbar is anchored to it.
            toggleLocationPermission(view, item);
        }

    };

    /**
     * Reads the extras written by createIntent; the key strings here must match the ones used
     * there.
     */
    private void readIntentExtras() {
        watchUserId = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_ID");
        String watchUserName = getIntent().getStringExtra("EXTRA_NAME_WATCH_USER_NAME");
        contactData = (ContactData) getIntent().getParcelableExtra("EXTRA_NAME_CONTACT_DATA");
    }

    /**
     * Shown when the contacts permission is denied and no rationale is due any more. The body
     * joins three strings, with the last in square brackets. Cancelling the dialog, for example
     * with the back key, finishes the activity.
     */
    private void showPermissionDialog() {
        String bodyText = getString(R.string.dialog_base_activity_permission_setting_body) + "\n"
                + getString(R.string.dialog_base_activity_permission_setting_essential) + "["
                + getString(R.string.dialog_base_activity_permission_setting_cont) + "]";
        BaseDialog dialog = TitleBodyTwoButtonDialog.create(this,
                getString(R.string.dialog_base_activity_permission_setting_title),
                bodyText,
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position) {
                // Position 0 (cancel) only dismisses; any other position opens the app's system
                // settings first.
                switch (position) {
                    case 0:
                        break;

                    default:
                        PermissionUtil.openAppSettings(ParentsListActivity.this);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        showDialog(dialog);
    }


    /**
     * Builds the launch intent for this screen; readIntentExtras reads the same three keys back,
     * and the contact is read there as a Parcelable.
     */
    public static Intent createIntent(Context context, String watchUserId, String watchUserName, ContactData contact) {
        Intent intent = new Intent(context, ParentsListActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);
        intent.putExtra("EXTRA_NAME_WATCH_USER_NAME", watchUserName);
        intent.putExtra("EXTRA_NAME_CONTACT_DATA", contact);
        return intent;
    }

    private void toggleLocationPermission(final View view, final ContactData item) {
        // The request asks for the opposite of the row's current flag: a row showing permission on
        // sends false.
        final boolean isOn = !item.isLocationViewPermission();
        if (locationPermissionCall != null && locationPermissionCall.isExecuted()) {
            locationPermissionCall.cancel();
        }

        locationPermissionCall = getWatchApp().getApiClient().getContactApi().setLocationPrivilege(watchUserId, item.getId(), isOn);
        locationPermissionCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // The snackbar names the requested state, and the list is reloaded so the row
                // redraws from the server's data instead of being flipped locally.
                RedSnackbar.makeSnackbar(view, getString(isOn ?
                        R.string.watch_settings_parents_location_locationViewPermission_on :
                        R.string.watch_settings_parents_location_locationViewPermission_off), Snackbar.LENGTH_SHORT).show();
                loadContacts();
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {

            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Asks for confirmation, then deletes the contact by id through the contact API and reloads
     * the list on success.
     */
    private void confirmDisconnect(final ContactData item) {
        String titleText = getString(R.string.watch_settings_parent_btn_disconnect);
        String messageText = getString(R.string.watch_settings_parent_btn_disconnect_desc);
        String button1Text = getString(R.string.btn_cancel);
        String button2Text = getString(R.string.dialog_delete_watch_connection_btn_type_1);

        // Only an "LP" contact with lawParentCount at 1 or less gets the last-"LP" title, body and
        // leave button: with two "LP" contacts the count is 2 and the normal disconnect wording is
        // kept, and other types always keep it.
        boolean isLastLawParent = (item.getType().equalsIgnoreCase("LP") && lawParentCount <= 1);
        if (isLastLawParent) {
            titleText = getString(R.string.dialog_delete_last_lawparent_app_connection_title);
            messageText = getString(R.string.dialog_delete_last_lawparent_app_connection_content);
            button1Text = getString(R.string.btn_cancel);
            button2Text = getString(R.string.btn_leave);
        }

        BaseDialog dialog = TitleBodyTwoButtonDialog.create(this, titleText, messageText, button1Text, button2Text);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // deleteCall is shared with confirmCancelInvite, so an executed delete
                        // from either dialog is cancelled before the new one replaces it.
                        if (deleteCall != null && deleteCall.isExecuted()) {
                            deleteCall.cancel();
                        }
                        deleteCall = getWatchApp().getApiClient().getContactApi().deleteContact(watchUserId, item.getId());
                        deleteCall.enqueue(new WatchCallback<CommonResponse>(ParentsListActivity.this) {
                            @Override
                            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                                // Reloading re-sorts and recounts; if the server then returns an
                                // empty list, loadContacts finishes the activity.
                                loadContacts();
                            }

                            @Override
                            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {

                            }

                            @Override
                            public void onError(Call<CommonResponse> call, Throwable t) {

                            }
                        });
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    /**
     * Confirms and cancels a pending invitation using the same deleteContact request and
     * deleteCall field as confirmDisconnect, with invite wording on the dialog.
     */
    private void confirmCancelInvite(final ContactData item) {

        String titleText = getString(R.string.dialog_delete_watch_invite_title);
        String messageText = getString(R.string.dialog_delete_watch_invite_content);
        String button1Text = getString(R.string.btn_cancel);
        String button2Text = getString(R.string.btn_confirm);


        boolean isLastLawParent = (item.getType().equalsIgnoreCase("LP") && lawParentCount <= 1);
        if (isLastLawParent) {

        }

        BaseDialog dialog = TitleBodyTwoButtonDialog.create(this, titleText, messageText, button1Text, button2Text);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        if (deleteCall != null && deleteCall.isExecuted()) {
                            deleteCall.cancel();
                        }
                        deleteCall = getWatchApp().getApiClient().getContactApi().deleteContact(watchUserId, item.getId());
                        deleteCall.enqueue(new WatchCallback<CommonResponse>(ParentsListActivity.this) {
                            @Override
                            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                                loadContacts();
                            }

                            @Override
                            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {

                            }

                            @Override
                            public void onError(Call<CommonResponse> call, Throwable t) {

                            }
                        });
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    /**
     * Row callbacks raised by ContactViewHolder; position comes from getAdapterPosition and item
     * is the contact last bound to that holder.
     */
    public interface ContactActionListener {
        void onItemClick(int pos, View view, ContactData item);

        void onItemLongClick(int position, ContactData item);
    }

    /**
     * Inner (non-static) holder, so bind can read the activity's accessAll and resources. Its
     * listeners are set once in the constructor and read the item field when the event fires.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        private ItemParentBaseBinding binding;
        /**
         * Set by bind and read by both listeners at event time, so a recycled holder reports the
         * contact it currently shows.
         */
        private ContactData item;

        public ContactViewHolder(ItemParentBaseBinding binding, final ContactActionListener listener) {
            super(binding.getRoot());

            this.binding = binding;
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // The long press is consumed only when a listener exists; without one,
                        // false lets the event pass on.
                        listener.onItemLongClick(getAdapterPosition(), item);
                        return true;
                    }
                    return false;
                }
            });

            this.binding.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition(), view, item);
                    }
                }
            });
        }

        /**
         * Fills one row from a contact. userId marks the viewer's own row, and accessAll controls
         * whether the location toggle area is shown.
         */
        public void bind(ContactData item, String userId, int position) {
            this.item = item;

            ImageLoader.loadProfileImage(binding.iconView.getContext(), binding.iconView, item.getPictureUrl());

            // A non-empty relation name shows countText with darker name and phone colours; a null
            // or empty name hides it and greys both lines.
            if (item.getRelationName() != null && !item.getRelationName().isEmpty()) {
                binding.countText.setVisibility(View.VISIBLE);
                binding.subTitleText.setTextColor(getResources().getColor(R.color.color_555555));
                binding.detailText.setTextColor(getResources().getColor(R.color.gr02));
            } else {
                binding.countText.setVisibility(View.GONE);
                binding.subTitleText.setTextColor(getResources().getColor(R.color.gr05));
                binding.detailText.setTextColor(getResources().getColor(R.color.gr05));
            }
            binding.countText.setText(item.getRelationName());
            binding.subTitleText.setText(item.getName());
            binding.detailText.setText(StringUtils.formatPhoneWithSeparator(item.getPhone(), "-"));

            // The arrow appears only on the row whose user id equals the viewer's; a contact with
            // no user id is hidden without calling equals on null.
            if (item.getUserId() != null) {
                binding.arrowIcon.setVisibility(item.getUserId().equals(userId) ? View.VISIBLE : View.GONE);
            } else {
                binding.arrowIcon.setVisibility(View.GONE);
            }

            binding.guardianText.setVisibility(item.getType().equalsIgnoreCase("LP") ?
                    View.VISIBLE : View.GONE);

            // The location toggle area appears only for viewers with accessAll and never on "LP"
            // rows.
            binding.contentLayout.setVisibility(accessAll && !item.getType().equalsIgnoreCase("LP") ?
                    View.VISIBLE : View.GONE);

            // The selected state of the layout and button, plus the title text and colour, all
            // follow isLocationViewPermission.
            binding.contentLayout.setSelected(item.isLocationViewPermission());
            if (item.isLocationViewPermission()) {
                binding.actionButton.setSelected(true);
                binding.titleText.setTextColor(getResources().getColor(R.color.bl01));
                binding.titleText.setText(getResources().getString(R.string.watch_settings_parents_location_check));
            } else {
                binding.actionButton.setSelected(false);
                binding.titleText.setTextColor(getResources().getColor(R.color.warm_grey));
                binding.titleText.setText(getResources().getString(R.string.watch_settings_parents_location_no_check));
            }
        }


    }

    /**
     * Holds its own list, filled through addContact and clearContacts. Neither method notifies the
     * RecyclerView, so callers follow changes with notifyDataSetChanged, as loadContacts does.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {

        private Context context;
        /**
         * Starts empty so getItemCount returns 0 before the first fetch fills it.
         */
        private List<ContactData> contacts = new ArrayList<ContactData>();

        private String userId;
        private ContactActionListener listener;

        public ContactAdapter(Context context, String userId, ContactActionListener listener) {
            this.context = context;
            this.userId = userId;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.contacts.size();
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            holder.bind(this.contacts.get(position), this.userId, position);
        }


        public void addContact(ContactData item) {
            this.contacts.add(item);
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            ItemParentBaseBinding binding = ItemParentBaseBinding.inflate(LayoutInflater.from(context), parent, false);
            return new ContactViewHolder(binding, listener);
        }

        public void clearContacts() {
            this.contacts.clear();
        }
    }


    /**
     * Returns true when READ_CONTACTS is already granted. Otherwise it requests the permission
     * with code 308, which onRequestPermissionsResult matches, and returns false.
     */
    private boolean checkContactPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The runtime request is always made. If it is denied and no rationale is due any
            // more, onRequestPermissionsResult sends the user toward the app settings.
            androidx.core.app.ActivityCompat.requestPermissions(ParentsListActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 308);
            return false;
        }
        Logger.info("jdoec checkPermission  true  :  ");
        return true;
    }


    /**
     * Fetches the contacts for watchUserId and rebuilds the header, list, title count and invite
     * button from the response.
     */
    private void loadContacts() {
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }


        contactListCall = getWatchApp().getApiClient().getContactApi().getWatchParents(watchUserId);
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {

                parentContacts = response.body().getData();

                // A null data list leaves the screen as it was.
                if (parentContacts == null)
                    return;

                // An empty list closes the screen, for example after the last contact was deleted.
                if (parentContacts != null && parentContacts.size() == 0) {
                    finish();
                    return;
                }

                // Sorting must come first because index 0 becomes the header contact.
                Collections.sort(parentContacts, ContactComparators.contactComparator);

                // Access is recomputed before the adapter is refilled, so rows bound after
                // notifyDataSetChanged read the new accessAll.
                updateAccessViews();

                // With a single contact, only the header is filled, dataEmptyText is shown and the
                // list is emptied.
                if (parentContacts.size() == 1) {
                    ImageLoader.loadProfileImage(binding.profileImage.getContext(), binding.profileImage, parentContacts.get(0).getPictureUrl());
                    binding.relationNameText.setText(parentContacts.get(0).getRelationName());
                    binding.nameText.setText(parentContacts.get(0).getName());
                    binding.phoneNumberText.setText(StringUtils.formatPhoneWithSeparator(parentContacts.get(0).getPhone(), "-"));
                    binding.guardianText.setVisibility(parentContacts.get(0).getType().equalsIgnoreCase("LP") ?
                            View.VISIBLE : View.GONE);


                    binding.dataEmptyText.setVisibility(View.VISIBLE);
                    binding.parentsList.setVisibility(View.GONE);
                    adapter.clearContacts();
                    adapter.notifyDataSetChanged();

                } else {

                    binding.dataEmptyText.setVisibility(View.GONE);
                    binding.parentsList.setVisibility(View.VISIBLE);


                    ImageLoader.loadProfileImage(binding.profileImage.getContext(), binding.profileImage, parentContacts.get(0).getPictureUrl());
                    binding.relationNameText.setText(parentContacts.get(0).getRelationName());
                    binding.nameText.setText(parentContacts.get(0).getName());
                    binding.phoneNumberText.setText(StringUtils.formatPhoneWithSeparator(parentContacts.get(0).getPhone(), "-"));
                    binding.guardianText.setVisibility(parentContacts.get(0).getType().equalsIgnoreCase("LP") ?
                            View.VISIBLE : View.GONE);


                    adapter.clearContacts();
                    // Starts at 1 because index 0 is in the header. The header's type picks the
                    // filter: under "LP" every other contact is added; under "NP" only those with
                    // a non-empty relation name; under any other type none. With an "NP" header
                    // and others named "a", "" and null, only "a" is added.
                    for (int i = 1; i < parentContacts.size(); i++) {
                        if (parentContacts.get(0).getType().equalsIgnoreCase("LP")) {
                            adapter.addContact(parentContacts.get(i));
                        } else if (parentContacts.get(0).getType().equalsIgnoreCase("NP")) {
                            if (parentContacts.get(i).getRelationName() != null && !parentContacts.get(i).getRelationName().isEmpty()) {
                                adapter.addContact(parentContacts.get(i));
                            }
                        }


                    }
                    adapter.notifyDataSetChanged();
                }


                // Adds one for the header, so three rows give a count of 4; contacts filtered out
                // above are not counted.
                int count = adapter.getItemCount() + 1;
                String parentsCount;

                parentsCount = getString(R.string.watch_settings_parents_title) + " " + String.valueOf(count);
                SpannableStringBuilder parentT = new SpannableStringBuilder(parentsCount);

                binding.navigationBar.titleText.setText(parentT);

                // Inviting is disabled from a count of 5 upward: 5 disables it, 4 enables it.
                if (count >= 5) {
                    binding.navigationBar.insertText.setEnabled(false);
                } else {
                    binding.navigationBar.insertText.setEnabled(true);
                }
            }

            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError serverError) {

            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Requires binding to be set. It reads currentUserId before creating the adapter, which keeps
     * that id for marking the viewer's own row.
     */
    private void setupViews() {

        currentUserId = getWatchApp().getAuthManager().getUserId();
        updateTitle();

        binding.navigationBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.navigationBar.insertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("jdoec mIsAccessAll  :  " + accessAll);
                // Only a viewer with accessAll can invite. The phone contacts invited from here
                // are passed on, so the phone book leaves them out.
                if (accessAll) {

                    // A false result means the permission request is in flight;
                    // onRequestPermissionsResult opens the picker if it is granted.
                    if (!checkContactPermission()) {
                        return;
                    }


                    WatchApp.getInstance().getDeviceInfo().logEvent(
                            "parents-view",
                            "watch-setting",
                            "parents_invite");
                    // The result returns through onActivityResult under REQUEST_NAME_ADD_CONTACT.
                    Intent intent = PhoneContactListActivity.createIntent(ParentsListActivity.this, watchUserId, selectedPhoneContacts, contactData);
                    startActivityForResult(intent, REQUEST_NAME_ADD_CONTACT);

                }
            }
        });


        // Opens the help page in WebviewActivity, with the help menu string as its title.
        binding.navigationBar.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String titleText = getString(R.string.settings_menu_help);
                String url = "https://help.example/help/webview/faq/";
                Intent intent = WebviewActivity.newIntent(ParentsListActivity.this, url, titleText);
                startActivity(intent);
            }
        });


        // Vertical, not reversed: rows follow the sorted order top to bottom.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.parentsList.setLayoutManager(layoutManager);

        adapter = new ContactAdapter(this, currentUserId, itemListener);
        binding.parentsList.setAdapter(adapter);
    }

    /**
     * Sets the title without a count; loadContacts later adds the count after a successful fetch.
     */
    private void updateTitle() {
        String parentsCount;
        parentsCount = getString(R.string.watch_settings_parents_title);
        binding.navigationBar.titleText.setText(parentsCount);

    }

    /**
     * Resets and recounts on every fetch. Each "LP" contact raises lawParentCount. A match with
     * the viewer sets accessAll, hides help and shows invite. A non-matching "LP" shows help only
     * while no match has been seen, so for ["LP" other, "LP" viewer] help is shown, then hidden,
     * and the count ends at 2. With no "LP" contact, the navigation views keep their previous
     * state.
     */
    private void updateAccessViews() {

        accessAll = false;
        lawParentCount = 0;

        for (ContactData item : parentContacts) {
            if (item.getType().equalsIgnoreCase("LP")) {

                lawParentCount++;

                // Calling equals on currentUserId lets a contact with a null user id compare as
                // false without throwing.
                if (currentUserId.equals(item.getUserId())) {
                    accessAll = true;
                    binding.navigationBar.helpButton.setVisibility(View.INVISIBLE);
                    binding.navigationBar.insertText.setVisibility(View.VISIBLE);
                    binding.navigationBar.insertText.setText(getResources().getString(R.string.watch_settings_parents_insert_btn));
                    continue;
                } else if (!accessAll) {
                    binding.navigationBar.helpButton.setVisibility(View.VISIBLE);
                    binding.navigationBar.insertText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Reload entry point used by onCreate and onResume.
     */
    private void refresh() {
        loadContacts();
    }

    /**
     * Handles the phone-contact picker result: stores the selection, checks it for numbers already
     * in the list, shows a snackbar and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("jdoe ParentsListActivity  onActivityResult =========  requestCode  :  " + requestCode);
        Logger.info("jdoe ParentsListActivity  onActivityResult =========  resultCode  :  " + resultCode);

        switch (requestCode) {
            case REQUEST_NAME_ADD_CONTACT:
                if (resultCode == RESULT_OK) {

                    boolean isSameNumber = false;
                    if (data != null) {
                        // The key must match the one PhoneContactListActivity puts in its result.
                        selectedPhoneContacts = data.getParcelableArrayListExtra("EXTRA_NAME_PARENT_DATA");

                        if (parentContacts != null) {
                            // The flag turns true if any listed contact's phone equals any
                            // selected phone, ignoring case; break only leaves the inner loop, but
                            // the flag stays set. Contacts without a phone are skipped.
                            for (int i = 0; i < parentContacts.size(); i++) {
                                for (int j = 0; j < selectedPhoneContacts.size(); j++) {
                                    if (parentContacts.get(i).getPhone() != null && parentContacts.get(i).getPhone().equalsIgnoreCase(selectedPhoneContacts.get(j).getPhone())) {
                                        isSameNumber = true;
                                        break;
                                    }
                                }
                            }

                        }
                    }
                    // The snackbar uses the same-number wording when a duplicate was found and the
                    // invite wording otherwise, then the list is reloaded.
                    BlueSnackbar.makeSnackbar(binding.navigationBar.insertText,
                            (isSameNumber) ?
                                    R.string.watch_settings_parents_invite_same_snack : R.string.watch_settings_parents_invite_snack, Snackbar.LENGTH_LONG).show();
                    loadContacts();
                }
                break;

            default:
                // Other request codes go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The binding must exist before setupViews, and readIntentExtras must run before refresh
     * because loadContacts sends watchUserId; onResume also calls refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_parents_list);
        setupViews();
        readIntentExtras();
        refresh();
    }

    /**
     * Cancels each held request that has already been executed before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (pendingContactCall != null && pendingContactCall.isExecuted()) {
            pendingContactCall.cancel();
        }

        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        if (locationPermissionCall != null && locationPermissionCall.isExecuted()) {
            locationPermissionCall.cancel();
        }

        if (deleteCall != null && deleteCall.isExecuted()) {
            deleteCall.cancel();
        }

        super.onDestroy();
    }

    /**
     * Handles code 308 from checkContactPermission: a grant opens the picker directly. A denial
     * with no rationale due, as after the user chose not to be asked again, shows the settings
     * dialog. A denial with a rationale still due does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 308:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    Intent intent = PhoneContactListActivity.createIntent(this, watchUserId, selectedPhoneContacts, contactData);
                    startActivityForResult(intent, REQUEST_NAME_ADD_CONTACT);
                } else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    showPermissionDialog();
                }

                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reloading here lets changes made elsewhere, such as on the picker or settings screens, show
     * when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }
}
