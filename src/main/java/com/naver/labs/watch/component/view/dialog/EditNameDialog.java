/*
 * Edit dialog for a name of up to 5 characters that starts with a given value and reports the
 * trimmed text to a listener on confirm. onCreate inflates layoutRes, and initViews wires the
 * input, error text, length counter, clear button and the two action buttons. onStart then fills
 * in the starting name; this fires the text watcher, which updates the counter, the clear button
 * and the error. The fields and initViews are protected, so subclasses can reach them.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.StringUtils;

public class EditNameDialog extends Dialog implements View.OnClickListener {

    /**
     * Layout inflated in onCreate. It must contain every id that initViews looks up.
     */
    protected int layoutRes = R.layout.dialog_my_place_name;

    protected EditTextWithFont nameInput;

    protected TextViewWithFont errorText, lengthText;

    protected ImageButton deleteButton;

    protected Button confirmButton, cancelButton;

    protected OnNameConfirmListener listener;

    protected String initialName;

    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }

    public EditNameDialog(Context context, String name) {
        super(context, R.style.floating_dialog_fragment);

        initialName = name;
    }

    protected void initViews() {
        nameInput = (EditTextWithFont) findViewById(R.id.et_name);
        // The watcher is attached before errorText, lengthText and deleteButton are looked up. It
        // only touches them when the text changes, which happens after initViews has returned.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against the limit of 5, for example "3/5".
                // It keeps counting past the limit, for example "7/5".
                lengthText.setText(s.length() + "/" + 5);

                // The clear button shows for any non-empty text. The error shows only above 5
                // characters and is hidden in every other case, including empty text.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    if (s.length() > 5) {
                        errorText.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                }
                errorText.setVisibility(View.INVISIBLE);
            }
        });

        errorText = (TextViewWithFont) findViewById(R.id.tv_error);
        errorText.setText(getContext().getString(R.string.common_max_length_error_desc, 5));
        // Starts as GONE, but the watcher switches it between VISIBLE and INVISIBLE, so after the
        // first edit the error row keeps its space.
        errorText.setVisibility(View.GONE);

        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setOnClickListener(this);

        lengthText = (TextViewWithFont) findViewById(R.id.tv_length);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The name is trimmed. The length error does not block confirm, so an empty name
                // or one over 5 characters is still reported. The listener must be set through
                // setListener before confirm is pressed.
                String name = nameInput.getText().toString().trim();
                listener.onNameConfirmed(name);
                // falls through to dismiss
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_delete:
                // Clearing goes through the watcher, which hides the clear button and the error.
                nameInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every show, so each show fills the field again with initialName and
        // places the cursor at the end. An empty or null name leaves the field untouched.
        if (!StringUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
            nameInput.setSelection(initialName.length());
        }
    }
}
