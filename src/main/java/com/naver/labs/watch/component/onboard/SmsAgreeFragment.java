/*
 * Shows the SMS-verification terms step of onboarding, where the user must tick four consent
 * options before continuing. After inflating the layout, isDialogShowing collects the four option
 * buttons and four detail buttons into arrays and routes every click to this fragment's onClick.
 * onClick sorts clicks by view id. Option and "all" toggles go to onOptionToggled, which keeps the
 * "all" button and the agree button in step with the four options. Detail buttons open a terms
 * page in WebviewActivity, and the agree button advances to the phone-certification step.
 */
package com.naver.labs.watch.component.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.AbstractSmsOptionBinding;
import com.naver.labs.watch.component.WebviewActivity;
import com.naver.labs.watch.constant.OnboardingStep;
import com.naver.labs.watch.common.Logger;

public class SmsAgreeFragment extends OnBoardingFragment implements View.OnClickListener {

    protected final String TAG = SmsAgreeFragment.class.getSimpleName();
    /**
     * Filled by isDialogShowing with check buttons 1–4 in order, so its entries are null until
     * onCreateView has run.
     */
    private ImageButton[] optionCheckBoxes = new ImageButton[4];
    private ImageButton[] detailButtons = new ImageButton[4];

    private AbstractSmsOptionBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("DEV_android  " + TAG);
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_agree, container, false);
        // Must follow the inflate call, since it reads the views held by the new binding.
        isDialogShowing();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_option_all:
            case R.id.btn_sms_option_check_1:
            case R.id.btn_sms_option_check_2:
            case R.id.btn_sms_option_check_3:
            case R.id.btn_sms_option_check_4:
                onOptionToggled(v);
                break;
            case R.id.btn_sms_option_detail_1:
            case R.id.btn_sms_option_detail_2:
            case R.id.btn_sms_option_detail_3:
            case R.id.btn_sms_option_detail_4:
                openTermsDetail(v);
                break;
            case R.id.btn_sms_agree:
                // Hands this fragment's own arguments on unchanged to the next step.
                super.goToStep(OnboardingStep.CERT_PHONE, getArguments());
                break;
        }
    }

    private void openTermsDetail(View v) {
        String url;
        String title;
        androidx.fragment.app.FragmentActivity current = getActivity();
        switch (v.getId()) {
            case R.id.btn_sms_option_detail_1:
                url = "https://help.example/help/webview/authTerms/auth-privacy";
                title = getString(R.string.sms_terms_agree_option_title_1);
                break;
            case R.id.btn_sms_option_detail_2:
                url = "https://help.example/help/webview/authTerms/auth-number";
                title = getString(R.string.sms_terms_agree_option_title_2);
                break;
            case R.id.btn_sms_option_detail_3:
                url = "https://help.example/help/webview/authTerms/comm-service";
                title = getString(R.string.sms_terms_agree_option_title_3);
                break;
            case R.id.btn_sms_option_detail_4:
                url = "https://help.example/help/webview/authTerms/auth-service";
                title = getString(R.string.sms_terms_agree_option_title_4);
                break;
            default:
                // onClick only sends the four detail ids here, so this branch just leaves without
                // starting an activity.
                return;
        }

        Intent intent = WebviewActivity.newIntent(current, url, title);
        startActivity(intent);
    }

    // The "all" button sets every option; any single option updates the "all" button.
    private void onOptionToggled(View v) {
        // The toggle runs first, so the view's new state drives everything below.
        v.setSelected(!v.isSelected());
        boolean needAllButtonUpdate = true;
        boolean allEnabled = v.isSelected();
        if (v.getId() == R.id.btn_sms_option_all) {
            // Tapping "all" copies its new state to all four options; if it turns on, the agree
            // button is enabled directly.
            for (ImageButton btn : optionCheckBoxes) btn.setSelected(allEnabled);
            needAllButtonUpdate = false;
        }
        if (needAllButtonUpdate) {
            boolean isAllEnabled = true;
            // Example: with options 1–3 ticked, ticking 4 makes every entry selected, so "all"
            // becomes selected and agree is enabled; unticking 2 then clears both.
            for (ImageButton btn : optionCheckBoxes) {
                if (!btn.isSelected()) {
                    isAllEnabled = false;
                    break;
                }
            }
            allEnabled = isAllEnabled;
            binding.allButton.setSelected(allEnabled);
        }
        // Agree is enabled only when all four options end up selected, whichever button was
        // tapped.
        binding.agreeButton.setEnabled(allEnabled);
    }

    private void isDialogShowing() {
        binding.allButton.setOnClickListener(this);
        optionCheckBoxes[0] = binding.checkButton1;
        optionCheckBoxes[1] = binding.checkButton2;
        optionCheckBoxes[2] = binding.checkButton3;
        optionCheckBoxes[3] = binding.checkButton4;
        for (ImageButton btn : optionCheckBoxes) btn.setOnClickListener(this);
        detailButtons[0] = binding.detailButton1;
        detailButtons[1] = binding.detailButton2;
        detailButtons[2] = binding.detailButton3;
        detailButtons[3] = binding.detailButton4;
        for (ImageButton btn : detailButtons) btn.setOnClickListener(this);
        // Agree starts disabled, and only onOptionToggled can enable it.
        binding.agreeButton.setEnabled(false);
        binding.agreeButton.setOnClickListener(this);
    }

}
