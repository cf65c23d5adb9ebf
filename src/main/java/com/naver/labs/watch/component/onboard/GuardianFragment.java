/*
 * Onboarding page that asks whether the user is the child's guardian. onCreateView records the
 * screen, inflates the layout and registers this fragment as click listener on the title and
 * subtitle views. onClick handles two button ids: the guardian button moves to the
 * GUARDIAN_POSITION step, and the not-guardian button shows a message dialog. Confirming that
 * dialog either finishes the activity on a home connection or shows the progress indicator.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.TextPairItemBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.CommonMessageDialog;
import com.naver.labs.watch.constant.OnboardingStep;

import watch.labs.naver.com.watchclient.model.pairing.PairingStartData;

public class GuardianFragment extends OnBoardingFragment implements View.OnClickListener {
    protected final String TAG = GuardianFragment.class.getSimpleName();

    private TextPairItemBinding binding;

    public GuardianFragment() {
        String profileFileName = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/profile.png";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info("devtag_android  " + TAG);
        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "parent-vow");
        final String profileFileName = getContext().getCacheDir().getAbsolutePath() + "/profile.png";
        PairingStartData pairingStart = null;
        if (getArguments() != null) {
            getArguments().getString("ARGS_TRANSACTION_ID");
            pairingStart = (PairingStartData) getArguments().getParcelable("ARGS_HAS_PROFILE");
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guardian, container, false);
        // Only these two views get this fragment as their click listener.
        binding.title.setOnClickListener(this);
        binding.subtitle.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and any id other than the two buttons does nothing.
        switch (v.getId()) {
            case R.id.btn_guardian:
                // The same arguments bundle is passed on unchanged to the next step.
                goToStep(OnboardingStep.GUARDIAN_POSITION, getArguments());
                break;
            case R.id.btn_not_guardian:
                // The dialog uses the invite icon and a single confirm button.
                BaseDialog dialog = CommonMessageDialog.newInstance(getContext(),getString(R.string.onboarding_guardian_no_title), getString(R.string.onboarding_guardian_no_desc), getString(R.string.btn_confirm), R.drawable.icon_ob_invite);

                dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int buttonIndex) {
                        // The dialog closes first. From OnBoardingActivity with a home connection
                        // the activity is finished; in every other case only the progress
                        // indicator is shown.
                        dialog.dismiss();
                        if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
                            OnBoardingActivity activity = (OnBoardingActivity) getActivity();
                            if (activity.isHomeConnection()) {
                                finishActivity();
                            } else {
                                setProgressVisible(true);
                            }
                        } else {
                            setProgressVisible(true);
                        }
                    }
                });
                showDialog(dialog);
                return;
        }
    }
}
