/*
 * Asks the user to confirm or enter a mobile phone number, optionally filled in from a profile,
 * and passes a valid number to a listener. onCreate inflates the binding before initViews fills
 * the field, moves the cursor to the end and attaches a watcher. The watcher checks each edit with
 * PhoneNumberUtils.isMobileNumber, showing a format hint and disabling labelText for bad input.
 * The number is checked again when the confirm button is clicked, so a number that fails
 * isMobileNumber never reaches the listener.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.EditTextBaseBinding;
import com.naver.labs.watch.util.PhoneNumberUtils;

import watch.labs.naver.com.watchclient.model.profile.ProfileData;

public class PhoneNumberCheckDialog extends BaseDialog implements View.OnClickListener {

    public interface OnPhoneNumberConfirmListener {
        void onPhoneNumberConfirmed(String number);
    }

    private ProfileData profile;

    private EditTextBaseBinding binding;

    OnPhoneNumberConfirmListener phoneNumberConfirmListener;

    private PhoneNumberCheckDialog(final Context context, ProfileData profile) {
        super(context);
        this.profile = profile;
    }

    public static PhoneNumberCheckDialog newInstance(final Context context, ProfileData profile) {
        return new PhoneNumberCheckDialog(context, profile);
    }

    private void initViews() {
        binding.labelText.setOnClickListener(this);

        if (profile != null) {
            binding.inputField.setText(profile.getPhone());
            binding.inputField.setSelection(binding.inputField.getText().length());
        }
        // The watcher is attached after the prefill. The prefilled number is therefore not
        // checked, and labelText keeps its layout state until the first edit.
        binding.inputField.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                boolean enabled = false;

                // Three cases: non-empty and invalid shows the hint and disables; non-empty and
                // valid hides the hint and enables; empty disables but leaves the hint as it was.
                if (!TextUtils.isEmpty(s.toString()) && !PhoneNumberUtils.isMobileNumber(s.toString())) {
                    binding.hintText.setVisibility(View.VISIBLE);
                    binding.hintText.setText(getContext().getString(com.naver.labs.watch.R.string.common_cellphone_number_wrong_format));
                } else if (!TextUtils.isEmpty(s.toString())) {
                    binding.hintText.setVisibility(View.GONE);
                    enabled = true;
                }
                binding.labelText.setEnabled(enabled);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after){
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count){
            }
        });
    }

    public void setListener(OnPhoneNumberConfirmListener onPhoneNumberConfirmListener) {
        this.phoneNumberConfirmListener = onPhoneNumberConfirmListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_phone_check_button) {
            // The number is checked again at click time, and the raw field text is reported
            // without trimming or reformatting.
            if(PhoneNumberUtils.isMobileNumber(binding.inputField.getText().toString())) {
                // The listener is optional; a valid number closes the dialog either way.
                if(phoneNumberConfirmListener != null) {
                    phoneNumberConfirmListener.onPhoneNumberConfirmed(binding.inputField.getText().toString());
                }
                dismiss();
            } else {
                // With an invalid number the dialog stays open, labelText is disabled and the
                // format hint is shown.
                binding.labelText.setEnabled(false);
                binding.hintText.setVisibility(View.VISIBLE);
                binding.hintText.setText(getContext().getString(com.naver.labs.watch.R.string.common_cellphone_number_wrong_format));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_phone_number_check, null, false);
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();
    }
}
