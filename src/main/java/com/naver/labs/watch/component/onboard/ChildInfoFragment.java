/*
 * Collects a child's name, relation, birthday and profile picture during onboarding and sends them
 * in a multipart pairing request. When the view is created, it prefills name and birthday from the
 * start data in the arguments and asks the server whether an earlier relation exists. If one does,
 * a dialog offers to reuse it: the earlier picture is downloaded into a cache file and the earlier
 * values are submitted. Otherwise the Next button submits the form, and the shared text listener
 * keeps that button enabled or disabled. A successful pairing sets the last tab and passes the
 * returned watch user id to the inherited listener.
 */
package com.naver.labs.watch.component.onboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.ChildBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.photo.ImageCropperActivity;
import com.naver.labs.watch.component.photo.PhotoListActivity;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.component.view.dialog.RelationNameDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.component.view.dialog.VerticalThreeItemDialog;
import com.naver.labs.watch.config.AppConfig;
import com.naver.labs.watch.util.AppUtils;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.pairing.PairingResponse;
import watch.labs.naver.com.watchclient.model.pairing.PairingStartData;
import watch.labs.naver.com.watchclient.model.previous.PreviousData;
import watch.labs.naver.com.watchclient.model.previous.CheckPreviousResponse;

/**
 * All form state lives in fields because results arrive through onActivityResult, permission
 * callbacks, dialogs and Retrofit callbacks, and each of these reads the binding and adapter
 * created in onCreateView.
 */
public class ChildInfoFragment extends OnBoardingFragment {
    /**
     * Only used in the creation log line.
     */
    protected final String TAG = ChildInfoFragment.class.getSimpleName();

    /**
     * Defaults to 1 in onCreate and is overridden from the arguments; the shown code only logs it.
     */
    private int mCallerStepOrdinal;

    private ChildBinding mBinding;

    /**
     * Read from the arguments and sent with both the previous-relation check and the pairing
     * request; null when the argument is absent.
     */
    private String mTransactionId;

    private ProfilePagerAdapter mProfileIconAdapter;

    /**
     * Set just before the camera is launched and read back when request code 404 returns, because
     * the camera writes into this URI.
     */
    private Uri mCameraUri;
    private PairingStartData mPairingStartData;
    /**
     * Kept by showRefreshDialog so ProfileLoadTask.onPostExecute can submit it after the picture
     * download finishes.
     */
    private PreviousData mPreviousData;

    /**
     * Seeds the date picker; null until a date is picked or parsed from the prefilled birthday.
     */
    private Calendar mSelectedCalendar = null;

    /**
     * Kept so an executed call can be cancelled before a new submit and in onDestroyView.
     */
    private Call<PairingResponse> mPairingCall;
    private Call<CheckPreviousResponse> mCheckPreviousCall;


    /**
     * When true, it lifts the missing-picture rule in onTextChanged, but the field error and empty
     * checks still apply.
     */
    private boolean isCheck = false;
    /**
     * Set from the server's previous-relation answer and passed only by applyPreviousData;
     * choosing the other refresh-dialog button resets it to false.
     */
    private boolean mCheckPrevious = false;

    /**
     * The initializer is replaced in onCreateView by a path in the app cache directory, which is
     * the file the previous picture is saved to and uploaded from.
     */
    private String mPhotoPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/profile.png";

    /**
     * Shared by the three input fields and also called with null to recompute the Next button;
     * onTextChanged never reads its argument.
     */
    private EditTextWithError.OnEditTextEventListener mEditTextListener = new EditTextWithError.OnEditTextEventListener() {
        @Override
        public void onInputClick(View v) {
            // Stays unassigned only on the early return, so show() runs just for the birthday and
            // relation fields.
            final Dialog dialog;
            if (v.getId() == R.id.et_birthday) {
                dialog = new DateWheelPickerDialog(getContext(), new DateWheelPickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        // For 7 March 2015 the field shows 2015.03.07 while the tag holds
                        // 20150307, and the tag is what gets submitted.
                        mBinding.etBirthday.setText(DateUtil.formatCalendar("yyyy.MM.dd", calendar));
                        mBinding.etBirthday.setTag(DateUtil.formatCalendar("yyyyMMdd", calendar));
                        // Stored so that reopening the picker starts at the chosen date.
                        mSelectedCalendar = calendar;
                    }
                }, mSelectedCalendar, 18, 7);
            } else if (v.getId() == R.id.et_relation) {
                dialog = new RelationNameDialog(getContext(), new RelationNameDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String name) {
                        mBinding.etRelation.setText(name);

                    }
                }, null);
            } else {
                return;
            }
            dialog.show();
        }

        @Override
        public void onFuncClick(View v) {
        }

        @Override
        public void onTextChanged(String s) {
            // Starts enabled, and each rule below can only turn it off, except isCheck, which
            // restores it after the picture rule but before the field rules.
            boolean isActive = true;
            boolean isExist = true;

            int position = mBinding.vpProfile.getCurrentItem();

            // Page 0 is the camera slot, so it counts as complete only once a picture path is set;
            // pages 1 to 6 are default avatars and always count.
            if (position == 0 && (mProfileIconAdapter.getPhotoPath() == null || mProfileIconAdapter.getPhotoPath().length() == 0)) {
                isExist = false;
                isActive = false;
            }

            if (isCheck) {
                isActive = true;
            }

            // The field rules run after isCheck, so errors or empty fields disable Next even when
            // isCheck is set.
            if (mBinding.etName.hasError() || mBinding.etRelation.hasError() || mBinding.etBirthday.hasError()) {
                isActive = false;
            }
            if (mBinding.etName.isEmpty() || mBinding.etRelation.isEmpty() || mBinding.etBirthday.isEmpty()) {
                isActive = false;
            }

            // A name of exactly six characters is checked again with validate(); other lengths
            // rely only on hasError and isEmpty.
            if (mBinding.etName.getText().length() == 6 && !mBinding.etName.validate()) {
                isActive = false;
            }

            Logger.info("devlog isCheck  :  " + isActive + "  mProfileIconAdapter.getProfile()  : " + mProfileIconAdapter.getPhotoPath());


            // Every path that can make the form complete, such as a field edit, a page change, a
            // picture pick, a picture delete or a failed request, calls this method so the button
            // follows.
            mBinding.btnNext.setEnabled(isActive);


            // For the name "Mina" on page 0 with no picture, Next is off and the hint shows; after
            // swiping to page 2, isExist is true and the hint hides.
            mBinding.tvProfileHint.setVisibility(mBinding.etName.getText().length() <= 0 || isExist ? View.INVISIBLE : View.VISIBLE);
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener
            = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame; hideKeyboard does nothing when no view has focus.
            hideKeyboard();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.info("devlog position  :  " + position + "  mProfileIconAdapter.getProfile()  : " + mProfileIconAdapter.getPhotoPath());
            hideKeyboard();
            // Moving onto or off the camera slot changes the picture rule, so the button is
            // recomputed.
            mEditTextListener.onTextChanged(null);
        }
    };

    /**
     * Item 0 is the camera/upload slot that onTextChanged treats as needing a photo. The order of
     * the rest sets the order of the default avatars.
     */
    private List<OnBoardingItem> buildProfileItems() {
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

    /**
     * Each step is null-guarded because it can run before attachment, after detachment, or when
     * nothing holds focus.
     */
    private void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }


    private void showPermissionDialog() {
        // The body joins the generic settings text, the essential-permission line and the camera
        // permission name in brackets.
        String body = getString(R.string.dialog_base_activity_permission_setting_body)
                + "\n" + getString(R.string.dialog_base_activity_permission_setting_essential)
                + "[" + getString(R.string.dialog_base_activity_permission_setting_camera) + "]";

        final BaseDialog dialog = TitleBodyTwoButtonDialog.create(getActivity(),
                getString(R.string.dialog_base_activity_permission_setting_title),
                body,
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog d, int which) {
                // Any index other than 0 opens the app settings, and every press dismisses the
                // dialog.
                if (which != 0) {
                    PermissionUtil.openAppSettings(getActivity());
                }
                d.dismiss();
            }
        });

        showDialog(dialog);
    }

    /**
     * Starts the camera only when some app can handle the capture intent; otherwise it shows a
     * toast and leaves mCameraUri unchanged.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go

            File file = FileUtil.createImageFile(getContext());
            // The file from FileUtil is shared through FileProvider. The authority must match a
            // provider the app declares, or getUriForFile throws.
            mCameraUri = FileProvider.getUriForFile(getContext(), "com.naver.labs.watch.fileprovider", file);
            // With EXTRA_OUTPUT the camera writes into this URI, so the 404 result is read from
            // mCameraUri rather than from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            // Without these grants the camera app could not write into the app's content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 404);


        } else {
            Toast.makeText(getContext(), getString(R.string.photo_choose_app_error), Toast.LENGTH_LONG).show();
        }
    }

    private void startCrop(Uri sourceUri) {
        // The cropper's result comes back with code 403, and its data URI becomes the photo path.
        startActivityForResult(ImageCropperActivity.createIntent(getContext(), sourceUri), 403);
    }

    /**
     * Submits the earlier child's name, birthday and relation with the downloaded picture, if any,
     * after the user accepts the refresh dialog.
     */
    private void applyPreviousData(PreviousData previousData) {

        mBinding.tvSubmitNotice.setVisibility(View.GONE);

        String nickname = previousData.getName();
        String birthDay = previousData.getBirth();
        String parentalTitle = previousData.getRelationName();

        Logger.info("devlog mPreviousData.getPictureUri()   :  " + previousData.getPictureUri());

        MultipartBody.Part image = null;

        // ProfileLoadTask writes this file just before, or deletes it on a failed download, so
        // exists() tells whether a picture came back.
        File file = new File(mPhotoPath);

        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtil.getMimeType(file.getAbsolutePath())), file);
            image = MultipartBody.Part.createFormData("picture", file.getName(), requestBody);

        }
        // the server expects a part even when no picture is sent
        if (image == null) {
            image = MultipartBody.Part.createFormData("dummy", "");
        }

        Logger.info("devlog picture   :  " + image);


        // Cancelling the earlier executed call keeps its callback from firing after this new
        // request replaces it.
        if (mPairingCall != null && mPairingCall.isExecuted()) {
            mPairingCall.cancel();
        }

        // mCheckPrevious is true here, because this path is reached only from the refresh dialog,
        // which is shown only after the check reports an earlier relation.
        mPairingCall = WatchApp.getInstance().getApiClient().getPairingApi()
                .doPairingAsLawParent(mTransactionId, "nn", "cc", 1111,
                        parentalTitle, nickname, birthDay, mCheckPrevious, image);

        mPairingCall.enqueue(new WatchCallback<PairingResponse>(getContext()) {
            @Override
            public void onSuccess(Call<PairingResponse> call, Response<PairingResponse> response) {

                // The watch user id from the response is what gets passed on to the next
                // onboarding step.
                String watchId = response.body().getData().getWatchUserId();

                // With no listener attached, the result is dropped and the last tab is not changed
                // either.
                if (listener != null) {
                    WatchApp.getInstance().getAuthManager().setLastTab("DashboardFragment");
                    listener.onTransactionIdReceived(watchId);
                }
            }

            // Network failures are ignored on this path, so the screen stays as it is.
            @Override
            public void onError(Call<PairingResponse> call, Throwable t) {

            }

            // The server's message is shown, and confirming it finishes the whole activity.
            @Override
            public void handleError(Response<PairingResponse> response, W1ServerError error) {

                final BaseDialog dialog = OneButtonDialog.create(getContext(),
                        error.getErrorMessage(),
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog d, int which) {
                        finishActivity();
                    }
                });
                showDialog(dialog);
            }
        });
    }

    private void showRefreshDialog(PreviousData previousData) {

        // Stored for ProfileLoadTask, which submits it once the picture download ends.
        mPreviousData = previousData;

        String nickname = mPreviousData.getName();

        String body = getString(R.string.dialog_refresh_data_desc);
        String cancel = getString(R.string.dialog_refresh_data_btn_left);
        String confirm = getString(R.string.dialog_refresh_data_btn_right);
        String picturUri = mPreviousData.getPictureUri();

        final BaseDialog dialog = TitleBodyTwoButtonDialog.create(getContext(),
                nickname,
                body,
                cancel,
                confirm,
                picturUri);

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog d, int which) {

                // Index 0 downloads the earlier picture and then submits the earlier data; any
                // other index clears mCheckPrevious and leaves the form for manual entry.
                if (which == 0) {
                    new ProfileLoadTask().execute(picturUri);
                } else {
                    mCheckPrevious = false;
                }

                d.dismiss();
            }
        });

        showDialog(dialog);
    }

    /**
     * Runs fetchBitmap on a background thread because Glide's get() blocks; onPostExecute then
     * runs on the main thread, where the pairing request is built.
     */
    private class ProfileLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            String imageUrl = params[0];

            try {
                // Any failure, including a failed or interrupted load, is printed and leaves the
                // bitmap null.
                bitmap = fetchBitmap(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                saveBitmap(bitmap, mPhotoPath);
            } else {
                // Deleting the file keeps a profile.png left from an earlier run from being
                // uploaded as this child's picture.
                new File(mPhotoPath).delete();
            }
            // The submit goes ahead whether or not the picture loaded; without a file,
            // applyPreviousData sends the placeholder part.
            applyPreviousData(mPreviousData);

        }
    }


    /**
     * Builds a Glide request for the URL and blocks until a bitmap sized for 100 by 100 pixels is
     * ready, so it must not run on the main thread.
     */
    private Bitmap fetchBitmap(String imageUrl) throws ExecutionException, InterruptedException {
        AppConfig cfg = WatchApp.getInstance().getConfig();

        DrawableTypeRequest loader;

        // A null URL, or one outside the configured server, takes the plain load without headers.
        if (imageUrl != null && imageUrl.startsWith(cfg.getServerUrl())) {
            // W1 서버 이미지

            String appVersion = AppUtils.getVersionName(getContext());
            String osVersion = AppUtils.getOsVersion();
            String deviceId = AppUtils.getClientId(getContext());

            // Authorization Key 생성
            String authorizationKey = WatchApp.getInstance().getAuthManager().getWatchTag();

            // Header
            LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
            // The client type, app version, API version, client id, OS version and the auth
            // manager's tag are sent so the server accepts the image request.
            headersBuilder.addHeader("X-W1-CTYPE", WatchApp.getInstance().getConfig().getStore());
            headersBuilder.addHeader("X-W1-CVER", appVersion);
            headersBuilder.addHeader("X-W1-APIVER", WatchApp.getInstance().getConfig().getApiVersion());
            headersBuilder.addHeader("X-W1-CID", deviceId);
            headersBuilder.addHeader("X-W1-OSVER", osVersion);
            headersBuilder.addHeader("Authorization", authorizationKey);
            LazyHeaders headers = headersBuilder.build();

            GlideUrl glideUrl = new GlideUrl(imageUrl, headers);
            loader = Glide.with(getActivity()).load(glideUrl);
        } else {
            loader = Glide.with(getActivity()).load(imageUrl);
        }

        // get() waits on Glide's future and throws ExecutionException when the load fails;
        // ProfileLoadTask catches it.
        return (Bitmap) loader.asBitmap().into(100, 100).get();
    }

    /**
     * Called only from the Next button once all three fields validate; it logs the caller step and
     * then submits the form.
     */
    private void isDialogShowing() {
        Logger.info("devlog mCallerStepOrdinal  :  " + mCallerStepOrdinal);

        clearActivityTimer();
    }

    /**
     * Sends the typed form values and the adapter's picture in a pairing request with the
     * previous-relation flag set to false.
     */
    private void clearActivityTimer() {

        // Hides the submit notice as soon as the request is sent.
        mBinding.tvSubmitNotice.setVisibility(View.GONE);

        String nickname = mBinding.etName.getText();
        // The birthday is sent from the tag, for example 20150307, not from the displayed
        // 2015.03.07.
        String birthDay = (String) mBinding.etBirthday.getTag();
        String parentalTitle = mBinding.etRelation.getText();

        MultipartBody.Part image = null;

        // Without an existing picture file, image stays null, and the request is built with no
        // picture part.
        File file = mProfileIconAdapter.getProfileImageFile();

        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtil.getMimeType(file.getAbsolutePath())), file);
            image = MultipartBody.Part.createFormData("picture", file.getName(), requestBody);
        }

        // Same cancel-before-replace rule as in applyPreviousData.
        if (mPairingCall != null && mPairingCall.isExecuted()) {
            mPairingCall.cancel();
        }

        mPairingCall = WatchApp.getInstance().getApiClient().getPairingApi()
                .doPairingAsLawParent(mTransactionId, "nn", "cc", 1111,
                        parentalTitle, nickname, birthDay, false, image);
        mPairingCall.enqueue(new WatchCallback<PairingResponse>(getContext()) {
            @Override
            public void onSuccess(Call<PairingResponse> call, Response<PairingResponse> response) {

                String watchId = response.body().getData().getWatchUserId();


                // Only the form path logs the analytics event; the previous-data path skips it.
                if (listener != null) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("kid-info", "onboarding", "kid_info_next", "legal");

                    Logger.info("devlog ChildFragment  watchUserId    :  " + watchId);
                    WatchApp.getInstance().getAuthManager().setLastTab("DashboardFragment");
                    listener.onTransactionIdReceived(watchId);
                }

            }

            // Recomputing re-enables Next when the form is still complete, so the user can retry
            // after a network failure.
            @Override
            public void onError(Call<PairingResponse> call, Throwable t) {
                mEditTextListener.onTextChanged(null);
            }

            // The button is recomputed before the activity finishes, as the dialog is confirmed.
            @Override
            public void handleError(Response<PairingResponse> response, W1ServerError error) {
                final BaseDialog dialog = OneButtonDialog.create(getContext(),
                        error.getErrorMessage(),
                        getString(R.string.btn_confirm));
                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog d, int which) {
                        mEditTextListener.onTextChanged(null);
                        finishActivity();
                    }
                });
                showDialog(dialog);
            }
        });
    }

    /**
     * Wires the pager, the fields and the Next button, prefills from the start data, and then
     * starts the previous-relation check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_child, container, false);
        // Both ProfileLoadTask and applyPreviousData read this cache path.
        mPhotoPath = getContext().getCacheDir().getAbsolutePath() + "/profile.png";
        mProfileIconAdapter = new ProfilePagerAdapter(getContext(), buildProfileItems(), new ProfilePagerAdapter.OnFirstPageClickListener() {
            @Override
            public void onFirstPageClick() {
                // Without a picture, tapping the camera slot goes straight to the album; with one,
                // a chooser offers album, camera or delete.
                if (mProfileIconAdapter.getPhotoPath() == null) {
                    Intent intent = PhotoListActivity.createIntent(getContext());
                    startActivityForResult(intent, 402);
                } else {
                    BaseDialog dialog = VerticalThreeItemDialog.create(getContext(),
                            getString(R.string.photo_choose_album),
                            getString(R.string.photo_choose_camera),
                            getString(R.string.photo_choose_delete_image));
                    dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog d, int which) {
                            // 0 : Select from album, 1: launch camera, 2: delete image
                            if (which == 0) {
                                Intent intent = PhotoListActivity.createIntent(getContext());
                                startActivityForResult(intent, 402);
                            } else if (which == 1) {
                                // When permission is missing, checkCameraPermission requests it,
                                // and the camera then starts from onRequestPermissionsResult
                                // instead.
                                if (checkCameraPermission()) {
                                    launchCamera();
                                }
                            } else if (which == 2) {
                                // Clearing the path makes page 0 incomplete again, so the Next
                                // button is recomputed.
                                mProfileIconAdapter.setPhotoPath(null);
                                if (mProfileIconAdapter.getPhotoPath() == null) {
                                    mEditTextListener.onTextChanged(null);
                                }
                            }
                            d.dismiss();
                        }
                    });
                    showDialog(dialog);

                }
            }
        });
        // The pager starts on the camera slot, so at first the picture rule applies.
        mProfileIconAdapter.setupPager(mBinding.vpProfile);
        mProfileIconAdapter.selectPage(0);
        mBinding.vpProfile.setOnPageChangeListener(mPageChangeListener);
        mBinding.vpProfile.setCurrentItem(0);
        mBinding.vpProfile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                }
                // Returning false lets the pager still handle the touch for swiping.
                return false;
            }
        });

        mBinding.etName.setOnEditTextEventListener(mEditTextListener);
        mBinding.etRelation.setOnEditTextEventListener(mEditTextListener);
        mBinding.etBirthday.setOnEditTextEventListener(mEditTextListener);

        // Must run after the adapter is built, since onTextChanged reads it; with empty fields
        // this first pass disables Next.
        mEditTextListener.onTextChanged(null);

        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next is disabled on both branches so a second tap cannot send another request.
                // It is enabled again through onTextChanged, on a network error or on the next
                // text change.
                if (mBinding.etName.validate() && mBinding.etRelation.validate() && mBinding.etBirthday.validate()) {
                    // All three fields are valid, so the form is submitted.
                    isDialogShowing();
                    v.setEnabled(false);

                } else {
                    v.setEnabled(false);
                }

            }
        });

        mBinding.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Without start data in the arguments, the fields start empty.
        if (mPairingStartData != null) {
            mBinding.etName.setText(mPairingStartData.getName());
            // An 8-character birth such as 20150307 is shown as 2015.03.07; any other length is
            // shown unchanged, while the tag always keeps the raw value.
            String birthDay = mPairingStartData.getBirth().length() == 8 ?
                    mPairingStartData.getBirth().substring(0, 4) + "." + mPairingStartData.getBirth().substring(4, 6) + "." + mPairingStartData.getBirth().substring(6, 8)
                    : mPairingStartData.getBirth();
            // Parsed so that the date picker opens at the prefilled birthday.
            mSelectedCalendar = DateUtil.parseCompactCalendar(mPairingStartData.getBirth());
            mBinding.etBirthday.setText(birthDay);
            mBinding.etBirthday.setTag(mPairingStartData.getBirth());
        }

        // Runs on each view creation, after the prefill, so an accepted refresh dialog submits the
        // earlier data instead of the form.
        checkPreviousRelation();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // An album pick sets the picture path and recomputes the button.
            case 402:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mProfileIconAdapter.setPhotoPath(data.getData().toString());
                    mEditTextListener.onTextChanged(null);
                }
                break;
            case 404:
                // A successful capture is sent to the cropper; the returned data is ignored
                // because the photo is at mCameraUri.
                if (resultCode == Activity.RESULT_OK && mCameraUri != null) {
                    startCrop(mCameraUri);
                }
                break;
            case 403:
                // The cropped image's URI replaces the picture path.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mProfileIconAdapter.setPhotoPath(data.getData().toString());
                }
                break;
            default:
                // Any other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 306 matches the camera request in checkCameraPermission; granting starts the
            // camera, and refusing offers the settings dialog.
            case 306:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    launchCamera();
                } else {
                    showPermissionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only when the camera permission is already granted; otherwise it starts the
     * request and returns false, and the flow continues in onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 306);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes the bitmap as a PNG to the given path; errors are printed and the method returns
     * normally.
     */
    public void saveBitmap(Bitmap bitmap, String photoPath) {
        File saveFile = new File(photoPath);
        FileOutputStream fos = null;

        try {
            // Has no effect when the file exists; the stream below truncates it anyway.
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so the file handle is released even when
            // compression throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether this transaction has an earlier relation and, if so, offers to reuse
     * it.
     */
    private void checkPreviousRelation() {

        Logger.info("devlog mTransactionId  :  " + mTransactionId);
        // Any earlier executed check is cancelled so only the latest answer is handled.
        if (mCheckPreviousCall != null && mCheckPreviousCall.isExecuted()) {
            mCheckPreviousCall.cancel();
        }

        mCheckPreviousCall = WatchApp.getInstance().getApiClient().getPairingApi().checkPreviousRelation(0,mTransactionId);


        mCheckPreviousCall.enqueue(new WatchCallback<CheckPreviousResponse>(getContext()) {

            @Override
            public void onSuccess(Call<CheckPreviousResponse> call, Response<CheckPreviousResponse> response) {

                PreviousData previousData = response.body().getData();
                mCheckPrevious = response.body().getData().isPreviousRelation();
                Logger.info("devlog checkPrevious  :  " + mCheckPrevious);

                // The callback can arrive after the fragment is detached, and getString and
                // showDialog need an attached fragment, so the dialog is skipped then.
                if (mCheckPrevious && isAdded()) {
                    showRefreshDialog(previousData);
                }
            }

            // Failures and server errors are ignored, so the form stays available for manual
            // entry.
            @Override
            public void onError(Call<CheckPreviousResponse> call, Throwable t) {
            }

            @Override
            public void handleError(Response<CheckPreviousResponse> response, W1ServerError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps the pairing callbacks from touching the binding or context once the
        // view is gone; the check's callback guards itself with isAdded.
        if (mPairingCall != null && mPairingCall.isExecuted()) {
            mPairingCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Reads the caller step, transaction id and optional start data from the arguments before the
     * view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("dev_android  " + TAG);
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "kid-info");

        mCallerStepOrdinal = 1;
        if (getArguments() != null) {
            // A missing key keeps the default of 1.
            mCallerStepOrdinal = getArguments().getInt("ARGS_CALLER_LAW", mCallerStepOrdinal);
            mTransactionId = getArguments().getString("ARGS_TRANSACTION_ID");
            mPairingStartData = getArguments().getParcelable("ARGS_HAS_PROFILE");
        }
    }
}
