/*
 * Extends the name-editing dialog with eight preset buttons. Tapping a preset copies its label
 * into the name field, and only one preset is shown as selected at a time. initViews() looks up
 * the buttons and routes their clicks here. onClick() fills or clears the input and updates the
 * button states, then passes any other view to the parent handler. onStart() restores the initial
 * name and marks the preset whose label matches it. onClick() and onStart() both iterate
 * academyButtons, so both rely on initViews() having filled the array.
 */
package com.naver.labs.watch.component.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.naver.labs.watch.R;
import com.naver.labs.watch.util.StringUtils;

public class AcademyPlaceNameDialog extends EditNameDialog implements View.OnClickListener {

    private Button[] academyButtons;

    public AcademyPlaceNameDialog(Context context, String initialName) {
        super(context, initialName);
        // layoutRes is a parent field. This layout must contain the eight btn_academy ids that
        // initViews() looks up, or findViewById returns null and the setOnClickListener calls that
        // follow it fail.
        layoutRes = R.layout.dialog_my_place_name_academy;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The size of eight matches the eight ids in onClick(). Adding a preset means growing the
        // array, the lookups and the case list together.
        academyButtons = new Button[8];
        academyButtons[0] = findViewById(R.id.btn_academy_1);
        academyButtons[0].setOnClickListener(this);
        academyButtons[1] = findViewById(R.id.btn_academy_2);
        academyButtons[1].setOnClickListener(this);
        academyButtons[2] = findViewById(R.id.btn_academy_3);
        academyButtons[2].setOnClickListener(this);
        academyButtons[3] = findViewById(R.id.btn_academy_4);
        academyButtons[3].setOnClickListener(this);
        academyButtons[4] = findViewById(R.id.btn_academy_5);
        academyButtons[4].setOnClickListener(this);
        academyButtons[5] = findViewById(R.id.btn_academy_6);
        academyButtons[5].setOnClickListener(this);
        academyButtons[6] = findViewById(R.id.btn_academy_7);
        academyButtons[6].setOnClickListener(this);
        academyButtons[7] = findViewById(R.id.btn_academy_8);
        academyButtons[7].setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Delete empties the field and clears every preset, so no button stays highlighted for
            // text that is gone.
            case R.id.btn_delete:
                nameInput.setText("");
                for (Button button : academyButtons) {
                    button.setSelected(false);
                }
                break;

            case R.id.btn_academy_1:
            case R.id.btn_academy_2:
            case R.id.btn_academy_3:
            case R.id.btn_academy_4:
            case R.id.btn_academy_5:
            case R.id.btn_academy_6:
            case R.id.btn_academy_7:
            case R.id.btn_academy_8:
                // Selects only the tapped button and deselects the others, so the presets behave
                // like a radio group. The cursor is placed after the copied label.
                for (Button button : academyButtons) {
                    if (button.getId() == view.getId()) {
                        nameInput.setText(button.getText());
                        nameInput.setSelection(nameInput.getText().length());
                        button.setSelected(true);
                    } else {
                        button.setSelected(false);
                    }
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With no initial name this block is skipped, and the field and the presets keep their
        // layout state.
        if (!StringUtils.isEmpty(initialName)) {
            nameInput.setText(initialName);
            nameInput.setSelection(initialName.length());

            for (Button button : academyButtons) {
                // Matching is exact equality with the label, so a name that differs even in letter
                // case selects no preset.
                if (initialName.equals(button.getText())) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
            }
        }
    }

}
