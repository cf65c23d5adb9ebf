/*
 * Shows the contacts stored for one watch user, fetched from the contact API, in a RecyclerView,
 * and lets the user add, open or delete them. The watch user id comes from the launching intent
 * and goes into every API call and every ContactDetailActivity intent. Adding starts from a
 * two-item dialog: either a blank detail screen, or the system phone picker, which first needs
 * READ_CONTACTS and whose picked row becomes a ContactData prefilled in the detail screen. A
 * detail screen that returns RESULT_OK, or a successful delete, sets RESULT_OK on this activity
 * and refetches the list, which is also refetched on every onResume. The list and delete requests
 * are each kept in a field so that a newer request, or onDestroy, can cancel one still running.
 */
package com.naver.labs.watch.component.home.setting.watch.contact;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ItemContactBinding;
import com.naver.labs.watch.binding.RecyclerListBinding;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalTwoItemDialog;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;


import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import retrofit2.Call;
import retrofit2.Response;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_NAME_WATCH_USER_ID = "EXTRA_NAME_WATCH_USER_ID";

    /**
     * These codes match results in onActivityResult and onRequestPermissionsResult; any other code
     * is handed to super.
     */
    private static final int INTENT_REQUEST_CODE_PHONE_BOOK = 403;
    private static final int INTENT_REQUEST_CODE_CONTACT_DETAIL = 407;
    private static final int REQUEST_PERMISSION_CODE_CONTACTS = 308;

    private String watchUserId;

    /**
     * Only the latest list and delete requests are held; isExecuted() is true once enqueue has
     * run, which is when cancelling is attempted.
     */
    private Call<ContactListResponse> contactListCall;
    private Call<CommonResponse> contactDeleteCall;

    private RecyclerListBinding binding;
    private LinearLayoutManager layoutManager;
    private ContactAdapter adapter;

    /**
     * One listener instance is passed to the adapter and from there to every view holder it
     * creates.
     */
    private OnContactClickListener contactClickListener = new OnContactClickListener() {
        @Override
        public void onItemLongClick(int position, ContactData contact) {
            BaseDialog menuDialog = VerticalTwoItemDialog.create(ContactListActivity.this, contact.getName(), getString(R.string.dialog_modify_contact_btn_delete));
            menuDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int buttonIndex) {
                    // Index 0 is the entry showing the contact's name; it returns before dismiss,
                    // so the menu stays open. Index 1 asks for confirmation before anything is
                    // deleted.
                    if (buttonIndex == 0) {
                        return;
                    } else if (buttonIndex == 1) {
                        showDeleteDialog(contact);
                    }

                    dialog.dismiss();
                }
            });

            showDialog(menuDialog);
        }

        @Override
        public void onItemClick(int position, ContactData contact) {
            // True is passed only here, for a contact already on the list; the picker and
            // new-contact paths pass false.
            Intent intent = ContactDetailActivity.createIntentByData(ContactListActivity.this, watchUserId, contact, true);
            startActivityForResult(intent, INTENT_REQUEST_CODE_CONTACT_DETAIL);
        }
    };

    /**
     * The caller must supply the watch user id; readIntentExtras reads it back under the same key
     * in onCreate.
     */
    public static Intent createIntent(Context context, String watchUserId) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(EXTRA_NAME_WATCH_USER_ID, watchUserId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reads views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_list);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return, for example from ContactDetailActivity.
        // Because onActivityResult is delivered before onResume, a fetch started there is
        // cancelled and replaced by this one.
        super.onResume();
        fetchContacts();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a response that arrives after destruction from reaching the
        // callbacks that touch the binding and adapter.
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        if (contactDeleteCall != null && contactDeleteCall.isExecuted()) {
            contactDeleteCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE_CONTACTS:
                // Same picker launch as in showAddContactDialog. A denial with no rationale to show,
                // as after "don't ask again", offers the app settings.
                if (PermissionUtil.isAllGranted(grantResults)) {
                    Intent startIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(startIntent, INTENT_REQUEST_CODE_PHONE_BOOK);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    showPermissionSettingDialog();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case INTENT_REQUEST_CODE_PHONE_BOOK:
                if (resultCode == RESULT_OK) {
                    // The picker was opened on the phone-number content URI, so the returned URI
                    // points at a single phone row.
                    Uri contactUri = data.getData();
                    ContactData contact = getContactFromUri(contactUri);
                    // The picked number and name prefill a new-contact detail screen; nothing is
                    // saved until that screen reports RESULT_OK.
                    Intent intent = ContactDetailActivity.createIntentByData(this, watchUserId, contact, false);
                    startActivityForResult(intent, INTENT_REQUEST_CODE_CONTACT_DETAIL);
                }
                break;
            case INTENT_REQUEST_CODE_CONTACT_DETAIL:
                if (resultCode == RESULT_OK) {
                    // Lets the activity that opened this one see that the contact list changed.
                    setResult(RESULT_OK);
                    fetchContacts();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds a ContactData from the first row at the picked URI, keeping only the number and
     * display name. For example a stored number "(555) 123-4567" becomes "5551234567". With zero
     * rows the returned ContactData has neither field set.
     */
    private ContactData getContactFromUri(Uri contactUri) {
        ContactData contact = new ContactData();
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // keep digits only
            String phoneNumber = cursor.getString(phoneNumberIndex).replaceAll("\\D", "");
            String name = cursor.getString(nameIndex);

            contact.setPhone(phoneNumber);
            contact.setName(name);
        }

        // Closed on both the empty and non-empty paths before returning.
        cursor.close();
        return contact;
    }

    private void showDeleteDialog(ContactData contact) {
        BaseDialog deleteDialog = TitleBodyTwoButtonDialog.create(this, getString(R.string.dialog_delete_contact_title), getString(R.string.dialog_delete_contact_content),
            getString(R.string.btn_cancel), getString(R.string.btn_delete));
        deleteDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                // The cancel button only falls through to dismiss.
                if (buttonIndex == 0) {

                } else if (buttonIndex == 1) {
                    // A delete still running is cancelled so that only the newest request stays in
                    // contactDeleteCall.
                    if (contactDeleteCall != null && contactDeleteCall.isExecuted()) {
                        contactDeleteCall.cancel();
                    }

                    // The delete is addressed by the server-side id of the contact from the
                    // long-pressed row, together with the watch user id.
                    contactDeleteCall = getWatchApp().getApiClient().getContactApi().deleteContact(watchUserId, contact.getId());
                    contactDeleteCall.enqueue(new WatchCallback<CommonResponse>(ContactListActivity.this) {
                        @Override
                        public void handleError(Response<CommonResponse> response, W1ServerError error) {
                        }

                        @Override
                        public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                            // Same handling as a successful detail screen: report the change
                            // upward and reload the rows.
                            setResult(RESULT_OK);
                            fetchContacts();
                        }

                        @Override
                        public void onError(Call<CommonResponse> call, Throwable t) {
                        }
                    });
                }

                dialog.dismiss();
            }
        });

        showDialog(deleteDialog);
    }

    private void showAddContactDialog() {
        BaseDialog addDialog = VerticalTwoItemDialog.create(this, getString(R.string.dialog_add_contact_btn_add_new_one), getString(R.string.dialog_add_contact_btn_add_from_my_contact));
        addDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                // A null contact opens the detail screen empty, as a new entry.
                if (buttonIndex == 0) {
                    Intent intent = ContactDetailActivity.createIntentByData(ContactListActivity.this, watchUserId, null, false);
                    startActivityForResult(intent, INTENT_REQUEST_CODE_CONTACT_DETAIL);
                } else if (buttonIndex == 1) {
                    // When the permission is not yet granted, the request is sent and the picker
                    // launch is left to onRequestPermissionsResult.
                    if (checkContactsPermission()) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                        startActivityForResult(intent, INTENT_REQUEST_CODE_PHONE_BOOK);
                    }
                }

                dialog.dismiss();
            }
        });

        showDialog(addDialog);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Ids not listed here, including btnClose's, do nothing.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_add:
            // Both buttons lead to the same add dialog.
            case R.id.btn_insert:
                showAddContactDialog();
                break;
        }
    }

    private void initViews() {
        bindTitle();

        binding.includedLayout.btnBack.setOnClickListener(this);
        // btnClose still gets this listener but is made INVISIBLE, while tvTitleSub is shown as an
        // add label that also reports clicks here.
        binding.includedLayout.btnClose.setOnClickListener(this);
        binding.includedLayout.btnClose.setVisibility(View.INVISIBLE);
        binding.includedLayout.tvTitleSub.setVisibility(View.VISIBLE);
        binding.includedLayout.tvTitleSub.setOnClickListener(this);
        binding.includedLayout.tvTitleSub.setText(getResources().getString(R.string.watch_settings_contact_add_title_btn));

        // A vertical, non-reversed list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list; fetchContacts fills it through setItems.
        adapter = new ContactAdapter(this, contactClickListener);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Title without a count, used before the first fetch and whenever the fetched list is empty.
     */
    private void bindTitle() {
        binding.includedLayout.tvTitle.setText(getString(R.string.watch_settings_contact_title));
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it requests the
     * permission and returns false; a denial with no rationale to show reaches the settings dialog.
     */
    private boolean checkContactsPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CODE_CONTACTS);

            return false;
        }

        return true;
    }

    private void fetchContacts() {
        // Repeated calls from onResume, onActivityResult and delete success cancel the earlier
        // list request first.
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        contactListCall = getWatchApp().getApiClient().getContactApi().getWatchContacts(watchUserId);
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
            }

            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                // The contact list is the data field of the response body; null and empty are both
                // handled as no contacts.
                List<ContactData> contactList = response.body().getData();
                if (contactList!=null && contactList.size()>0) {
                    adapter.setItems(contactList);
                    binding.listContainer.setVisibility(View.INVISIBLE);
                    // The title gets the count appended after a space, for example three contacts
                    // give the title text followed by " 3".
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.watch_settings_contact_title) + " " +String.valueOf(contactList.size()));
                    binding.includedLayout.tvTitle.setText(spannableStringBuilder);
                }else{
                    // With no contacts, the rows and count go, listContainer is shown, and tapping
                    // binding.titleText opens the add dialog just as the insert button does.
                    adapter.setItems(new ArrayList<ContactData>());
                    bindTitle();
                    binding.listContainer.setVisibility(View.VISIBLE);

                    // The click listener is set again on each empty result; setting it replaces
                    // the previous one instead of adding a second.
                    binding.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddContactDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        watchUserId = intent.getStringExtra(EXTRA_NAME_WATCH_USER_ID);
    }

    /**
     * Body is the explanation line, a newline, then the essential-permission text followed by the
     * contacts name in square brackets.
     */
    private void showPermissionSettingDialog() {
        String body = getString(R.string.dialog_base_activity_permission_setting_body) + "\n"
            + getString(R.string.dialog_base_activity_permission_setting_essential) +
            "[" + getString(R.string.dialog_base_activity_permission_setting_cont) + "]";

        BaseDialog dialog = TitleBodyTwoButtonDialog.create(this,
            getString(R.string.dialog_base_activity_permission_setting_title),
            body,
            getString(R.string.btn_cancel),
            getString(R.string.dialog_base_activity_permission_setting_btn)
        );
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                // Index 0 is the cancel button and only closes the dialog; the other button opens
                // this app's system settings page.
                if (buttonIndex != 0) {
                    PermissionUtil.openAppSettings(ContactListActivity.this);
                }
                dialog.dismiss();
            }
        });
        // Dismissing from a button does not trigger this; only a cancel, such as the back key,
        // ends the whole screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        showDialog(dialog);
    }

    /**
     * Gives the tapped row's adapter position and the contact bound to it.
     */
    public interface OnContactClickListener {
        void onItemLongClick(int position, ContactData contact);

        void onItemClick(int position, ContactData contact);
    }

    /**
     * Non-static inner class, so its holders can reach the activity's adapter, resources and
     * screenMode.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
        private Context context;
        private OnContactClickListener listener;
        private List<ContactData> contacts = new ArrayList<>();

        public ContactAdapter(Context context, OnContactClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.contacts.size();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row's binding is inflated with the parent for layout parameters but not
            // attached; RecyclerView attaches it.
            final ItemContactBinding binding = ItemContactBinding.inflate(LayoutInflater.from(context), parent, false);
            return new ContactViewHolder(binding, listener);
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            holder.bind(this.contacts.get(position), position);
        }

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        public void setItems(List<ContactData> contactList) {
            this.contacts = contactList;
            notifyDataSetChanged();
        }
    }

    /**
     * Click handlers are set once per holder, while the contact they report changes on every bind.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {
        private final ItemContactBinding binding;
        /**
         * Updated by bind so that clicks on a recycled row report the contact currently shown, not
         * the first one bound.
         */
        private ContactData contact;

        public ContactViewHolder(ItemContactBinding binding, OnContactClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(getAdapterPosition(), contact);
                        return true;
                    }

                    return false;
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

        /**
         * Fills photo, name, formatted number, the optional trailing icon and the dividers for one
         * row; every branch sets both states so recycled rows carry nothing over.
         */
        public void bind(ContactData contact, int position) {
            this.contact = contact;
            ImageLoader.loadImage(binding.profileImage.getContext(), binding.profileImage, contact.getPictureUrl());
            binding.nameText.setText(contact.getName());
            // Contacts of type "WF" get the ico_set_watch drawable to the right of the name,
            // padded by screenMode * 5; others have icon and padding cleared.
            if(contact.getType().equals("WF")){
                binding.nameText.setCompoundDrawablePadding(screenMode * 5);
                binding.nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ico_set_watch),null);
            }else{
                binding.nameText.setCompoundDrawablePadding(0);
                binding.nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            // The number is shown with "-" as separator through StringUtils.
            binding.numberText.setText(StringUtils.formatPhoneWithSeparator(contact.getPhone(), "-"));

            // Only the last row shows the bottom divider and hides the top one; with three items,
            // position 2 gives 2 + 1 == 3, while positions 0 and 1 show the top divider only.
            if(adapter.getItemCount() == position+1){
                binding.bottomDivider.setVisibility(View.VISIBLE);
                binding.topDivider.setVisibility(View.INVISIBLE);
            }else{
                binding.bottomDivider.setVisibility(View.INVISIBLE);
                binding.topDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
