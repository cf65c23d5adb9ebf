/*
 * Collects a parent's profile picture, name and phone number, registers the account with the
 * server, and advances onboarding only after the server accepts it. Pager page 0 holds a photo
 * picked from the gallery or taken with the camera and then cropped; pages 1 to 4 show preset
 * drawables. onTextChanged re-evaluates the Next button whenever the page, photo or text changes.
 * Next calls the overridden proceedToNextStep, which validates the name and calls join with the
 * stored OAuth provider and token, the push token and an optional picture file. A successful join
 * saves the session and then invokes the base proceedToNextStep.
 */
package com.naver.labs.watch.component.onboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ProfilePickerBaseBinding;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalThreeItemDialog;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.preference.WatchUserPreference;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.auth.JoinResponse;
import watch.labs.naver.com.watchclient.model.auth.TokenData;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class ParentInfoFragment extends OnBoardingFragment implements View.OnClickListener,
    EditTextWithError.OnEditTextEventListener {

    protected final String logTag = ParentInfoFragment.class.getSimpleName();

    private ProfilePickerBaseBinding binding;
    private ProfilePagerAdapter photoAdapter;

    /**
     * Latest join request; an executed one is cancelled before a new join is sent.
     */
    private Call<JoinResponse> joinCall;
    /**
     * Content URI handed to the camera as its output target; after a 404 result it is passed to
     * the cropper.
     */
    private Uri photoUri;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.info("DEV_android  " + logTag);
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "parent-info");
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_parent_info, container, false);

        photoAdapter =
                new ProfilePagerAdapter(
                        getContext(),
                        createItems(),
                        new ProfilePagerAdapter.OnFirstPageClickListener() {
                            @Override
                            public void onFirstPageClick() {

                                // With no photo yet, tapping page 0 goes straight to the gallery;
                                // once a photo exists, a three-choice dialog appears instead.
                                if (photoAdapter.getPhotoPath() == null) {
                                    Intent intent = PhotoListActivity.createIntent(getContext());
                                    startActivityForResult(intent, 402);
                                } else {

                                    final BaseDialog dialog =
                                            VerticalThreeItemDialog.create(
                                                    getContext(),
                                                    getString(R.string.photo_choose_album),
                                                    getString(R.string.photo_choose_camera),
                                                    getString(R.string.photo_choose_delete_image));

                                    dialog.setOnButtonClickListener(
                                            new BaseDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(Dialog dialog, int buttonIndex) {

                                                    if (buttonIndex == 0) { // 앨범보기 클릭
                                                        Intent intent = PhotoListActivity.createIntent(getContext());
                                                        startActivityForResult(intent, 402);
                                                    } else if (buttonIndex
                                                            == 1) { // 카메라 촬영하기 클릭
                                                        // Without camera permission, a 306 request goes out
                                                        // instead, and onRequestPermissionsResult launches
                                                        // the camera if it is granted.
                                                        if (checkCameraPermission()) {
                                                            launchCamera();

                                                        }
                                                    } else if (buttonIndex == 2) { // 사진 삭제하기 클릭
                                                        // Clearing the path and re-running onTextChanged
                                                        // disables Next while page 0 is selected.
                                                        photoAdapter.setPhotoPath(null);
                                                        onTextChanged(null);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            });
                                    showDialog(dialog);
                                }
                            }
                        });

        photoAdapter.setupPager(binding.profilePager);
        // Page 0 is selected first, and Next stays disabled below until onTextChanged finds a
        // valid state.
        photoAdapter.selectPage(0);

        // The phone field gets its own mobile number validator, but onTextChanged checks only the
        // name field.
        binding.phoneNumberEdit.addValidator(binding.phoneNumberEdit.mobileNumberValidator);

        // Both fields report edits through onTextChanged, which keeps the Next button current.
        binding.nameEdit.setOnEditTextEventListener(this);
        binding.phoneNumberEdit.setOnEditTextEventListener(this);

        binding.nextButton.setEnabled(false);
        binding.nextButton.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);

        binding.profilePager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int value) {
                    }

                    @Override
                    public void onPageScrolled(int position, float offset, int offsetPixels) {
                        hideKeyboard();
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The current page decides whether a photo is required, so the button
                        // state is recomputed on every page change.
                        hideKeyboard();
                        onTextChanged(null);

                    }
                });

        binding.profilePager.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            hideKeyboard();
                        }
                        // Returning false lets the pager still handle the touch and the swipe.
                        return false;
                    }
                });
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 402: // 갤러리에서 이미지 선택
                // 402 and 403 both deliver the image as the result's data URI, which is stored as
                // the photo path string.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    photoAdapter.setPhotoPath(data.getData().toString());
                    onTextChanged(null);
                }

                break;
            // 403 is the cropper's result, started by cropImage after a camera shot.
            case 403:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    photoAdapter.setPhotoPath(data.getData().toString());
                    onTextChanged(null);
                }
                break;

            case 404:
                // The camera's result data is not used. The image is at photoUri, which goes to
                // the cropper so that its 403 result becomes the photo.
                if (resultCode == Activity.RESULT_OK) {
                    if (photoUri != null) {
                        cropImage(photoUri);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void launchCamera() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity gives null when no app can take pictures; a toast is shown in that case.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {

            File photoFile = FileUtil.createImageFile(getContext());
            // FileProvider turns the new file into a content URI, and the two flags below let the
            // camera app write to it and read it.
            photoUri =
                    FileProvider.getUriForFile(getContext(), "com.naver.labs.watch.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(takePictureIntent, 404);

        } else {
            Toast.makeText(
                    getContext(), getString(R.string.photo_choose_app_error), Toast.LENGTH_LONG).show();
        }
    }

    private void cropImage(Uri uri) {
        Intent intent = ImageCropperActivity.createIntent(getContext(), uri);
        startActivityForResult(intent, 403);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // A granted result opens the camera; a denial offers the app settings.
            case 306:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    launchCamera();
                } else {
                    showCameraPermissionDialog();
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onInputClick(View view) {
    }

    @Override
    public void onTextChanged(String text) {

        boolean enabled = true;

        int visibility = View.INVISIBLE;

        // Example: on page 0 with no photo and the name "ab", enabled becomes false and the error
        // layout shows. On page 3, only the name's validity decides enabled, and the error layout
        // stays hidden.
        if (binding.profilePager.getCurrentItem() == 0) {

            // An empty path counts as no photo, the same as null.
            if (photoAdapter.getPhotoPath() == null || photoAdapter.getPhotoPath().length() == 0) {
                enabled = false;
                visibility = View.VISIBLE;
            }
        }

        if (!binding.nameEdit.validate()) {
            enabled = false;
        }

        binding.nextButton.setEnabled(enabled);
        // The error layout shows only when some name has been entered and page 0 still lacks a
        // photo.
        binding.errorLayout.setVisibility(
                (binding.nameEdit.getText().length() <= 0 || visibility == View.INVISIBLE)
                        ? View.INVISIBLE
                        : View.VISIBLE);
    }

    @Override
    public void onFuncClick(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                proceedToNextStep();
                // Disabling the button after the call blocks a second tap while join is in flight;
                // onTextChanged can enable it again.
                binding.nextButton.setEnabled(false);
                break;
            case R.id.cl_root:
                hideKeyboard();
                break;
        }
    }

    /**
     * Index 0 is the camera slot, the page that onTextChanged treats as needing a photo; indexes 1
     * to 4 are preset images.
     */
    private List<OnBoardingItem> createItems() {
        List<OnBoardingItem> items = new ArrayList<>();

        items.add(new OnBoardingItem(0, R.drawable.btn_ob_camera, R.drawable.btn_ob_camera));
        items.add(new OnBoardingItem(1, R.drawable.img_ob_df_03, R.drawable.img_ob_df_03));
        items.add(new OnBoardingItem(2, R.drawable.img_ob_df_04, R.drawable.img_ob_df_04));
        items.add(new OnBoardingItem(3, R.drawable.img_ob_df_09, R.drawable.img_ob_df_09));
        items.add(new OnBoardingItem(4, R.drawable.img_ob_df_10, R.drawable.img_ob_df_10));
        return items;
    }

    @Override
    protected void proceedToNextStep() {
        if (!binding.nameEdit.validate()) {
            binding.nextButton.setEnabled(false);
            return;
        }
        join(binding.nameEdit.getText(), binding.phoneNumberEdit.getText());
    }

    private boolean checkCameraPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                getContext(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The fragment asks, so the 306 result comes back to it.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 306);
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        if (getActivity() != null
                && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void showCameraPermissionDialog() {

        final String title = getString(R.string.dialog_base_activity_permission_setting_title);
        // The body reads: the setting body, a line break, the essential notice, then the camera
        // permission name in brackets.
        String contents = getString(R.string.dialog_base_activity_permission_setting_body) +
                "\n" + getString(R.string.dialog_base_activity_permission_setting_essential);
        String name = "[" + getString(R.string.dialog_base_activity_permission_setting_camera) + "]";
        contents += name;

        final BaseDialog dialog = TitleBodyTwoButtonDialog.create(getActivity(), title, contents,
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which) {
                // any button other than cancel opens the app settings
                if (which != 0) {
                    PermissionUtil.openAppSettings(getActivity());
                }
                dialog.dismiss();
            }
        });
        showDialog(dialog);

    }

    private void join(String name, String phoneNumber) {
        binding.errorText.setVisibility(View.GONE);
        WatchUserPreference userPreference = WatchApp.getInstance().getAuthManager();

        String authMethod = userPreference.getOAuthProvider();
        String oauthToken = userPreference.getOAuthToken();

        // Without a stored OAuth provider and token, the activity is closed instead of sending the
        // request.
        if (StringUtils.isEmpty(authMethod) || StringUtils.isEmpty(oauthToken)) {
            finishActivity();
            return;
        }

        String firebaseToken = WatchApp.getInstance().getPushManager().getPushToken();

        MultipartBody.Part picture = null;
        // A picture part is built only if the profile image file exists; otherwise picture is
        // passed as null.
        File file = photoAdapter.getProfileImageFile();

        if (file.exists()) {
            // The part's media type comes from FileUtil.getMimeType for the file path, and the
            // part is sent under the form field "picture" with the file's own name.
            String mimeType = FileUtil.getMimeType(file.getAbsolutePath());
            MediaType mediaType = MediaType.parse(mimeType);
            RequestBody requestFile = RequestBody.create(mediaType, file);
            picture = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        }

        if (joinCall != null && joinCall.isExecuted()) {
            joinCall.cancel();
        }
        joinCall = WatchApp
                .getInstance()
                .getApiClient()
                .getAuthService()
                .join(authMethod, oauthToken,
                        name, firebaseToken,
                        1, 1, 1, 1,
                        1, picture);
        // The callback is a field, so every join reuses the same WatchCallback instance.
        joinCall.enqueue(joinCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private WatchCallback<JoinResponse> joinCallback = new WatchCallback<JoinResponse>(getContext()) {

        @Override
        public void handleError(Response<JoinResponse> apiResponse, W1ServerError serverError) {

            // Only error code -7 is handled, by finishing the activity. Other server errors leave
            // the screen as it is, with Next disabled until onTextChanged runs again.
            if (serverError.getErrorCode() == -7) {
                WatchApp.getInstance().getAuthManager().isEmpty();
                finishActivity();
            }
        }

        @Override
        public void onSuccess(Call<JoinResponse> call, Response<JoinResponse> response) {

            // The session is saved from the response's TokenData (token, tid, user id and type)
            // before the step advances.
            TokenData token = response.body().getData();
            WatchApp.getInstance().getAuthManager().saveSession(token.getToken(), token.getTid(), token.getUserId(), token.getType());

            WatchApp.getInstance().getDeviceInfo().logEvent("parent-info", "onboarding", "parent_info_next");

            // ParentInfoFragment.super calls the base proceedToNextStep; calling the override here
            // would validate and join again instead of advancing.
            ParentInfoFragment.super.proceedToNextStep();

        }

        @Override
        public void onError(Call<JoinResponse> call, Throwable t) {

            // Network failures log the stack trace and show the exception message in a long toast.
            Logger.warn(Log.getStackTraceString(t));
            Toast.makeText(ParentInfoFragment.this.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
        }
    };
}
