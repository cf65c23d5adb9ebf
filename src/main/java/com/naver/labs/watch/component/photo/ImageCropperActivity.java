/*
 * Shows the image whose URI arrives as intent data in a crop view held to a square, oval-framed
 * crop, and hands the cropped file back to the caller. Back cancels at once. Save writes the crop
 * asynchronously as a JPEG, and the completion listener then finishes with RESULT_OK and the file
 * URI if FileUtil.toMegabytes of its size is below 5, or with result code 2 otherwise. A failed
 * crop only shows a toast and leaves the screen open for another try.
 */
package com.naver.labs.watch.component.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.CropBaseBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.util.FileUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class ImageCropperActivity extends BaseActivity implements View.OnClickListener {

    private CropBaseBinding binding;

    /**
     * Set on each save press; the completion listener reads the saved file's URI from the crop
     * result, not from this field.
     */
    private Uri outputUri;

    /**
     * The image URI travels as the intent's data, which loadTargetImage reads back in onCreate.
     */
    public static Intent createIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, ImageCropperActivity.class);
        intent.setData(imageUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_image_cropper);

        // initCropper runs first so the completion listener and frame settings are in place before
        // the asynchronous image load starts.
        initCropper();
        loadTargetImage();
    }

    // 크로퍼 설정
    private void initCropper() {
        binding.backButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);

        // A fixed 1:1 ratio keeps the crop square; the oval shape, hidden guidelines, centred fit
        // and disabled auto zoom only set how the frame looks and moves.
        binding.cropImageView.setAspectRatio(1, 1);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setCropShape(CropImageView.CropShape.OVAL);
        binding.cropImageView.setGuidelines(CropImageView.Guidelines.OFF);
        binding.cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        binding.cropImageView.setAutoZoomEnabled(false);
        binding.cropImageView.setShowProgressBar(true);

        binding.cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                if (result.isSuccessful()) {
                    // The size is that of the JPEG this save wrote, at the URI given in the crop
                    // result.
                    long fileLength = new File(result.getUri().getPath()).length();
                    Logger.info("file size = " +
                            FileUtil.toKilobytes(fileLength) + "KB" + " // " +
                            FileUtil.toMegabytes(fileLength) + "MB");

                    // 只支持上传 5M 以内数据
                    if (FileUtil.toMegabytes(fileLength) < 5) {
                        Intent intent = new Intent();
                        intent.setData(result.getUri());
                        setResult(RESULT_OK, intent);
                    } else {
                        // Result code 2 is a custom code, which PhotoListActivity answers with a
                        // size-over dialog.
                        setResult(2);
                    }

                    // Both size branches finish, so a successful save always closes the screen.
                    finish();
                } else {
                    // On failure nothing is returned and the screen stays open, so the user can
                    // press save again.
                    Toast.makeText(ImageCropperActivity.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 타겟 이미지 로딩
    private void loadTargetImage() {
        Uri imageUri = getIntent().getData();
        // The intent must carry data, as createIntent sets it, because toString is called on it
        // directly.
        Logger.info("TargetImageUri:" + imageUri.toString());

        binding.cropImageView.setImageUriAsync(imageUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_save:
                // Every save press creates a new output file; the completion listener measures the
                // one its result names.
                outputUri = Uri.fromFile(FileUtil.createCropOutputFile(this));
                // Asks for a 1000 by 1000 output at JPEG quality 80; the result arrives in the
                // listener set in initCropper.
                binding.cropImageView.saveCroppedImageAsync(
                        outputUri,
                        Bitmap.CompressFormat.JPEG, 80,
                        1000, 1000);

                break;
        }
    }
}
