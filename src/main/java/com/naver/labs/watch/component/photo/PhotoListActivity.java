/*
 * Lists the device's images from MediaStore in a three-column grid, newest taken first, and lets
 * the user pick one or take a photo, either of which then goes to ImageCropperActivity. A
 * CursorLoader with id 0 feeds PhotoGridAdapter. While storage permission is held, a
 * ContentObserver registered in onStart restarts that loader on media changes until onStop. A
 * RESULT_OK from the cropper is passed straight back to this activity's caller with the cropped
 * image URI. When a storage or camera permission is denied and the system will show no rationale,
 * a dialog offers to open the app settings.
 */
package com.naver.labs.watch.component.photo;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.GridViewBinding;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.view.SquareImageView;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.util.FileUtil;
import com.naver.labs.watch.util.PermissionUtil;

public class PhotoListActivity extends BaseActivity
        implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * The two permission codes are matched in onRequestPermissionsResult and the other two in
     * onActivityResult, so each value must stay distinct.
     */
    private static final int REQ_PERMISSION_STORAGE = 302;
    private static final int REQ_PERMISSION_CAMERA = 306;
    private static final int REQ_CROPPER = 403;
    private static final int REQ_PICTURE_FROM_CAMERA = 404;

    private GridViewBinding binding;

    /**
     * The query and the observer both use the external images table; onItemClick and bindView
     * build item URIs on the same table.
     */
    private final Uri contentUri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Restarts the loader on any change under contentUri, including descendant URIs as registered
     * in onStart, so new or deleted photos show up while the screen is visible.
     */
    private ContentObserver mediaObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            initLoader();
            super.onChange(selfChange);
        }
    };

    private PhotoGridAdapter adapter;

    /**
     * Output URI given to the camera. It is kept because onActivityResult opens the cropper on
     * this URI rather than on the camera's result data, and it stays null until launchCamera has
     * run.
     */
    private Uri cameraImageUri;

    public static Intent createIntent(Context context) {
        return new Intent(context, PhotoListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_list);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without permission, only the request goes out. On a grant, onRequestPermissionsResult
        // starts the loader, but the observer is registered only on a later onStart.
        if (checkStoragePermission()) {
            getContentResolver().registerContentObserver(contentUri, true, mediaObserver);
            initLoader();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops change notifications while the screen is hidden; onStart registers again.
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    // 스토리지 권한 확인
    private boolean checkStoragePermission() {
        // The system prompt asks first. A denial without rationale, as after the user chose not
        // to be asked again, shows the settings dialog; the method returns false either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQ_PERMISSION_STORAGE);
            return false;
        }
        return true;
    }

    private void openCropper(Uri imageUri) {
        Intent intent = ImageCropperActivity.createIntent(this, imageUri);

        // REQ_CROPPER routes the crop outcome to onActivityResult.
        startActivityForResult(intent, REQ_CROPPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 图像裁剪
            case REQ_CROPPER:

                // RESULT_OK carries the cropped file URI as data, and forwarding it before
                // finishing returns the pick to whoever opened this list. A RESULT_CANCELED from
                // the cropper's back button matches neither branch, so the grid stays as it was.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();

                } else if (resultCode == 2) {
                    // 超过 5M
                    BaseDialog baseDialog = OneButtonDialog.create(this,
                            this.getString(R.string.dialog_profile_image_size_over),
                            this.getString(R.string.btn_confirm));

                    // Confirming only closes the dialog, leaving the grid open to pick a smaller
                    // image.
                    baseDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int buttonType) {

                            dialog.dismiss();
                        }
                    });

                    showDialog(baseDialog);
                }

                break;
            // 相机界面调起，返回后，直接打开裁剪页面
            case REQ_PICTURE_FROM_CAMERA:

                // Only a successful capture opens the cropper; a cancelled camera returns to the
                // grid.
                if (resultCode == RESULT_OK && cameraImageUri != null) {
                    openCropper(cameraImageUri);
                }

                break;
            default:
                // Other request codes are left to BaseActivity.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        initTexts();

        binding.navigationBack.btnBack.setOnClickListener(this);
        binding.navigationBack.btnCamera.setOnClickListener(this);

        // Starts with no cursor; onLoadFinished swaps one in once the query completes.
        adapter = new PhotoGridAdapter(this, null);
        // Three columns; each cell is the SquareImageView that newView creates.
        binding.photoGrid.setNumColumns(3);
        binding.photoGrid.setAdapter(adapter);
        binding.photoGrid.setOnItemClickListener(this);
    }

    private void initTexts() {
        binding.navigationBack.tvTitle.setText(getString(R.string.photo_list_title));
        binding.navigationBack.btnCamera.setText(getString(R.string.photo_list_btn_camera));
    }

    private void initLoader() {
        // Loader id 0 is the only loader. Restarting forces a fresh query when it already exists,
        // as on an observer change or a later onStart, while initLoader creates it the first time.
        if (LoaderManager.getInstance(this).getLoader(0) != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    // 显示“存储器权限”对话框
    private void showStoragePermissionDialog() {
        // The body joins the general settings text and the essential-permission line, followed by
        // the storage label in brackets.
        String bodyText = getString(R.string.dialog_base_activity_permission_setting_body)
                + "\n"
                + getString(R.string.dialog_base_activity_permission_setting_essential)
                + "[" + getString(R.string.dialog_base_activity_permission_setting_stor) + "]";

        TitleBodyTwoButtonDialog dialog = TitleBodyTwoButtonDialog.create(
                this,
                getString(R.string.dialog_base_activity_permission_setting_title),
                bodyText,
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonType) {
                // Type 0 finishes the screen, since the grid cannot load without storage access;
                // any other type opens the app settings.
                if (buttonType == 0) {
                    finish();
                } else {
                    PermissionUtil.openAppSettings(PhotoListActivity.this);
                }

                dialog.dismiss();
            }
        });

        // Cancelling the dialog, for example with back, also finishes the screen, just as type 0
        // does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        showDialog(dialog);
    }

    // 权限选择结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_STORAGE:
                // On a grant, the first load starts right away instead of waiting for the next
                // onStart.
                if (PermissionUtil.isAllGranted(grantResults)) {
                    initLoader();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Reached when the denial comes with no rationale to show, as after the user
                    // chose not to be asked again; an ordinary denial leaves the grid empty with
                    // no dialog.
                    showStoragePermissionDialog();
                }
                break;

            case REQ_PERMISSION_CAMERA:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    // A grant continues straight to the capture the user asked for with the camera
                    // button.
                    launchCamera();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // Unlike the storage dialog, this one never finishes the screen, because the
                    // grid still works without the camera.
                    showCameraPermissionDialog();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permission, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_camera:
                // Without permission, the request goes out and onRequestPermissionsResult launches
                // the camera on a grant.
                if (checkCameraPermission()) {
                    launchCamera();
                }
                break;
        }
    }

    // 相机权限确認
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA} , REQ_PERMISSION_CAMERA);
            return false;
        }
        return true;
    }

    // 拍摄照片
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE, and the user gets
        // a toast instead.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // The file from FileUtil is shared through FileProvider under this authority, which
            // the manifest must declare, so the camera app can write into it by URI.
            cameraImageUri = FileProvider.getUriForFile(
                    this, "com.naver.labs.watch.fileprovider",
                    FileUtil.createCameraOutputFile(this));

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // Gives the receiving camera app write access to save the photo, plus read access, to
            // this URI.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(cameraIntent, REQ_PICTURE_FROM_CAMERA);
        } else{
            Toast.makeText(this, getString(R.string.photo_choose_app_error), Toast.LENGTH_LONG).show();
        }
    }

    // 显示“相机权限”对话框
    private void showCameraPermissionDialog() {
        String bodyText = getString(R.string.dialog_base_activity_permission_setting_body)
                + "\n"
                + getString(R.string.dialog_base_activity_permission_setting_essential)
                + "[" + getString(R.string.dialog_base_activity_permission_setting_camera) + "]";

        BaseDialog dialog = TitleBodyTwoButtonDialog.create(
                this,
                getString(R.string.dialog_base_activity_permission_setting_title),
                bodyText,
                getString(R.string.btn_cancel),
                getString(R.string.dialog_base_activity_permission_setting_btn));

        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonType) {
                // Any nonzero type opens the app settings; type 0 only dismisses the dialog.
                if (buttonType != 0) {
                    PermissionUtil.openAppSettings(PhotoListActivity.this);
                }
                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // _ID must stay first, because onItemClick and bindView read the image id with getLong(0).
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.MIME_TYPE,
        };

        // No selection, so every image in the table is returned, sorted by DATE_TAKEN descending
        // with the newest first.
        return new CursorLoader(this,
                contentUri,
                projection,
                null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the cursor so the grid stops reading it before the loader releases it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Adds the row count to the title; for example, a cursor of 42 rows shows the title
        // followed by (42).
        binding.navigationBack.tvTitle.setText(String.format(
                "%s (%d)",
                getString(R.string.photo_list_title),
                cursor.getCount()));

        // swapCursor does not close the previous cursor, which the loader manages.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem moves the adapter's cursor to this position and returns it, so column 0 is the
        // tapped cell's _ID.
        Cursor cursor = (Cursor) adapter.getItem(position);
        long imageId = cursor.getLong(0);

        // Appends the id as the last path segment of the images table URI.
        Uri imageUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageId);

        openCropper(imageUri);
    }

    private class PhotoGridAdapter extends CursorAdapter {

        public PhotoGridAdapter(Context context, Cursor c) {
            // The false flag turns off automatic requery, because the loader, not the adapter,
            // refreshes the data.
            super(context, c, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            long imageId = cursor.getLong(0);

            // Gives the same URI form as onItemClick, built by appending the id as a string path
            // segment.
            Uri imageUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageId));

            DrawableTypeRequest<Uri> request = Glide.with(context).load(imageUri);
            request.centerCrop();
            // Each cell loads a centre-cropped 300 by 300 image and shows the placeholder until it
            // arrives.
            request.override(300, 300);
            request.placeholder(R.drawable.com_pf_34);
            // The cast holds because newView always returns a SquareImageView.
            request.into((ImageView)view);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return new SquareImageView(context);
        }
    }
}
