/*
 * Edit screen for a watch user's profile: name, relation, birth date and picture, loaded from and
 * saved to the profile API for the user id passed through createIntent. onCreate binds the layout,
 * reads the id, builds the picture pager and then requests the profile. The response decides
 * through isLawParents whether name, birth date and picture are editable, fills the fields and
 * records their origin values. Every text change, dialog result, page change and picture result
 * reruns isInputValid and getSaveButtonVisibility to set the save button and the error layout.
 * Picture selection runs through the photo list, camera and cropper activities, linked by request
 * codes 402, 404 and 403, and a successful save finishes with RESULT_OK.
 */
package com.naver.labs.watch.component.home.setting.watch.profile;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ProfileEditBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.OnBoardingItem;
import com.naver.labs.watch.component.onboard.ProfilePagerAdapter;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.RelationNameDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalThreeItemDialog;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.CommonResponse;
import watch.labs.naver.com.watchclient.model.profile.ProfileData;
import watch.labs.naver.com.watchclient.model.profile.ProfileResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 프로필 정보 수정 화면
 */
public class WatchProfileActivity extends BaseActivity {

    /**
     * Pager of profile images whose first item is the custom photo slot; its photo path is the
     * chosen or loaded picture, and its profile image file is what saveProfile uploads.
     */
    private ProfilePagerAdapter photoAdapter;
    private Call<CommonResponse> updateCall;
    private Call<ProfileResponse> profileCall;

    /**
     * Content URI the camera app writes into; set in openCamera and read back when the result for
     * code 404 arrives.
     */
    private Uri photoUri;

    private String userId;
    /**
     * Null until requestProfile succeeds; while it is null, isInputValid returns false and
     * onFirstPageClick does nothing.
     */
    private ProfileData profileData;
    private ProfileEditBinding binding;

    /**
     * Shared by the back button and the save button, dispatched by view id.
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

    private EditTextWithError.OnEditTextEventListener editTextListener = new EditTextWithError.OnEditTextEventListener() {

        @Override
        public void onTextChanged(String s) {
            // Each text change recomputes both the save button and the error layout, and the same
            // pair of calls follows every other kind of input change.
            binding.saveButton.setEnabled(isInputValid());
            binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());
        }

        @Override
        public void onFuncClick(View v) {

        }

        @Override
        public void onInputClick(View v) {
            Dialog dialog;
            switch (v.getId()) {
                // The et_birthday view opens a date wheel. The chosen date is written into
                // nameEdit, which holds the birth date as "yyyy년 M월 d일", and the wheel starts from
                // that text reformatted to yyyyMMdd.
                case R.id.et_birthday:
                    dialog = new DateWheelPickerDialog(WatchProfileActivity.this
                            , new DateWheelPickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {

                            binding.nameEdit.setText(DateUtil.formatCalendar("yyyy년 M월 d일",calendar));
                            binding.saveButton.setEnabled(isInputValid());
                        }
                    }, DateUtil.parseCompactCalendar( DateUtil.reformatDate("yyyy년 M월 d일", "yyyyMMdd", binding.nameEdit.getText())));
                    break;
                // The relation dialog starts from the current relation text and writes the
                // confirmed name back before revalidating.
                case R.id.et_relation:
                    dialog = new RelationNameDialog(WatchProfileActivity.this
                            , new RelationNameDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String name) {
                            binding.relationEdit.setText(name);
                            binding.saveButton.setEnabled(isInputValid());
                            binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());

                        }
                    }, binding.relationEdit.getText());
                    break;
                default:
                    // Other views open no dialog, so the method returns before show() is reached
                    // with dialog unassigned.
                    return;
            }
            dialog.show();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Page changes matter because isInputValid and getSaveButtonVisibility both read the
        // pager's current item.
        @Override
        public void onPageSelected(int position) {
            binding.saveButton.setEnabled(isInputValid());
            binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    private void loadUserId() {
        Intent intent = getIntent();
        // Same extra key that createIntent writes; null if the activity was started some other
        // way.
        userId = intent.getStringExtra("EXTRA_NAME_WATCH_USER_ID");
    }

    /**
     * 프로필 저장  요청
     */
    private void saveProfile() {
        // As requestProfile fills them, birthdayEdit holds the name and nameEdit the birth date.
        // The birth date is sent back as yyyyMMdd, so "2015년 3월 7일" becomes "20150307".
        final String name = binding.birthdayEdit.getText();
        final String relation = binding.relationEdit.getText();
        final String birth = DateUtil.reformatDate("yyyy년 M월 d일", "yyyyMMdd",binding.nameEdit.getText());

        MultipartBody.Part pictureFile = null;

        // Uses whatever file the adapter reports; if that file does not exist, no picture part is
        // built.
        File profileImgFile = photoAdapter.getProfileImageFile();
        if (profileImgFile.exists()) {
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse(FileUtil.getMimeType(profileImgFile.getAbsolutePath())), profileImgFile);
            // Form field "picture" carries the file under its own name, with a MIME type looked up
            // from its path.
            pictureFile = MultipartBody.Part.createFormData("picture", profileImgFile.getName(), requestBody);
        }

        // the server expects a part even when no picture is sent
        if (pictureFile == null) {
            pictureFile = MultipartBody.Part.createFormData("dummy", "");
        }

        // A repeated save replaces updateCall; the earlier call is cancelled first when isExecuted() is
        // true.
        if (updateCall != null && updateCall.isExecuted()) {
            updateCall.cancel();
        }
        updateCall = getWatchApp().getApiClient()
                .getProfileApi()
                .modifyWatchProfile(userId, name, relation, birth, pictureFile);
        updateCall.enqueue(new WatchCallback<CommonResponse>(this) {

            @Override
            public void onSuccess(Call<CommonResponse> call, Response<CommonResponse> response) {
                // RESULT_OK tells the caller the profile was saved.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void handleError(Response<CommonResponse> response, W1ServerError error) {
                // On error code -20103 the sent relation is recorded as a duplicate for the
                // validator added in initViews, and validate() runs again so the field reflects
                // it. Any other server error leaves the screen unchanged.
                if (error.getErrorCode() == -20103) {
                    binding.relationEdit.setDuplicateRelationShip(relation);
                    binding.relationEdit.validate();
                }
            }

            @Override
            public void onError(Call<CommonResponse> call, Throwable throwable) {

            }
        });
    }

    private void showPermissionDialog() {
        // The dialog body lists camera as the essential permission that is missing.
        String message = getString(R.string.dialog_base_activity_permission_setting_body) + "\n" +
                getString(R.string.dialog_base_activity_permission_setting_essential) +
                "[" + getString(R.string.dialog_base_activity_permission_setting_camera) + "]";
        BaseDialog confirmDialog =
                TitleBodyTwoButtonDialog.create(this, getString(R.string.dialog_base_activity_permission_setting_title),
                        message, getString(R.string.btn_cancel),
                        getString(R.string.dialog_base_activity_permission_setting_btn));
        confirmDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int button) {
                // Any button other than index 0 opens the app settings page, and the dialog is
                // dismissed in every case.
                if (button != 0) {
                    PermissionUtil.openAppSettings(WatchProfileActivity.this);
                }
                dialog.dismiss();
            }
        });
        showDialog(confirmDialog);
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it requests the permission, with
     * the result arriving under code 306. A denial with no rationale to show, as after a permanent
     * denial, reaches the settings dialog from that result.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    306);
            return false;
        }
        return true;
    }

    private void openCamera() {
        // resolveActivity returns null when no app can take the capture intent, and then only a
        // toast is shown.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            // The file is created up front and exposed through the FileProvider authority so the
            // camera app can write into it, which is why both URI grant flags are added.
            File imagePath = FileUtil.createImageFile(getApplicationContext());
            photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.naver.labs.watch.fileprovider", imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // onActivityResult passes the captured photo on to the cropper when code 404 comes
            // back.
            startActivityForResult(intent, 404);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.photo_choose_app_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    public static Intent createIntent(Context context, String watchUserId) {
        Intent intent = new Intent(context, WatchProfileActivity.class);
        intent.putExtra("EXTRA_NAME_WATCH_USER_ID", watchUserId);

        return intent;
    }

    private void openImageCropper(Uri uri) {
        // The cropped image returns under code 403.
        startActivityForResult(
                ImageCropperActivity.createIntent(getApplicationContext(), uri),
                403);
    }

    /**
     * Needs all three fields to validate and the profile to be loaded. For isLawParents users,
     * save stays off on item 0 when the picture URL still contains the adapter's file path and no
     * field changed, or when item 0 has no photo path. For other users, whose picture can't be
     * edited here, only a changed field enables it. For example, a parent who only swipes to a
     * default image at item 2 gets true, since both item-0 checks are skipped.
     */
    private boolean isInputValid() {
        if (binding.birthdayEdit.validate()
                && binding.relationEdit.validate()
                && binding.nameEdit.validate()
                && profileData != null) {

            if(profileData.isLawParents()){
                if (binding.profileImagePager.getCurrentItem() == 0
                        && profileData.getPictureUrl().contains(photoAdapter.getProfileImageFile().toString())
                        && !binding.birthdayEdit.isValueChanged()
                        && !binding.relationEdit.isValueChanged()
                        && !binding.nameEdit.isValueChanged()) {
                    return false;
                }else if (binding.profileImagePager.getCurrentItem() == 0
                        && (photoAdapter.getPhotoPath() == null || photoAdapter.getPhotoPath().length() == 0)) {

                    return false;
                }
            }else {
                if ( !binding.birthdayEdit.isValueChanged()
                        && !binding.relationEdit.isValueChanged()
                        && !binding.nameEdit.isValueChanged()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The error layout shows only when item 0 is selected, no photo path is set and the name field
     * (birthdayEdit) is non-empty. Otherwise it is INVISIBLE, which keeps its space in the layout.
     */
    private int getSaveButtonVisibility() {
        if (binding.profileImagePager.getCurrentItem() == 0) {
            if (photoAdapter.getPhotoPath() == null || photoAdapter.getPhotoPath().length() == 0) {
                if (binding.birthdayEdit.getText().length() > 0) {
                    return View.VISIBLE;
                }
            }
        }
        return View.INVISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Code 402 is the photo list and 403 the cropper. Both store the returned URI string
            // as the adapter's photo path and refresh the button and error layout.
            case 402:
                if (resultCode == RESULT_OK && intent != null) {
                    photoAdapter.setPhotoPath((intent.getData().toString()));
                    binding.saveButton.setEnabled(isInputValid());
                    binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());
                }
                break;
            case 403:
                if (resultCode == RESULT_OK && intent != null) {
                    photoAdapter.setPhotoPath(intent.getData().toString());
                    binding.saveButton.setEnabled(isInputValid());
                    binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());
                }
                break;
            case 404:
                // Code 404 is the camera. The result intent is not read because the photo was
                // already written to photoUri.
                if (resultCode == RESULT_OK && photoUri != null) {
                    openImageCropper(photoUri);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_watch_profile);
        // userId must be read before loadProfile sends it, and initViews must run first because
        // the profile callback uses photoAdapter and the edit fields.
        loadUserId();
        initViews();
        loadProfile();
    }

    private void initViews() {
        binding.navigationBar.tvTitle.setText(R.string.watch_settings_profile_title);
        binding.navigationBar.btnBack.setOnClickListener(clickListener);

        // The first-page click does nothing unless a profile is loaded and isLawParents. With no
        // photo yet it opens the photo list at once. Otherwise it offers album, camera or delete.
        photoAdapter = new ProfilePagerAdapter(this, createProfileImageItems(), new ProfilePagerAdapter.OnFirstPageClickListener() {
            @Override
            public void onFirstPageClick() {
                if(profileData == null || !profileData.isLawParents()){
                    return;
                }
                if (photoAdapter.getPhotoPath() == null) {
                    Intent intent = PhotoListActivity.createIntent(WatchProfileActivity.this);
                    startActivityForResult(intent, 402);
                } else {
                    BaseDialog dialog = VerticalThreeItemDialog.create(WatchProfileActivity.this,
                            getString(R.string.photo_choose_album)
                            , getString(R.string.photo_choose_camera)
                            , getString(R.string.photo_choose_delete_image));
                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            if (button == 0) {
                                Intent intent = PhotoListActivity.createIntent(WatchProfileActivity.this);
                                startActivityForResult(intent,
                                        402);
                            } else if (button == 1) {
                                if (checkCameraPermission()) {
                                    openCamera();
                                }
                            } else if (button == 2) {
                                // Deleting clears the photo path, so on item 0 isInputValid now
                                // returns false and the error layout can appear.
                                photoAdapter.setPhotoPath(null);
                                binding.saveButton.setEnabled(isInputValid());
                                binding.profileErrorLayout.setVisibility(getSaveButtonVisibility());
                            }
                            dialog.dismiss();
                        }
                    });
                    showDialog(dialog);

                }
            }
        });
        // Converts the dimension from pixels to dp by dividing by the system display density; for
        // example 240 px at density 3.0 gives 80.
        photoAdapter.setAvatarSize(
                (int) ((getResources().getDimension(R.dimen.profile_icon_size_watch)) / Resources.getSystem()
                        .getDisplayMetrics()
                        .density));

        // The pager starts on the first item, the custom photo slot.
        photoAdapter.setupPager(binding.profileImagePager);
        photoAdapter.selectPage(0);

        binding.profileImagePager.setOnPageChangeListener(pageChangeListener);

        binding.profileImagePager.setCurrentItem(0);
        binding.birthdayEdit.setOnEditTextEventListener(editTextListener);
        // The duplicate-relation validator is added here, so the -20103 handling in saveProfile
        // has a validator to act on.
        binding.relationEdit.addValidator(binding.relationEdit.duplicateRelationValidator);
        binding.relationEdit.setOnEditTextEventListener(editTextListener);
        binding.nameEdit.setOnEditTextEventListener(editTextListener);
        binding.saveButton.setOnClickListener(clickListener);
    }

    /**
     * Seven items with ids 0 to 6: item 0 uses the camera button image and the rest are default
     * images. requestProfile calls clearExtraItems for profiles that are not isLawParents.
     */
    private List<OnBoardingItem> createProfileImageItems() {
        List<OnBoardingItem> list = new ArrayList<>();
        list.add(new OnBoardingItem(0, R.drawable.btn_ob_camera, R.drawable.btn_ob_camera));
        list.add(new OnBoardingItem(1, R.drawable.img_ob_df_01, R.drawable.img_ob_df_01));
        list.add(new OnBoardingItem(2, R.drawable.img_ob_df_02, R.drawable.img_ob_df_02));
        list.add(new OnBoardingItem(3, R.drawable.img_ob_df_05, R.drawable.img_ob_df_05));
        list.add(new OnBoardingItem(4, R.drawable.img_ob_df_08, R.drawable.img_ob_df_08));
        list.add(new OnBoardingItem(5, R.drawable.img_ob_df_07, R.drawable.img_ob_df_07));
        list.add(new OnBoardingItem(6, R.drawable.img_ob_df_06, R.drawable.img_ob_df_06));

        return list;
    }

    private void loadProfile() {
        requestProfile();
    }

    private void requestProfile() {
        if (profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }

        // The app state is notified before the request goes out.
        getWatchApp().getAppState().onProfileRequested();
        profileCall = getWatchApp().getApiClient()
                .getProfileApi()
                .getMyProfile(userId);
        profileCall.enqueue(new WatchCallback<ProfileResponse>(this) {
            @Override
            public void onSuccess(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                final ProfileData data = response.body().getData();
                profileData=data;
                // Profiles that are not isLawParents get clearExtraItems, no picture edit button,
                // and a read-only name and birth date. The relation stays editable in both
                // branches.
                if(!profileData.isLawParents()){
                    photoAdapter.clearExtraItems();
                }
                // An empty picture URL leaves the photo path null, so onFirstPageClick will open
                // the photo list directly.
                if (!StringUtils.isEmpty(data.getPictureUrl())) {
                    photoAdapter.setPhotoPath(data.getPictureUrl());
                }

                Logger.info("jdoe data.isLawParents()  :  "+data.isLawParents()  );
                if(data.isLawParents()){
                    photoAdapter.setShowEditButton(true);

                    binding.birthdayEdit.getmBinding().editText.setEnabled(true);
                    binding.birthdayEdit.setReadOnly(false);
                    binding.birthdayEdit.setFocuschange(true);

                    binding.nameEdit.getmBinding().editText.setEnabled(true);
                    binding.nameEdit.setFocuschange(true);

                }else{
                    photoAdapter.setShowEditButton(false);

                    binding.birthdayEdit.getmBinding().editText.setEnabled(false);
                    binding.birthdayEdit.setReadOnly(true);
                    binding.birthdayEdit.setFocuschange(false);

                    binding.nameEdit.getmBinding().editText.setEnabled(false);
                    binding.nameEdit.setFocuschange(false);

                }
                // Origin values are set before the text so isValueChanged, used by isInputValid,
                // has the loaded values to compare against. The birth date is converted for
                // display, for example "20150307" becomes "2015년 3월 7일".
                binding.birthdayEdit.setOriginValue(data.getName());
                binding.relationEdit.setOriginValue(data.getRelationName());
                binding.nameEdit.setOriginValue(DateUtil.reformatDate("yyyyMMdd", "yyyy년 M월 d일", data.getBirth()));

                binding.birthdayEdit.setText(data.getName());
                binding.relationEdit.setText(data.getRelationName());
                binding.nameEdit.setText(DateUtil.reformatDate("yyyyMMdd", "yyyy년 M월 d일", data.getBirth()));


            }

            @Override
            public void handleError(Response<ProfileResponse> response, W1ServerError error) {
                // Server errors on loading only show the server's message; the fields stay empty
                // and profileData stays null.
                Toast.makeText(WatchProfileActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Call<ProfileResponse> call, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each call is cancelled only if it was executed.
        if (profileCall != null && profileCall.isExecuted()) {
            profileCall.cancel();
        }
        if (updateCall != null && updateCall.isExecuted()) {
            updateCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 306 matches checkCameraPermission. A grant opens the camera at once, and a
            // denial with no rationale to show offers the settings dialog. A denial that still has
            // a rationale does nothing.
            case 306: {
                if (PermissionUtil.isAllGranted(grantResults)) {
                    openCamera();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showPermissionDialog();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }
}
