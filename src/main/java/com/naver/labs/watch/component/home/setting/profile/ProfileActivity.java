/*
 * Runs a screen for editing the current user's profile: name, phone number and avatar picture.
 * onCreate binds the layout, wires the views in initViews and fetches the profile, whose values
 * become the baseline that canSave compares the fields against. Picture choices come back through
 * activity results: the album picker (402), or the camera (404) followed by the cropper (403).
 * Each result updates the pager adapter's photo path and refreshes the save button and guide view.
 * A phone change is made on another screen (500), after which the profile is reloaded and the new
 * number laid over it. Saving sends a multipart update and closes with RESULT_OK on success.
 */
package com.naver.labs.watch.component.home.setting.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ProfileEditBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.OnBoardingActivity;
import com.naver.labs.watch.component.onboard.OnBoardingItem;
import com.naver.labs.watch.component.onboard.ProfilePagerAdapter;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalThreeItemDialog;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileData;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;

public class ProfileActivity extends BaseActivity {

    /**
     * Data binding for activity_profile, set first in onCreate; every method that touches a view
     * depends on it.
     */
    private ProfileEditBaseBinding binding;

    /**
     * Pager adapter built in initViews. It holds the chosen photo path and supplies the file
     * uploaded by saveProfile; a click on its first page opens the photo choices.
     */
    private ProfilePagerAdapter photoPicker;

    /**
     * Last profile returned by the server; null until the first load succeeds, and canSave returns
     * false while it is null unless the phone number was changed.
     */
    private ProfileData profileData;

    /**
     * FileProvider URI handed to the camera app; read back when the 404 result arrives so the
     * captured file can be cropped.
     */
    private Uri cameraImageUri;

    /**
     * Both calls are kept so a repeated request can cancel the earlier one and onDestroy can
     * cancel whatever is still pending.
     */
    private Call<ProfileResponse> profileCall;
    private Call<CommonResponse> updateCall;

    /**
     * Set only when the number-change screen returns RESULT_OK and never cleared, so from then on
     * canSave returns true without checking the fields.
     */
    private boolean phoneNumberChanged = false;
    /**
     * Number returned by the number-change screen; stays empty if that result carried no intent,
     * and becomes null if the intent lacks the extra.
     */
    private String changedPhoneNumber = "";

    /**
     * Shared by the back and save buttons; clicks from any other view id fall through the switch
     * and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_save:
                    saveProfile();
                    break;
            }
        }
    };

    /**
     * Shared by the name and phone fields, so a function-button click from either one launches the
     * number-change flow.
     */
    private EditTextWithError.OnEditTextEventListener editTextListener = new EditTextWithError.OnEditTextEventListener() {
        @Override
        public void onInputClick(View v) {
            Logger.info("devlog ===============  clickReadOnly  :  " + v.getId());
        }

        @Override
        public void onFuncClick(View v) {
            Logger.info("devlog ===============  clickFuncButton  :  " + v.getId());
            // The result comes back under request code 500, where the new number is read and the
            // profile reloaded.
            Intent intent = OnBoardingActivity.newIntent(ProfileActivity.this, false, false, true ,false, true);
            startActivityForResult(intent, 500);
        }

        // Every edit can change whether saving is allowed and whether the guide shows, so both are
        // recomputed on each change.
        @Override
        public void onTextChanged(String text) {
            binding.btnSave.setEnabled(canSave());
            binding.viewPhotoGuide.setVisibility(getDeleteButtonVisibility());
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // canSave and the guide apply extra rules only on page 0, so both must be recomputed
        // whenever the selected page changes.
        @Override
        public void onPageSelected(int position) {
            binding.btnSave.setEnabled(canSave());
            binding.viewPhotoGuide.setVisibility(getDeleteButtonVisibility());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Shown when the camera permission was denied with no rationale to offer. The body is the
     * setting text, a newline, the "essential" label and the camera name in brackets.
     */
    private void showCameraPermissionDialog() {
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.dialog_base_activity_permission_setting_body))
                .append("\n")
                .append(getString(R.string.dialog_base_activity_permission_setting_essential))
                .append("[")
                .append(getString(R.string.dialog_base_activity_permission_setting_camera))
                .append("]");

        BaseDialog dialog = TitleBodyTwoButtonDialog.create(ProfileActivity.this,
                getString(R.string.dialog_base_activity_permission_setting_title),
                message.toString(),
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonId) {
                // Button 0 is the cancel button; any other id sends the user to the app's system
                // settings, and the dialog is dismissed either way.
                if (buttonId != 0) {
                    PermissionUtil.openAppSettings(ProfileActivity.this);
                }
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    /**
     * Order matters here: the adapter must exist before setupPager, and the listeners are attached
     * before the profile load fills the fields.
     */
    private void initViews() {
        setToolbarTitle();

        binding.titleBar.btnBack.setOnClickListener(clickListener);

        photoPicker = new ProfilePagerAdapter(ProfileActivity.this, createOnboardingItems(), new ProfilePagerAdapter.OnFirstPageClickListener() {
            @Override
            public void onFirstPageClick() {
                // With no photo chosen yet, the album opens directly; otherwise the user picks
                // album, camera or delete from a three-item dialog.
                if (photoPicker.getPhotoPath() == null) {
                    Intent intent = PhotoListActivity.createIntent(ProfileActivity.this);
                    startActivityForResult(intent, 402);
                } else {
                    BaseDialog dialog = VerticalThreeItemDialog.create(ProfileActivity.this,
                            getString(R.string.photo_choose_album),
                            getString(R.string.photo_choose_camera),
                            getString(R.string.photo_choose_delete_image));
                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int buttonId) {
                            if (buttonId == 0) {
                                Intent intent = PhotoListActivity.createIntent(ProfileActivity.this);
                                startActivityForResult(intent, 402);
                            } else if (buttonId == 1) {
                                // When the permission is missing, this call only requests it, and
                                // openCamera runs later from onRequestPermissionsResult once it is
                                // granted.
                                if (checkCameraPermission()) {
                                    openCamera();
                                }
                            } else if (buttonId == 2) {
                                // Clearing the path can turn off saving on page 0 and bring back
                                // the guide, so both are refreshed at once.
                                photoPicker.setPhotoPath(null);
                                binding.btnSave.setEnabled(canSave());
                                binding.viewPhotoGuide.setVisibility(getDeleteButtonVisibility());
                            }
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialog);
                }
            }
        });
        // Converts the pixel dimension to dp with the system density; for example 96 px at density
        // 2.0 gives an avatar size of 48.
        photoPicker.setAvatarSize((int) (getResources().getDimension(R.dimen.profile_icon_size_parent) / Resources.getSystem().getDisplayMetrics().density));
        photoPicker.setupPager(binding.viewPager);
        photoPicker.selectPage(0);
        // Attached after the first page is selected, so the initial selection does not call
        // canSave before the profile is loaded.
        binding.viewPager.setOnPageChangeListener(pageChangeListener);
        binding.viewPager.setCurrentItem(0);

        binding.editName.setOnEditTextEventListener(editTextListener);
        // This validator makes editPhone.validate() in canSave also check the number's format.
        binding.editPhone.addValidator(binding.editPhone.mobileNumberValidator);
        binding.editPhone.setOnEditTextEventListener(editTextListener);
        // The phone text cannot be typed in; it only changes through the number-change screen
        // reached by the field's function button.
        binding.editPhone.getmBinding().editText.setEnabled(false);
        binding.btnSave.setOnClickListener(clickListener);

    }

    private void setToolbarTitle() {
        binding.titleBar.tvTitle.setText(getString(R.string.settings_profile_title));
    }

    /**
     * Both onCreate and the number-change result reload through here.
     */
    private void reloadProfile() {
        loadProfile();
    }

    /**
     * Sends the current field texts, not the loaded ones, together with the adapter's profile
     * image file when that file exists on disk.
     */
    private void saveProfile() {
        String name = binding.editName.getText();
        String phoneNumber = binding.editPhone.getText();

        File profileImage = photoPicker.getProfileImageFile();

        MultipartBody.Part part = null;
        if (profileImage.exists()) {
            // The MIME type is taken from the file path, and the multipart field name "picture" is
            // the one the update endpoint receives.
            RequestBody imageRequest = RequestBody.create(MediaType.parse(FileUtil.getMimeType(profileImage.getAbsolutePath())), profileImage);
            part = MultipartBody.Part.createFormData("picture", profileImage.getName(), imageRequest);
        }

        // The request needs a part even when no picture is sent.
        if (part == null) {
            part = MultipartBody.Part.createFormData("dummy", "");
        }

        // isExecuted is true for any call that has been enqueued, so a finished earlier call is
        // also cancelled here, which has no effect on it.
        if (updateCall != null && updateCall.isExecuted()) {
            updateCall.cancel();
        }

        updateCall = getWatchApp().getApiClient().getProfileApi().modifyParentProfile(name, phoneNumber, part);
        updateCall.enqueue(new WatchCallback<CommonResponse>(ProfileActivity.this) {
            @Override
            public void onSuccess(Call<CommonResponse> apiCall, Response<CommonResponse> response) {
                // RESULT_OK tells the opening screen that the profile was changed; server errors
                // and failures only show a toast and keep the screen open.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call<CommonResponse> apiCall, Throwable t) {
                Toast.makeText(ProfileActivity.this, String.valueOf(t), Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                Toast.makeText(ProfileActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the profile of the user id held by the auth manager and fills the screen with it. A
     * failure or error only shows a toast.
     */
    private void loadProfile() {

        if (profileCall != null && profileCall.isExecuted()) {
            // 요청을 취소한다.
            profileCall.cancel();
        }

        String userId = getWatchApp().getAuthManager().getUserId();

        profileCall = getWatchApp().getApiClient().getProfileApi()
                .getMyProfile(userId);
        profileCall.enqueue(new WatchCallback<ProfileResponse>(ProfileActivity.this) {
            @Override
            public void onSuccess(Call<ProfileResponse> apiCall, Response<ProfileResponse> response) {
                ProfileData data = response.body().getData();
                profileData = data;
                // An empty picture URL leaves the adapter's current photo path as it is, so a
                // picture chosen before the reload is kept.
                if (!StringUtils.isEmpty(data.getPictureUrl())) {
                    photoPicker.setPhotoPath(data.getPictureUrl());
                }
                // Origin values are set before the texts because they are the baseline
                // isValueChanged checks in canSave.
                binding.editName.setOriginValue(data.getName());
                binding.editPhone.setOriginValue(data.getPhone());
                binding.editName.setText(data.getName());
                binding.editPhone.setText(data.getPhone());

                Logger.info("devlog changeSaveButtonState()  :  " + canSave());
                Logger.info("devlog change_phonenumber  :  " + changedPhoneNumber);
                binding.btnSave.setEnabled(canSave());

                // After a number change, the server copy may still hold the old number, so the
                // returned number replaces both the origin value and the shown text.
                if(phoneNumberChanged){
                    binding.editPhone.setOriginValue(changedPhoneNumber);
                    binding.editPhone.setText(changedPhoneNumber);
                }

            }

            @Override
            public void onError(Call<ProfileResponse> apiCall, Throwable t) {
                Toast.makeText(ProfileActivity.this, String.valueOf(t), Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleError(Response<ProfileResponse> response, W1ServerError error) {
                Toast.makeText(ProfileActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Five pager items with ids 0 to 4. Item 0 shows the camera button and the rest are preset
     * images, each using one drawable for both of its images.
     */
    private List<OnBoardingItem> createOnboardingItems() {
        List<OnBoardingItem> itemList = new ArrayList<>();
        itemList.add(new OnBoardingItem(0, R.drawable.btn_ob_camera, R.drawable.btn_ob_camera));
        itemList.add(new OnBoardingItem(1, R.drawable.img_ob_df_03, R.drawable.img_ob_df_03));
        itemList.add(new OnBoardingItem(2, R.drawable.img_ob_df_04, R.drawable.img_ob_df_04));
        itemList.add(new OnBoardingItem(3, R.drawable.img_ob_df_09, R.drawable.img_ob_df_09));
        itemList.add(new OnBoardingItem(4, R.drawable.img_ob_df_10, R.drawable.img_ob_df_10));

        return itemList;
    }

    /**
     * Checks run in this order: phone change, field validation, loaded profile, then photo rules
     * on page 0 only. For example, valid fields on page 2 with a loaded profile give true.
     */
    private boolean canSave() {
        if (phoneNumberChanged) {
            return true;
        }

        if (!binding.editName.validate()
                || !binding.editPhone.validate()) {
            return false;
        }

        if (profileData == null) {
            return false;
        }

        // On page 0, saving is refused when the server picture URL contains the current image file
        // path and neither field changed, since nothing would differ. It is also refused when no
        // photo is chosen.
        if (binding.viewPager.getCurrentItem() == 0) {
            if (profileData.getPictureUrl() != null
                    && profileData.getPictureUrl().contains(photoPicker.getProfileImageFile().toString())
                    && !binding.editName.isValueChanged()
                    && !binding.editPhone.isValueChanged()) {
                return false;
            } else if (photoPicker.getPhotoPath() == null || photoPicker.getPhotoPath().length() == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Controls viewPhotoGuide: it is visible only on page 0 when no photo is chosen and the name
     * is not empty. For example, the name "A" with no photo gives VISIBLE, and choosing a photo
     * gives INVISIBLE.
     */
    private int getDeleteButtonVisibility() {
        if (binding.viewPager.getCurrentItem() == 0) {
            if ((photoPicker.getPhotoPath() == null || photoPicker.getPhotoPath().length() == 0)
                    && binding.editName.getText().length() > 0) {
                return View.VISIBLE;
            } else {
                return View.INVISIBLE;
            }
        }

        return View.INVISIBLE;
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it asks, with the answer handled
     * under 306; a denial with no rationale to show sends the user toward app settings through a
     * dialog.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 306);
            return false;
        }

        return true;
    }

    /**
     * Without an app able to handle the capture intent, only a toast is shown.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            // Temp image for camera.
            File imageFile = FileUtil.createTempImageFile(getApplicationContext());

            // Get the URI for the image file.
            cameraImageUri = FileProvider
                    .getUriForFile(getApplicationContext(), "com.naver.labs.watch.fileprovider", imageFile);

            // Put the uri as extra in the photo taking Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

            // These flags let the camera app write the capture into the FileProvider URI and read
            // it.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The camera writes to EXTRA_OUTPUT rather than returning data, so the 404 result uses
            // cameraImageUri.
            startActivityForResult(cameraIntent, 404);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.photo_choose_app_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The cropped image comes back under request code 403.
     */
    private void cropImage(Uri imageUri) {
        // Launch the Image Cropper UI
        Intent intent = ImageCropperActivity.createIntent(getApplicationContext(), imageUri);
        startActivityForResult(intent, 403);
    }

    /**
     * Builds an intent with no extras; the screen loads everything it needs itself.
     */
    public static Intent createIntent(Context from) {
        return new Intent(from, ProfileActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A denial for which a rationale can still be shown does nothing, so the user can
            // simply try the camera again.
            case 306: {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    // openCamera
                    openCamera();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // openAppSettings
                    showCameraPermissionDialog();
                }
                break;
            }
            // Request codes not used by this screen go to BaseActivity.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri;

        switch (requestCode) {
            // Album picks and cropper results are handled the same way: the returned URI becomes
            // the photo path and the dependent views are refreshed.
            case 402:
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                resultUri = data.getData();
                photoPicker.setPhotoPath(resultUri.toString());
                binding.btnSave.setEnabled(canSave());
                binding.viewPhotoGuide.setVisibility(getDeleteButtonVisibility());
                break;
            case 403:
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                resultUri = data.getData();
                photoPicker.setPhotoPath(resultUri.toString());
                binding.btnSave.setEnabled(canSave());
                binding.viewPhotoGuide.setVisibility(getDeleteButtonVisibility());
                break;
            case 404:
                // No data check is needed here because the image was written to cameraImageUri,
                // which is sent on to the cropper.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (cameraImageUri != null) {
                    cropImage(cameraImageUri);
                }
                break;

            case 500:

                Logger.info("devlog ProfileActivity REQUEST_ONBOARDING_NUMBERCHANGE_ACTIVITY   ");

                // The flag is set even when the result has no intent, so saving becomes possible
                // while changedPhoneNumber stays as it was.
                if (resultCode == RESULT_OK){
                    phoneNumberChanged = true;
                    if (data != null){
                        changedPhoneNumber = data.getStringExtra("EXTRA_ONBOARDING_NUMBERCHANGE_ACTIVITY");
                    }
                    reloadProfile();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The binding must be set before initViews, and the reload must follow it, because the load
     * callback uses photoPicker and the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        initViews();
        reloadProfile();
    }

    /**
     * Cancels whichever profile and update requests have been started before the activity goes
     * away.
     */
    @Override
    protected void onDestroy() {
        if (profileCall != null && profileCall.isExecuted()) {
            // 요청을 취소한다.
            profileCall.cancel();
        }
        if (updateCall != null && updateCall.isExecuted()) {
            // 요청을 취소한다.
            updateCall.cancel();
        }
        super.onDestroy();
    }

}
