/*
 * Lets the user enter a relation name, either by typing into a validated text field or by picking
 * one of four preset buttons that copy their label into the field. onCreate finds the views, sets
 * the listeners and pre-fills the field from the initial name when one is given. Every text change
 * re-validates the input and turns the confirm button on or off. Confirm passes the current text
 * to OnConfirmListener and then closes the dialog, while cancel only closes it.
 */
package com.naver.labs.watch.component.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.EditTextWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class RelationNameDialog extends Dialog implements View.OnClickListener{

    /**
     * A wrapper view around the inner et_input field. The text is always read and written through
     * that inner field, which is looked up from the window's root view.
     */
    private EditTextWithError relationNameInput;

    private Button[] relationButtons;
    private TextViewWithFont confirmButton;
    private TextViewWithFont cancelButton;

    private OnConfirmListener listener;

    /**
     * May be null, in which case onCreate leaves the field as the layout defines it.
     */
    private String initialName;


    public RelationNameDialog(Context context, OnConfirmListener onConfirmListener, String inititlName) {
        super(context, R.style.floating_dialog_fragment);

        listener = onConfirmListener;
        initialName = inititlName;

    }

    /**
     * Passes the check to the wrapper's own validation.
     */
    private boolean isInputValid() {
        if(!relationNameInput.validate()) {
            return false;
        }
        return true;
    }

    private EditTextWithError.OnEditTextEventListener inputListener = new EditTextWithError.OnEditTextEventListener() {
        @Override
        public void onInputClick(View v) {
        }

        @Override
        public void onTextChanged(String text) {
            // The initial name is set in onCreate before confirmButton is assigned, so a change
            // reported at that point would find confirmButton null.
            if(confirmButton != null){
                confirmButton.setEnabled(isInputValid());
            }
        }

        @Override
        public void onFuncClick(View v) {
        }
    };


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_mother:
            case R.id.btn_grand_father:
            case R.id.btn_grand_mother:
            case R.id.btn_father:
                        // Works as a single-choice group. A tapped button that is not already
                        // selected becomes selected, uses the emphasis typeface, and copies its
                        // label into the field with the cursor at the end. Every other button is
                        // cleared. Tapping the button that is already selected clears it as well
                        // and leaves the text as it is.
                        for (Button relationButton : relationButtons) {
                            if (relationButton.getId() == v.getId() && !relationButton.isSelected()) {
                                ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).setText(relationButton.getText());
                                ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).setSelection(((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).getText().length());
                                relationButton.setSelected(true);
                                relationButton.setTypeface(WatchApp.getInstance().getStorage().getEmphasisTypeface());
                            } else {
                                relationButton.setSelected(false);
                                relationButton.setTypeface(WatchApp.getInstance().getStorage().getDefaultTypeface());
                            }
                        }
                break;

            // Empties the field, puts focus on it and clears any preset selection, so the buttons
            // and the text stay in step.
            case R.id.btn_delete :
                ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).setText("");
                ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).requestFocus();
                for (Button relationButton : relationButtons) {
                    relationButton.setSelected(false);
                    relationButton.setTypeface(WatchApp.getInstance().getStorage().getDefaultTypeface());
                }
                break;

            // There is no break, so after passing on the text this case falls through to dismiss,
            // and confirm both reports the name and closes the dialog.
            case R.id.btn_confirm:
                listener.onConfirm(((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).getText().toString());

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_relation_name_setting);

        relationNameInput = findViewById(R.id.etwe_dialog_relation_name_setting_relation_name);
        relationNameInput.setOnEditTextEventListener(inputListener);

        // Puts the cursor after the pre-filled text, so a four-character name gives a selection of
        // 4.
        if(initialName != null){
            ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).setText(initialName);
            ((EditTextWithFont) relationNameInput.getRootView().findViewById(R.id.et_input)).setSelection(initialName.length());
        }

        // The order of the array does not matter, because onClick matches buttons by id.
        relationButtons = new Button[4];
        relationButtons[0] = findViewById(R.id.btn_mother);
        relationButtons[0].setOnClickListener(this);
        relationButtons[1] = findViewById(R.id.btn_father);
        relationButtons[1].setOnClickListener(this);
        relationButtons[2] = findViewById(R.id.btn_grand_father);
        relationButtons[2].setOnClickListener(this);
        relationButtons[3] = findViewById(R.id.btn_grand_mother);
        relationButtons[3].setOnClickListener(this);

        // Found through the root view, the same way et_input is, not through the dialog's own
        // findViewById.
        View deleteRelationButton = relationNameInput.getRootView().findViewById(R.id.btn_delete);
        deleteRelationButton.setOnClickListener(this);


        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);


    }

    public interface  OnConfirmListener{
        void onConfirm(String name);
    }
}
