/*
 * Drives a camera-based QR scanner during onboarding. onStart checks the camera permission and
 * builds a CameraSource with a QR-only detector, onResume starts the preview, onPause stops it and
 * onStop releases it. Detections reach onItemSelected, are posted through handler to
 * handleBarcode, which parses them and calls requestPairing. Dialogs routed through showDialog
 * stop the preview and restart it when dismissed, while showDialogWithDismiss with false leaves it
 * stopped for dialogs that finish the activity. pairingCall holds the latest pairing request so a
 * new scan or onDestroyView can cancel it.
 */
package com.naver.labs.watch.component.onboard;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.onboard.n.ItemSelectCallbackFactory;
import com.naver.labs.watch.component.onboard.n.ItemSelectListener;
import com.naver.labs.watch.component.onboard.camera.CameraSource;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.CommonOneButtonDialog;
import com.naver.labs.watch.component.view.dialog.OneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.binding.OnboardingQrBinding;
import com.naver.labs.watch.model.WatchTransactionInfo;
import com.naver.labs.watch.util.PermissionUtil;
import com.naver.labs.watch.util.StringUtils;

import java.io.IOException;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.pairing.PairingStartData;
import watch.labs.naver.com.watchclient.model.pairing.PairingStartResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Reads a JSON transaction from a scanned QR code, starts pairing with it, and moves to the
 * GUARDIAN_TYPE step or shows a dialog depending on the server's answer.
 */
public class QrScanFragment extends OnBoardingFragment implements ItemSelectListener {
    protected final String logTag = QrScanFragment.class.getSimpleName();
    private OnboardingQrBinding binding;
    private CameraSource cameraSource;
    /**
     * Bound to the looper of the thread that creates the fragment; onItemSelected posts through it
     * so barcode handling and dialogs run there instead of on the thread that delivers detections.
     */
    private Handler handler = new Handler();
    private Call<PairingStartResponse> pairingCall;

    /**
     * The preview is stopped first so no further detections arrive while the dialog is up. With
     * autoStart, dismissing the dialog starts the preview again; otherwise the camera stays
     * stopped.
     */
    private void showDialogWithDismiss(Dialog dialog, boolean autoStart) {
        if (binding.cameraPreview != null)binding.cameraPreview.stop();

        if (autoStart)
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startCameraSource();
                }
            });

        super.showDialog(dialog);
    }

    @Override
    protected void showDialog(Dialog dialog) {
        showDialogWithDismiss(dialog, true);
    }

    private void requestPairing(final WatchTransactionInfo transactionInfo) {
        // Cancels an earlier request that was already enqueued, so only the latest scan's answer
        // can drive navigation.
        if (pairingCall != null && pairingCall.isExecuted()) {
            pairingCall.cancel();
        }

        pairingCall = WatchApp.getInstance().getApiClient().getPairingApi().startPairing(transactionInfo.getTransactionId(),
                "nn",
                "cc");

        pairingCall.enqueue(new WatchCallback<PairingStartResponse>(getContext()) {
            @Override
            public void onSuccess(final Call<PairingStartResponse> call, final Response<PairingStartResponse> response) {
                final PairingStartData data = response.body().getData();

                // The caller value defaults to 1 when there are no arguments or no such key, and
                // is forwarded unchanged to the next step.
                int callerLaw = 1;
                if (QrScanFragment.this.getArguments() != null) {
                    callerLaw = QrScanFragment.this.getArguments().getInt("ARGS_CALLER_LAW", 1);
                }

                Bundle args = new Bundle();
                args.putInt("ARGS_CALLER_LAW", callerLaw);
                args.putString("ARGS_TRANSACTION_ID", transactionInfo.getTransactionId());
                // The pairing data is put in only when the server reports an existing profile, so
                // the next step can tell by the key's presence.
                if (data.isHasProfile()) {
                    args.putParcelable("ARGS_HAS_PROFILE", data);
                }
                Logger.info("devuser  data.isMoreLawParentsAllowed()   :  "+data.isMoreLawParentsAllowed() );
                Logger.info("devuser  data.isHasProfile()   :  "+data.isHasProfile() );
                Logger.info("devuser  data.isMoreNormalParentsAllowed()   :  "+data.isMoreNormalParentsAllowed() );
                // Moves on if either kind of parent slot is still open; otherwise the limit dialog
                // finishes the activity, shown without camera restart.
                if (data.isMoreLawParentsAllowed() || data.isMoreNormalParentsAllowed()) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("qr_scan", "onboarding", "qr_scan_next");
                    goToStep(OnboardingStep.GUARDIAN_TYPE, args);
                } else {
                    BaseDialog alertDialog = TitleBodyOneButtonDialog.create(QrScanFragment.this.getContext(),
                            getString(R.string.dialog_exceed_protector_limit_title),
                            getString(R.string.dialog_exceed_protector_limit_content),
                            getString(R.string.btn_confirm));

                    alertDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            finishActivity();
                        }
                    });
                    showDialogWithDismiss(alertDialog, false);
                }
            }

            @Override
            public void onError(Call<PairingStartResponse> call, Throwable throwable) {
            }

            @Override
            public void handleError(Response<PairingStartResponse> response, W1ServerError error) {
                // For these server codes the server's own message is shown and confirming finishes
                // the activity.
                if (error.getErrorCode() == -30001
                        || error.getErrorCode() == -30002
                        || error.getErrorCode() == -30007) {
                    BaseDialog alertDialog = OneButtonDialog.create(QrScanFragment.this.getContext(),
                            error.getErrorMessage(), getString(R.string.btn_confirm));
                    alertDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            finishActivity();
                        }
                    });

                    showDialogWithDismiss(alertDialog, false);
                } else if(error.getErrorCode() == -30015){
                    BaseDialog alertDialog = TitleBodyOneButtonDialog.create(QrScanFragment.this.getContext(),
                            getString(R.string.dialog_not_lawparent_title),
                            getString(R.string.dialog_not_lawparent_desc),
                            getString(R.string.btn_confirm), R.drawable.icon_db_alert);

                    alertDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            dialog.dismiss();
                            ((OnBoardingActivity) QrScanFragment.this.getActivity()).handleQrBack();
                        }
                    });
                    showDialog(alertDialog);
                } else {
                    // Other errors only show a toast; the preview was never stopped, so scanning
                    // goes on.
                    Toast.makeText(QrScanFragment.this.getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds the detector and camera source but does not start the preview; autoFocus selects
     * continuous focus and accountPicker turns on the torch. Both callers pass true and false.
     */
    private void startCamera(boolean autoFocus, boolean accountPicker) {
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(getContext())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();

        ItemSelectCallbackFactory factory = new ItemSelectCallbackFactory(this);
        // This fragment is handed to the factory as its ItemSelectListener, and MultiProcessor
        // asks the factory for a tracker per detected code.
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(factory)
                .build());

        if (!barcodeDetector.isOperational()) {
            Log.w("[NELO2]", "Detector dependencies are not yet available.");
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver for the sticky low-storage broadcast registers nothing
            // and returns the current sticky intent, so a non-null result means storage is low.
            boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w("[NELO2]", getString(R.string.low_storage_error));
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        CameraSource.CameraSourceBuilder cameraSourceBuilder = new CameraSource.CameraSourceBuilder(getContext(), barcodeDetector);
        cameraSourceBuilder.setFacing(0);
        // The requested preview size is the full display size in pixels, at 24 fps.
        cameraSourceBuilder.setRequestedPreviewSize(metrics.widthPixels, metrics.heightPixels);
        cameraSourceBuilder.setRequestedFps(24.0f);

        cameraSourceBuilder.setFocusMode(autoFocus ?
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);

        cameraSourceBuilder.setFlashMode(accountPicker ? Camera.Parameters.FLASH_MODE_TORCH : null);

        cameraSource = cameraSourceBuilder.build();
    }

    /**
     * Any parse exception, or a missing transaction id or secret, leaves transactionInfo null. For
     * example, a raw value of plain text makes Gson throw, and an empty value makes fromJson
     * return null so the getter throws; both are caught. The invalid-code dialog then restarts the
     * preview when dismissed.
     */
    private void handleBarcode(Barcode barcode) {
        String barcodeValue = barcode.rawValue;
        Logger.info("devuser barcodeValue  :  "+barcodeValue );
        WatchTransactionInfo transactionInfo = null;
        try {
            Gson gson = new Gson();
            transactionInfo = gson.fromJson(barcodeValue, WatchTransactionInfo.class);
            if (StringUtils.isEmpty(transactionInfo.getTransactionId())
                    || StringUtils.isEmpty(transactionInfo.getTransactionSecret())) {
                transactionInfo = null;
            }
        } catch (Exception ignore) {
        }

        if (transactionInfo == null) {
            BaseDialog alert = OneButtonDialog.create(getContext(),
                    getString(R.string.dialog_invalid_qrcode_content),
                    getString(R.string.btn_confirm));
            alert.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int id) {
                    dialog.dismiss();
                }
            });
            showDialogWithDismiss(alert, true);
        } else {
            requestPairing(transactionInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("TST_android  " + logTag);
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "qr-scan");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_watch_scan, container, false);

        // The help dialog goes through showDialog, so the preview stops while it is shown and
        // restarts afterwards.
        binding.whereQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog alert = CommonOneButtonDialog.create(QrScanFragment.this.getContext(),
                        getString(R.string.dialog_where_qrcode_screen_title),
                        getString(R.string.dialog_where_qrcode_screen_desc),
                        getString(R.string.btn_confirm),
                        R.drawable.icon_ob_qr);

                alert.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int button) {
                        dialog.dismiss();
                    }
                });

                showDialog(alert);
            }
        });
        // Cancel the onboarding countdown timer after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelSplashTimer();
            }
        }, 3000);

        return binding.getRoot();
    }


    /**
     * Cancels the activity's static timer and clears the field, so later calls do nothing.
     */
    private static void cancelSplashTimer() {
        if (OnBoardingActivity.countDownTimer != null) {
            OnBoardingActivity.countDownTimer.cancel();
            OnBoardingActivity.countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The source is built only with permission already granted. Otherwise
        // checkCameraPermission prompts, and the result builds it.
        if (checkCameraPermission())
            startCamera(true, false);
    }


    /**
     * Returns false while the permission is not granted, after asking for it.
     */
    private boolean checkCameraPermission() {
        Context context = getContext();

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back to onRequestPermissionsResult with this same request code.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 306);
            return false;
        }

        return true;
    }

    /**
     * Shows a dialog saying the camera permission is required; its button opens the app's
     * settings. It goes through showDialog, so dismissing it calls startCameraSource, which does
     * nothing while cameraSource is null.
     */
    private void clearActivityTimer(){
        String permBodyRequired = getString(R.string.dialog_base_activity_permission_camera_setting_body);

        TitleBodyOneButtonDialog alertDialog = TitleBodyOneButtonDialog.create(getContext(),
                getString(R.string.dialog_base_activity_permission_camera_setting_title),
                permBodyRequired,
                getString(R.string.dialog_base_activity_permission_setting_btn));

        alertDialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int button) {
                PermissionUtil.openAppSettings(QrScanFragment.this.getContext());
                dialog.dismiss();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        showDialog(alertDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 306:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    // startCamera only builds the source, so the preview is started here as well.
                    startCamera(true, false);
                    startCameraSource();
                } else {
                    clearActivityTimer();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.cameraPreview != null) {
                binding.cameraPreview.stop();
        }
    }

    /**
     * Does nothing once the fragment has no context. A non-zero Play services status shows a
     * dialog, a custom one with a market link for code 2 and the library's error dialog otherwise,
     * and the preview is still attempted afterwards.
     */
    private void startCameraSource() throws SecurityException {
        if (getContext() != null) {
            int code = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(getContext());
            if (code != 0) {
                Dialog dlg;
                if (code == 2) {
                    dlg = OneButtonDialog.create(getContext(),
                            getString(R.string.playservice_error),
                            getString(R.string.btn_confirm));
                    ((OneButtonDialog) dlg).setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, int button) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(WatchApp.getInstance().getConfig().getMarketUri() + "com.google.android.gms")));
                        }
                    });

                } else {
                    dlg = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, 9001);
                }

                dlg.show();
            }

            // cameraSource is null until permission is granted, so the preview only starts once a
            // source exists.
            if (cameraSource != null) {
                try {
                    binding.cameraPreview.start(cameraSource);
                } catch (IOException e) {
                    Log.e("[NELO2]", "Unable to start camera source.", e);
                    // A source that failed to start is released and cleared, so later calls skip
                    // it until startCamera builds a new one.
                    cameraSource.release();
                    cameraSource = null;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels an outstanding pairing request so its callback does not run after the view is
        // gone.
        if (pairingCall != null && pairingCall.isExecuted()) {
            pairingCall.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onItemSelected(final Barcode barcode) {
        // Null detections are ignored; others are handled on the handler's thread.
        if (barcode != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleBarcode(barcode);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause only stops the preview; here the camera is released, and the next onStart builds
        // a new source.
        if (binding.cameraPreview != null)
            binding.cameraPreview.release();
    }
}
