/*
 * Shows one watch contact's picture, name and phone number so the user can add, edit or delete it,
 * sends the change to the contact API and closes on success. onCreate reads the extras, then
 * initViews builds the picture pager and inputs and either binds the passed ContactData or fetches
 * the watch's contact list and picks the entry whose id matches. Each input change, page change or
 * picture result recomputes isFormValid for the save button and computeGuideVisibility for
 * formLayout. Pictures come from the photo list directly or from the camera through the cropper,
 * and are uploaded as a multipart part on save. Contacts whose type is "WF" get a camera-only
 * pager and read-only inputs, and the btn_save click case sends them to the delete confirmation.
 */
package com.naver.labs.watch.component.home.setting.watch.contact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ContactDetailBinding;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.OnBoardingItem;
import com.naver.labs.watch.component.onboard.ProfilePagerAdapter;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.GuideDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.TwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalThreeItemDialog;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.PhoneNumberUtils;
import com.naver.labs.watch.util.StringUtils;



import java.io.File;
import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.contact.ContactListResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class ContactDetailActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the photo list, cropper and camera results apart.
     */
    private static final int REQ_CODE_PHOTO_LIST = 402;
    private static final int REQ_CODE_CROP_IMAGE = 403;
    private static final int REQ_CODE_CAMERA_IMAGE = 404;

    /**
     * Intent extra keys shared by the two createIntent factories and readIntentExtras. The "TYPE"
     * key carries the modify-mode boolean, not the contact type.
     */
    private static final String EXTRA_NAME_WATCH_USER_ID = "EXTRA_NAME_WATCH_USER_ID";
    private static final String EXTRA_NAME_CONTACT_DATA = "EXTRA_NAME_CONTACT_DATA";
    private static final String EXTRA_NAME_CONTACT_ID = "EXTRA_NAME_CONTACT_ID";
    private static final String EXTRA_NAME_CONTACT_TYPE = "EXTRA_NAME_CONTACT_TYPE";

    private ContactDetailBinding binding;

    /**
     * Owns the pager pages and the chosen picture path. Page 0 is the camera/photo page, and
     * getPhotoPath on it is null until a picture is picked.
     */
    private ProfilePagerAdapter profileImageAdapter;
    /**
     * Content URI handed to the camera app in openCamera. It is read back in onActivityResult to
     * start the cropper, because the camera result intent is not used for the image.
     */
    private Uri cameraImageUri;

    private String watchUserId;
    /**
     * True when opened to modify an existing contact. It switches titles, the button label, which
     * header views show, and the exit check in the close case.
     */
    private boolean modifyMode;
    private ContactData contactData;
    /**
     * Only read when no ContactData extra was given. fetchContact then looks for a list entry with
     * this id.
     */
    private int contactId;

    /**
     * Each Call field keeps the last request of its kind, so a repeat request can cancel the
     * previous one and onDestroy can cancel whatever is still pending.
     */
    private Call<CommonResponse> updateCall;
    private Call<CommonResponse> editCall;
    private Call<ContactListResponse> contactListCall;
    private Call<CommonResponse> deleteCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentExtras must run before initViews, because initViews branches on contactData
        // and modifyMode.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_detail);

        readIntentExtras();

        initViews();
    }

    private void initViews() {
        binding.navigationBar.closeButton.setOnClickListener(clickListener);

        // A "WF" contact gets a single camera page whose click handler is empty, so its picture
        // cannot be changed. Any other or new contact gets the full preset list.
        if (contactData != null && contactData.getType() != null && contactData.getType().equals("WF")) {
            profileImageAdapter = new ProfilePagerAdapter(this, buildCameraOnlyItems(), new ProfilePagerAdapter.OnFirstPageClickListener() {
                @Override
                public void onFirstPageClick() {

                }
            });
        } else {
            profileImageAdapter = new ProfilePagerAdapter(this, buildPresetItems(), new ProfilePagerAdapter.OnFirstPageClickListener() {
                @Override
                public void onFirstPageClick() {
                    // With no picture yet, tapping the first page goes straight to the photo list.
                    // Once a picture exists, a three-item dialog offers album, camera or removing
                    // the picture.
                    if (profileImageAdapter.getPhotoPath() == null) {
                        Intent photoSelectIntent = PhotoListActivity.createIntent(ContactDetailActivity.this);
                        startActivityForResult(photoSelectIntent, REQ_CODE_PHOTO_LIST);

                    } else {
                        BaseDialog photoOptionDialog = VerticalThreeItemDialog.create(ContactDetailActivity.this, getString(R.string.photo_choose_album), getString(R.string.photo_choose_camera), getString(R.string.photo_choose_delete_image));
                        photoOptionDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, int which) {
                                if (which == 0) {
                                    Intent photoSelectIntent = PhotoListActivity.createIntent(ContactDetailActivity.this);
                                    startActivityForResult(photoSelectIntent, REQ_CODE_PHOTO_LIST);
                                } else if (which == 1) {
                                    // The camera opens here only when permission is already
                                    // granted. Otherwise a permission request is made and
                                    // onRequestPermissionsResult opens the camera after the grant.
                                    if (checkCameraPermission()) {
                                        openCamera();
                                    }
                                } else if (which == 2) {
                                    // Clearing the path makes page 0 count as having no picture,
                                    // so the button state and guide visibility are recomputed at
                                    // once.
                                    profileImageAdapter.setPhotoPath(null);
                                    binding.nextButton.setEnabled(isFormValid());
                                    binding.formLayout.setVisibility(computeGuideVisibility());
                                }
                                dialog.dismiss();
                            }
                        });
                        showDialog(photoOptionDialog);
                    }

                }
            });
        }

        // The adapter takes the avatar size in dp, so the pixel dimension is divided by the system
        // display density. For example, 216 px at density 3.0 gives 72.
        profileImageAdapter.setAvatarSize((int) (getResources().getDimension(R.dimen.profile_icon_size_contact) / Resources.getSystem().getDisplayMetrics().density));
        // The pager must be set up before selectPage and setCurrentItem, since both act on the
        // attached pager.
        profileImageAdapter.setupPager(binding.pager);
        profileImageAdapter.selectPage(0);
        binding.pager.setOnPageChangeListener(pageChangeListener);
        binding.pager.setCurrentItem(0);

        // For "WF" contacts both inputs are disabled and read-only, and no edit listener or
        // validator is attached. Their text therefore never triggers the save button re-check.
        if (contactData != null && contactData.getType() != null && contactData.getType().equals("WF")) {
            binding.idInput.getmBinding().editText.setEnabled(false);
            binding.idInput.setReadOnly(true);
            binding.idInput.setFocuschange(false);
            binding.passwordInput.getmBinding().editText.setEnabled(false);
            binding.passwordInput.setReadOnly(true);
            binding.passwordInput.setFocuschange(false);
        } else {
            binding.idInput.getmBinding().editText.setEnabled(true);
            binding.idInput.setReadOnly(false);
            binding.idInput.setFocuschange(true);
            binding.passwordInput.getmBinding().editText.setEnabled(true);
            binding.passwordInput.setReadOnly(false);
            binding.passwordInput.setFocuschange(true);
            binding.idInput.setOnEditTextEventListener(editTextListener);
            // The phone number validator is only added in editable mode. validate() on the second
            // input then checks phone format.
            binding.passwordInput.addValidator(binding.passwordInput.phoneNumberValidator);
            binding.passwordInput.setOnEditTextEventListener(editTextListener);
        }

        binding.titleText.setOnClickListener(clickListener);

        binding.navigationBar.rightText.setOnClickListener(clickListener);

        binding.nextButton.setOnClickListener(clickListener);
        // The button starts disabled and is enabled only by later isFormValid checks from text,
        // page or picture changes.
        binding.nextButton.setEnabled(false);

        binding.navigationBar.leftText.setText(modifyMode ? getString(R.string.watch_settings_contact_detail_title_modify) : getString(R.string.watch_settings_contact_detail_title_add));
        if (contactData != null && contactData.getType() != null && contactData.getType().equals("WF")) {
            binding.nextButton.setVisibility(View.GONE);
        } else {
            binding.nextButton.setVisibility(View.VISIBLE);
            binding.nextButton.setText(modifyMode ? getString(R.string.btn_modify) : getString(R.string.btn_save));
        }

        // INVISIBLE rather than GONE keeps the right header text's layout space in add mode, while
        // the title text is removed entirely in modify mode.
        binding.titleText.setVisibility(modifyMode ? View.GONE : View.VISIBLE);
        binding.navigationBar.rightText.setVisibility(modifyMode ? View.VISIBLE : View.INVISIBLE);

        // Opened by id (createIntentById): the contact is looked up from the server list. Opened
        // with data, the passed object gets the watch user id that confirmDelete later reads
        // through getUserId.
        if (contactData == null) {
            contactId = getIntent().getIntExtra(EXTRA_NAME_CONTACT_ID, 0);
            fetchContact();
        } else {
            contactData.setUserId(watchUserId);
            bindContactToViews();
        }
    }

    private void fetchContact() {
        // A request already started is cancelled before a new one replaces the field, so only the
        // latest list response is handled.
        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        contactListCall = getWatchApp().getApiClient().getContactApi().getWatchContacts(watchUserId);
        contactListCall.enqueue(new WatchCallback<ContactListResponse>(this) {
            @Override
            public void onSuccess(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                List<ContactData> items = response.body().getData();
                // An empty or null list leaves the views unbound. If no entry matches contactId,
                // contactData stays null and bindContactToViews does nothing.
                if (items == null || items.size() <= 0) {
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == contactId) {
                            contactData = items.get(i);
                            // The list entries are stamped with the watch user id, as the
                            // parcelable path is, so confirmDelete can read it.
                            contactData.setUserId(watchUserId);
                            break;
                        }
                    }

                    bindContactToViews();
                }
            }

            // Network and server failures close the screen, since there is no contact to edit.
            @Override
            public void onError(Call<ContactListResponse> call, Throwable t) {
                finish();
            }

            @Override
            public void handleError(Response<ContactListResponse> response, W1ServerError error) {
                finish();
            }
        });
    }

    private void bindContactToViews() {
        if (contactData != null) {
            // An empty picture URL leaves the adapter's current path untouched, so page 0 stays
            // without a picture.
            if (!StringUtils.isEmpty(contactData.getPictureUrl())) {
                profileImageAdapter.setPhotoPath(contactData.getPictureUrl());
            }

            if (contactData.getType() != null && contactData.getType().equals("WF")) {
                profileImageAdapter.setShowEditButton(false);
            } else {
                profileImageAdapter.setShowEditButton(true);
            }

            // The origin values are set before the text so isValueChanged compares later edits
            // against the loaded name and formatted phone. The same formatted phone string is used
            // for both, so loading alone does not count as a change.
            binding.idInput.setOriginValue(contactData.getName());
            binding.passwordInput.setOriginValue(PhoneNumberUtils.formatPhoneNumber(contactData.getPhone()));

            binding.idInput.setText(contactData.getName());
            binding.passwordInput.setText(PhoneNumberUtils.formatPhoneNumber(contactData.getPhone()));
        }
    }

    private void readIntentExtras() {
        // Missing extras give false, null and null. A null contactData is what sends initViews
        // down the fetch-by-id path.
        modifyMode = getIntent().getBooleanExtra(EXTRA_NAME_CONTACT_TYPE, false);
        watchUserId = getIntent().getStringExtra(EXTRA_NAME_WATCH_USER_ID);
        contactData = getIntent().getParcelableExtra(EXTRA_NAME_CONTACT_DATA);
    }

    /**
     * Only text changes matter here: each one re-runs the button and guide checks, and the click
     * callbacks do nothing.
     */
    private EditTextWithError.OnEditTextEventListener editTextListener = new EditTextWithError.OnEditTextEventListener() {

        @Override
        public void onInputClick(View view) {
        }

        @Override
        public void onTextChanged(String inputText) {
            binding.nextButton.setEnabled(isFormValid());
            binding.formLayout.setVisibility(computeGuideVisibility());
        }

        @Override
        public void onFuncClick(View view) {

        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Selecting a preset page (any position above 0) counts as a chosen picture in
        // isFormValid, so the button state must be recomputed on each page change.
        @Override
        public void onPageSelected(int position) {
            binding.nextButton.setEnabled(isFormValid());
            binding.formLayout.setVisibility(computeGuideVisibility());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns true only when CAMERA is already granted. A false return means a request with code
     * 306 is in flight, and the caller must not open the camera itself.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The system prompt is always requested. If it is denied with "don't ask again", the
            // user is offered the app settings from onRequestPermissionsResult.
            ActivityCompat.requestPermissions(ContactDetailActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    306);

            return false;
        } else {
            return true;
        }

    }

    /**
     * The guide layout shows only when the camera page is selected, it has no picture, and a name
     * has been typed. Any other combination returns INVISIBLE, keeping the layout's space.
     */
    private int computeGuideVisibility() {
        if (binding.pager.getCurrentItem() == 0 && (profileImageAdapter.getPhotoPath() == null || profileImageAdapter.getPhotoPath().length() == 0) && binding.idInput.getText().length() > 0) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    private void showCameraPermissionDialog() {
        // The body is the setting text, a line break, then the essential-permission text followed
        // by the camera permission name in square brackets.
        String body = getString(R.string.dialog_base_activity_permission_setting_body) + "\n"
                + getString(R.string.dialog_base_activity_permission_setting_essential) + "[" + getString
                (R.string.dialog_base_activity_permission_setting_camera) + "]";

        BaseDialog cameraPermissionDialog = TitleBodyTwoButtonDialog.create(this,
                getString(R.string.dialog_base_activity_permission_setting_title), body, getString(R
                        .string.btn_cancel), getString(R.string.dialog_base_activity_permission_setting_btn));

        cameraPermissionDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                // Button index 0 is cancel. Any other index opens this app's system settings page
                // so the user can grant the camera permission by hand.
                if (which != 0) {
                    PermissionUtil.openAppSettings(ContactDetailActivity.this);
                }
                dialog.dismiss();
            }
        });
        showDialog(cameraPermissionDialog);
    }

    /**
     * A single camera item, used for "WF" contacts so the pager offers no preset avatars.
     */
    private List<OnBoardingItem> buildCameraOnlyItems() {
        List<OnBoardingItem> ret = new ArrayList<>();
        ret.add(new OnBoardingItem(0, R.drawable.btn_ob_camera, R.drawable.btn_ob_camera));
        return ret;
    }

    /**
     * Twelve items: the camera page at index 0, followed by the preset avatar drawables. The ids
     * run 0 to 8 and then 11 to 13.
     */
    private List<OnBoardingItem> buildPresetItems() {
        List<OnBoardingItem> ret = new ArrayList<>();
        ret.add(new OnBoardingItem(0, R.drawable.btn_ob_camera, R.drawable.btn_ob_camera));
        ret.add(new OnBoardingItem(1, R.drawable.img_ob_df_05, R.drawable.img_ob_df_05));
        ret.add(new OnBoardingItem(2, R.drawable.img_ob_df_08, R.drawable.img_ob_df_08));
        ret.add(new OnBoardingItem(3, R.drawable.img_ob_df_07, R.drawable.img_ob_df_07));
        ret.add(new OnBoardingItem(4, R.drawable.img_ob_df_06, R.drawable.img_ob_df_06));
        ret.add(new OnBoardingItem(5, R.drawable.img_ob_df_03, R.drawable.img_ob_df_03));
        ret.add(new OnBoardingItem(6, R.drawable.img_ob_df_04, R.drawable.img_ob_df_04));
        ret.add(new OnBoardingItem(7, R.drawable.img_ob_df_09, R.drawable.img_ob_df_09));
        ret.add(new OnBoardingItem(8, R.drawable.img_ob_df_10, R.drawable.img_ob_df_10));

        ret.add(new OnBoardingItem(11, R.drawable.img_ob_df_11, R.drawable.img_ob_df_11));
        ret.add(new OnBoardingItem(12, R.drawable.img_ob_df_12, R.drawable.img_ob_df_12));
        ret.add(new OnBoardingItem(13, R.drawable.img_ob_df_13, R.drawable.img_ob_df_13));
        return ret;
    }

    /**
     * Both inputs must validate first, otherwise the result is false. On page 0 a picture path is
     * also required. A preset page (position above 0) is enough on its own once the inputs pass.
     */
    private boolean isFormValid() {
        boolean isValid = false;
        if (binding.idInput.validate()
                && binding.passwordInput.validate()) {

            // Nothing changed on an existing contact: keep the save button disabled
            if (binding.pager.getCurrentItem() == 0 && contactData != null) {
                // The unchanged check matches when the stored picture URL contains the adapter's
                // profile image file path as text and neither input differs from its origin value.
                if (contactData.getPictureUrl() != null
                        && contactData.getPictureUrl().contains(profileImageAdapter.getProfileImageFile().toString())
                        && !binding.idInput.isValueChanged()
                        && !binding.passwordInput.isValueChanged()) {
                    return false;
                }
            }

            if (binding.pager.getCurrentItem() == 0 && (profileImageAdapter.getPhotoPath() == null || profileImageAdapter.getPhotoPath().length() == 0)) {
                isValid = false;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the close button, title text, header right text and next button.
            // The case is chosen by the clicked view's resource id.
            switch (v.getId()) {
                case R.id.twf_activity_contact_detail_delete:
                    confirmDelete(contactData);
                    break;
                case R.id.twf_activity_contact_detail_guide_text:
                    BaseDialog dialog = GuideDialog.create(ContactDetailActivity.this);
                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialog);
                    break;
                case R.id.btn_save:
                    // Validation is re-run at click time. If it fails, the button is disabled
                    // instead of sending anything.
                    if (binding.idInput.validate() && binding.passwordInput.validate()) {
                        if (contactData != null && contactData.getType() != null && contactData.getType().equals("WF")) {
                            confirmDelete(contactData);
                        } else {
                            // A missing contact or an id of -1 is treated as new and added. Any
                            // other id is modified in place on the server.
                            if (contactData == null || contactData.getId() == -1){
                                addContact();
                            } else {
                                editContact();
                            }
                        }
                    } else {
                        binding.nextButton.setEnabled(false);
                    }
                    break;
                case R.id.btn_close:
                    // The leave-confirmation dialog appears only for non-"WF" contacts. In modify
                    // mode it appears when the save button is enabled, and in add mode when either
                    // input differs from its origin value. Otherwise the screen closes directly.
                    if (!(contactData != null && contactData.getType() != null && contactData.getType().equals("WF")) &&
                            ((modifyMode && binding.nextButton.isEnabled()) ||
                            (!modifyMode && (binding.idInput.isValueChanged()
                                    || binding.passwordInput.isValueChanged())))) {
                        BaseDialog exitDialog = TwoButtonDialog.create(ContactDetailActivity.this,
                                getString(R.string.dialog_exit_after_data_change),
                                getString(R.string.btn_cancel), getString(R.string.btn_out));

                        exitDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, int which) {
                                // Button index 1 is the leave button. Index 0 only dismisses the
                                // dialog and keeps the edits.
                                if (which == 1) {
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        });
                        showDialog(exitDialog);
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 306 matches the request made in checkCameraPermission. A denial that may still
            // show a rationale does nothing, so the user can tap the camera option again to be
            // asked again.
            case 306:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    openCamera();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(ContactDetailActivity.this, Manifest.permission.CAMERA)) {
                    showCameraPermissionDialog();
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
            // Photo list results are used as-is, while camera shots go through the cropper first.
            // Only the photo list and crop results set the picture path and re-run the checks.
            case REQ_CODE_PHOTO_LIST:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // The picked image's URI string becomes the page 0 photo path, which isFormValid
                // and computeGuideVisibility then treat as a chosen picture.
                profileImageAdapter.setPhotoPath(data.getData().toString());
                binding.nextButton.setEnabled(isFormValid());
                binding.formLayout.setVisibility(computeGuideVisibility());
                break;
            case REQ_CODE_CAMERA_IMAGE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The camera result carries no data to read. The image is at the URI saved before
                // launch, so a null field means there is nothing to crop.
                if (cameraImageUri != null) {
                    startImageCrop(cameraImageUri);
                }
                break;
            case REQ_CODE_CROP_IMAGE:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                profileImageAdapter.setPhotoPath(data.getData().toString());
                binding.nextButton.setEnabled(isFormValid());
                binding.formLayout.setVisibility(computeGuideVisibility());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void confirmDelete(ContactData contact) {
        // Deletion needs an explicit confirm. Button index 1 is delete, and any other button only
        // dismisses the dialog.
        final BaseDialog deleteDialog = TitleBodyTwoButtonDialog.create(ContactDetailActivity.this, getString(R.string.dialog_delete_contact_title), getString(R.string.dialog_delete_contact_content), getString(R.string.btn_cancel), getString(R.string.btn_delete));
        deleteDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                if (which == 1) {
                    if (deleteCall != null && deleteCall.isExecuted()) {
                        deleteCall.cancel();
                    }

                    // The watch user id comes from the contactData field, but the contact id comes
                    // from the contact argument. Both refer to the same object at every shown call
                    // site.
                    if (contactData != null) {
                        deleteCall = getWatchApp().getApiClient().getContactApi().deleteContact(contactData.getUserId(), contact.getId());
                        // Only success closes the screen. Network and server errors leave it open
                        // with no extra handling here.
                        deleteCall.enqueue(new WatchCallback<CommonResponse>(ContactDetailActivity.this) {
                            @Override
                            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                                finish();
                            }

                            @Override
                            public void onError(Call<CommonResponse> call, Throwable t) {

                            }

                            @Override
                            public void handleError(Response<CommonResponse> response, W1ServerError serverError) {

                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });
        showDialog(deleteDialog);
    }

    private void editContact() {
        String name = binding.idInput.getText();
        String phonenumber = binding.passwordInput.getText();
        // When the profile image file exists it is sent as the "picture" form part with its
        // detected MIME type. Otherwise an empty "dummy" part is sent, so the multipart argument
        // is never null.
        File file = profileImageAdapter.getProfileImageFile();
        MultipartBody.Part body = null;
        if (file.exists()) {
            String mediaType = FileUtil.getMimeType(file.getAbsolutePath());
            RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
            body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        }
        if (body == null) {
            body = MultipartBody.Part.createFormData("dummy", "");
        }

        if (editCall != null && editCall.isExecuted()) {
            editCall.cancel();
        }

        if (contactData != null) {
            // Errors with code -20101 lead to the duplicate phone dialog and -20102 to the
            // duplicate name dialog. Other server codes and network failures are not handled here.
            editCall = getWatchApp().getApiClient().getContactApi().modifyNormalContact(watchUserId, contactData.getId(), name, phonenumber, body);
            editCall.enqueue(new WatchCallback<CommonResponse>(this) {
                @Override
                public void handleError(Response<CommonResponse> response, W1ServerError error) {
                    if (error.getErrorCode() == -20101) {
                        showDuplicatePhoneDialog();
                    } else if(error.getErrorCode() == -20102) {
                        showDuplicateNameDialog();
                    }
                }

                @Override
                public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                    // RESULT_OK lets the calling screen know the contact changed before this
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Call<CommonResponse> call, Throwable t) {
                }
            });

        }
    }

    /**
     * The id-based intent leaves the contact data extra out, so this screen fetches the watch's
     * contact list and selects the entry whose id matches. The modify flag travels under the TYPE
     * key.
     */
    public static Intent createIntentById(Context context, String watchUserId, int contactId, boolean modifyMode) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(EXTRA_NAME_WATCH_USER_ID, watchUserId);
        intent.putExtra(EXTRA_NAME_CONTACT_ID, contactId);
        intent.putExtra(EXTRA_NAME_CONTACT_TYPE, modifyMode);
        return intent;
    }

    /**
     * The data-based intent passes the whole parcelable contact, so no network lookup is needed
     * before the views are filled in.
     */
    public static Intent createIntentByData(Context context, String watchUserId, ContactData data, boolean modifyMode) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra(EXTRA_NAME_WATCH_USER_ID, watchUserId);
        intent.putExtra(EXTRA_NAME_CONTACT_DATA, data);
        intent.putExtra(EXTRA_NAME_CONTACT_TYPE, modifyMode);
        return intent;
    }

    /**
     * The cropper's result comes back under REQ_CODE_CROP_IMAGE, where its URI becomes the photo
     * path.
     */
    private void startImageCrop(Uri imageUri) {
        Intent cropperIntent = ImageCropperActivity.createIntent(getApplicationContext(), imageUri);
        startActivityForResult(cropperIntent, REQ_CODE_CROP_IMAGE);
    }

    /**
     * Builds the same picture or "dummy" multipart part as editContact, but creates a new contact
     * for watchUserId instead of modifying one by id.
     */
    private void addContact() {
        String name = binding.idInput.getText();
        String phonenumber = binding.passwordInput.getText();
        File file = profileImageAdapter.getProfileImageFile();
        MultipartBody.Part body = null;
        if (file.exists()) {
            String mediaType = FileUtil.getMimeType(file.getAbsolutePath());
            RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);
            body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        }
        if (body == null) {
            body = MultipartBody.Part.createFormData("dummy", "");
        }

        if (updateCall != null && updateCall.isExecuted()) {
            updateCall.cancel();
        }
        // A started add request is cancelled first, so a double tap cannot leave two adds whose
        // callbacks both run.
        updateCall = getWatchApp().getApiClient().getContactApi().addNormalContact(watchUserId, name, phonenumber, body);
        updateCall.enqueue(new WatchCallback<CommonResponse>(this) {
            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                if (error.getErrorCode() == -20101) {
                    showDuplicatePhoneDialog();
                } else if(error.getErrorCode() == -20102) {
                    showDuplicateNameDialog();
                }
            }

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, a long toast is shown and no file or
        // URI is created.
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            File photoFile = FileUtil.createImageFile(getApplicationContext());

            // The camera app writes into this FileProvider URI. The read and write grant flags let
            // that other app access it, and the URI is kept in a field for the crop step.
            cameraImageUri = FileProvider.getUriForFile(getApplicationContext(), "com.naver.labs.watch.fileprovider", photoFile);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(cameraIntent, REQ_CODE_CAMERA_IMAGE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.photo_choose_app_error), Toast.LENGTH_LONG).show();
        }
    }

    private void showKeyboard(final View v) {
        // The soft keyboard request runs 200 ms later through a handler instead of right away.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly requested
                // it.
                inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200L);
    }

    private void showDuplicatePhoneDialog() {
        // Button index 0 keeps the screen open so the user can change the number and retry. Index
        // 1 closes the screen with RESULT_OK.
        BaseDialog baseDialog = TitleBodyTwoButtonDialog.create(ContactDetailActivity.this, getString(R.string.dialog_duplicate_phone_contact_title), getString(R.string.dialog_duplicate_phone_contact_content), getString(R.string.btn_again), getString(R.string.btn_out));

        baseDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                if (which == 1) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                dialog.dismiss();
            }
        });

        showDialog(baseDialog);
    }

    private void showDuplicateNameDialog() {
        BaseDialog baseDialog = TitleBodyOneButtonDialog.create(ContactDetailActivity.this, getString(R.string.dialog_duplicate_name_contact_title), getString(R.string.dialog_duplicate_name_contact_content), getString(R.string.btn_confirm));
        baseDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                // The name input is cleared and focused, and the keyboard is opened on its inner
                // et_input view so a different name can be typed right away.
                binding.idInput.setText("");
                binding.idInput.requestFocus();
                showKeyboard(binding.idInput.findViewById(R.id.et_input));
                dialog.dismiss();
            }
        });

        showDialog(baseDialog);
    }

    @Override
    protected void onDestroy() {
        // Pending add, update, delete and contact list calls are cancelled, so their callbacks do
        // not run after the activity is gone.
        if (updateCall != null && updateCall.isExecuted()) {
            updateCall.cancel();
        }

        if (contactListCall != null && contactListCall.isExecuted()) {
            contactListCall.cancel();
        }

        if (editCall != null && editCall.isExecuted()) {
            editCall.cancel();
        }

        if (deleteCall != null && deleteCall.isExecuted()) {
            deleteCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the close button's click case, so the unsaved-changes dialog applies
        // to the back key as well.
        binding.navigationBar.closeButton.performClick();
    }
}
