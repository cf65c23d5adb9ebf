/*
 * A framed text input with an error line underneath. XML attributes set its input type, hint, icon
 * and flags, and every text change clears the error, runs validate again and reports the trimmed
 * text to an OnEditTextEventListener. Validation first rejects special characters through
 * containsInvalidCharacter unless they are allowed, then runs the added Validator objects in
 * order, and the first non-null result shows its message in red. The errorShown flag is set by
 * showError and reset by clearError; it decides the underline colour in the focus listener and is
 * what hasError reports.
 */
package com.naver.labs.watch.component.onboard.view;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.binding.CustomEditTextWithErrorBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.PhoneNumberUtils;
import com.naver.labs.watch.util.StringUtils;

import java.util.ArrayList;

public class EditTextWithError extends FrameLayout implements View.OnClickListener{

    private InputMethodManager inputMethodManager;
    private CustomEditTextWithErrorBinding binding;

    private OnEditTextEventListener eventListener;

    /**
     * Gap between the left icon and the text: the attribute value plus 15 dp through
     * DisplayUtil.dpToPx, so a zero attribute still leaves the 15 dp part.
     */
    private int drawablePadding;

    private int inputType;
    private int drawableResId;
    private CharSequence hint;
    private int maxLength;
    private boolean allowSpecialCharacters;
    private boolean allowEmpty;
    private boolean readOnly;

    private boolean errorShown;
    private boolean showFuncButton;

    private boolean focusChangeEnabled;
    private boolean showValidationError;
    /**
     * Value that isValueChanged compares against; while it is null, any text counts as changed.
     */
    private String originValue = null;

    /**
     * Patterns that duplicateRelationValidator hands to String.matches; setDuplicateRelationShip
     * appends to this list and nothing in this class removes entries.
     */
    private ArrayList<String> duplicateRelations = new ArrayList();


    public EditTextWithError(Context context) {
        this(context, null);
    }

    public EditTextWithError(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Theme theme = context.getTheme();
        // The indices below are positions in the StyleableAttrs.EditTextWithError array; when an
        // attribute is absent, the defaults allow empty text, keep focus colouring on and show
        // validation messages.
        TypedArray a = theme.obtainStyledAttributes(attrs, StyleableAttrs.EditTextWithError, 0, 0);
        inputType = a.getInt(4, 0);
        drawableResId = a.getResourceId(2, 0);
        drawablePadding = a.getDimensionPixelSize(3, 0) + DisplayUtil.dpToPx(context, 15);
        hint = a.getText(0);
        // Length is fixed at 45 characters whatever the attributes say; the LengthFilter in
        // initView enforces it.
        maxLength = 45;
        allowSpecialCharacters = a.getBoolean(10, false);
        allowEmpty = a.getBoolean(9, true);
        readOnly = a.getBoolean(8, false);
        showFuncButton = a.getBoolean(5, false);
        focusChangeEnabled = a.getBoolean(7, true);
        showValidationError = a.getBoolean(6, true);
        // Every needed value is copied into a field before this point, because the TypedArray
        // cannot be read after recycle.
        a.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this FrameLayout makes the binding's views children of this view.
        binding = CustomEditTextWithErrorBinding.inflate(LayoutInflater.from(context), this,  true);
        binding.editText.setInputType(inputType);
        binding.editText.setHint(hint);
        binding.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        if (maxLength > 0) {
            // LengthFilter cuts typed or pasted text at maxLength rather than rejecting the whole
            // input.
            InputFilter[] inputFilter = { new InputFilter.LengthFilter(maxLength)};
            binding.editText.setFilters(inputFilter);
        }

        if (drawableResId > 0) {
            binding.editText.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            binding.editText.setCompoundDrawablePadding(drawablePadding);
        }

        // This is an equality check, so only the bare text class matches; a text type with
        // variation or flag bits, such as a password, does not get the private IME option.
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            binding.editText.setPrivateImeOptions("defaultInputmode=korea;");
        }

        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.errorText.setText("");
        binding.errorText.setText("");

        // Both buttons start hidden; showHelperText reveals the confirm button and
        // afterTextChanged toggles the clear button.
        binding.confirmButton.setVisibility(GONE);
        binding.confirmButton.setOnClickListener(this);
        binding.clearButton.setVisibility(GONE);
        binding.clearButton.setOnClickListener(this);

        if(showFuncButton){
            binding.editTitle.setVisibility(VISIBLE);
        }else{
            binding.editTitle.setVisibility(GONE);
        }
        binding.editTitle.setOnClickListener(this);

        // The underline follows focus only while no error is shown, so a red error line survives
        // focus changes; when focusChangeEnabled is false, the second check runs last and forces
        // the default colour even over an error.
        binding.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!errorShown) {
                    binding.viewLine.setBackgroundResource(b ? R.color.editline_color : R.color.onboard_edittext_default_line_color);
                }
                if(!focusChangeEnabled){
                    binding.viewLine.setBackgroundResource(R.color.onboard_edittext_default_line_color);
                }
                Logger.info("devuser mBinding.etInput  onFocusChange ==========");
            }
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first matters for empty text when allowEmpty is false: validate then
                // returns false without touching the error views, so without this call the old
                // message would stay.
                clearError();
                validate();
                // The clear button shows only for non-empty, editable fields that have no function
                // title; readOnly is read again on every change.
                binding.clearButton.setVisibility(s.length()>0 && !readOnly && !showFuncButton ? VISIBLE : GONE);

                // The listener gets trimmed text, so "  abc " arrives as "abc", while getText
                // still returns the untrimmed value.
                String trimmed = s.toString().trim();
                if(eventListener != null){
                    eventListener.onTextChanged(trimmed);
                }
            }
        });

        // Read-only mode is applied once, here during construction; TYPE_NULL stops the soft
        // keyboard from editing the field.
        if (readOnly) {
            binding.editText.setInputType(InputType.TYPE_NULL);
            binding.editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Reports the press on ACTION_DOWN and returns false so that the EditText
                    // still handles the touch normally.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        if(eventListener != null) eventListener.onInputClick(EditTextWithError.this);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns true at the first disallowed character: a code point in the listed ranges, a space
     * in the first position, or any char whose type is SURROGATE or OTHER_SYMBOL. Null gives
     * false. For example " ab" and "a!b" are rejected, while "a b" passes because only a leading
     * space is checked.
     */
    public static boolean containsInvalidCharacter(String str) {

        if (str == null) {
            return false;
        }

        int type;
        for (int i = 0; i < str.length(); i++){
            char c = str.charAt(i);

            if (        (c >= 0x0021 && c <= 0x002f)              // ASCII punctuation ! to /
                    ||  (c >= 0x003a && c <= 0x0040)              // ASCII punctuation : to @
                    ||  (c >= 0x005b && c <= 0x0060)              // ASCII punctuation [ to `
                    ||  (c >= 0x007b && c <= 0x007e)              // ASCII punctuation { to ~
                    ||  (c >= 0x00a1 && c <= 0x00bf)              // Latin-1 punctuation marks and symbols
                    ||  (c >= 0x0393 && c <= 0x03d6)              // Greek letters
                    ||  (c >= 0x2190 && c <= 0x2194)              // Arrows
                    ||  (c >= 0x2308 && c <= 0x230b)              // Ceiling and floor brackets
                    ||  (c >= 0x2660 && c <= 0x2666)              // Card suits
                    ||  (c == 0x22c5)                             // Dot operator
                    ||  (c == 0xffe6)                             // Full-width Won sign
                    ||  (c == 0x300c || c == 0x300d)              // Corner brackets
                    ||  (c == 0x2022)                             // Bullet
                    ||  (c == 0x2026)                             // Three dot ellipsis
                    ||  (c == 0x2299)                             // Circled dot operator
                    ||  (c == 0x25c1 || c == 0x25b7)              // Left Right triangles
                    ||  (c == 0x3010 || c == 0x3011)              // Lenticular brackets
                    ||  (c == 0x2260 || c == 0x2252)              // Not equal, approximately equal
                    ||  (c == 0x222b || c == 0x2113)              // Integral sign, script l
                    ||  (c == 0xf7 || c == 0xd7)                  // Divide and times signs
                    ||  (c == 0x20ac || c == 0x203b)              // Euro, reference mark
                    ||  (c == 0x300a || c == 0x300b)              // Double angle brackets
                    ||  (c == 0x20a9)) {                          // Won sign
                return true;
            }

            if ( i == 0 && c == 0x0020 ) {                      // space ( first char )
                return true;
            }

            // Each half of a surrogate pair has type SURROGATE, so any character outside the Basic
            // Multilingual Plane, such as most emoji, is rejected here.
            type = Character.getType(str.charAt(i));
            if (type == Character.SURROGATE
                    || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validators run in the order addValidator added them; the public validator fields below take
     * effect only once they are passed to addValidator.
     */
    private ArrayList<Validator> validators = new ArrayList();

    /**
     * Returns null when PhoneNumberUtils.isMobileNumber accepts the value, otherwise a result
     * carrying the wrong-format message; throughout this class, null means the value passes.
     */
    public Validator mobileNumberValidator = new Validator() {
        @Override
        public ValidationResult validate(String value) {
            if(PhoneNumberUtils.isMobileNumber(value)){
                return null;
            }else{
                return new ValidationResult(getContext().getString(R.string.common_phone_number_wrong_format));
            }
        }
    };

    public Validator phoneNumberValidator = new Validator() {
        @Override
        public ValidationResult validate(String value) {
            if(PhoneNumberUtils.isMobileNumber(value)){
                return null;
            }else{
                return new ValidationResult(getContext().getString(R.string.common_phone_number_wrong_format));
            }
        }
    };

    /**
     * Fails when a non-empty value fully matches any stored pattern. String.matches needs the
     * whole value to match, so with the pattern "Mom" the value "Mom" fails but "Mom2" passes, and
     * regex metacharacters in a stored entry act as pattern syntax.
     */
    public Validator duplicateRelationValidator = new Validator() {
        @Override
        public ValidationResult validate(String value) {
            if (!StringUtils.isEmpty(value)) {
                for (String relationRegular : duplicateRelations) {
                    if (value.matches(relationRegular)) {
                        return new ValidationResult(getContext().getString(R.string.common_relationsip_duplicate_format));
                    }
                }
            }
            return null;
        }
    };


    /**
     * Carries a failed validator's message; invalid is never set to true in this class, so
     * validate treats every non-null result as a failure.
     */
    public static class ValidationResult {
        private String message;
        private boolean invalid = false;

        public ValidationResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isInvalid() {
            return invalid;
        }
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    /**
     * Marks the field as in error so that the focus listener keeps the red line, and shows the
     * icon and the message; clearError undoes all three.
     */
    public void showError(String message) {
        errorShown = true;
        binding.iconImageView.setVisibility(VISIBLE);
        binding.errorText.setText(message);
        binding.viewLine.setBackgroundResource(R.color.color_ff5454);
    }

    /**
     * Returns whether the current raw text is acceptable and updates the error views to match.
     * Empty text passes and clears the error when allowEmpty is true, and fails without a message
     * otherwise. Non-empty text is checked for disallowed characters unless allowSpecialCharacters
     * is set, then by each validator, and the first failure stops the run. With
     * showValidationError false, a validator failure returns false but leaves errorShown and the
     * views untouched.
     */
    public boolean validate() {
        String text = binding.editText.getText().toString();

        if (StringUtils.isEmpty(text)) {
            if (!allowEmpty) {
                return false;
            }

            clearError();
            return true;
        }

        if(!this.allowSpecialCharacters) {
            if (containsInvalidCharacter(text)) {
                showError(getContext().getString(R.string.onboarding_parent_name_no_usable_character));
                return false;
            } else {
                for (int i = 0; i < text.length(); i++) {
                    int type = Character.getType(text.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        showError(getContext().getString(R.string.onboarding_parent_name_no_usable_character));
                        return false;
                    }
                }
            }
        }
        for (Validator validator : validators) {
            ValidationResult result = validator.validate(text);
            if (result != null && !result.isInvalid()) {
                if(showValidationError)
                showError(result.getMessage());
                return false;
            }
        }

        clearError();
        return true;
    }

    /**
     * INVISIBLE hides the icon but keeps its layout space; the underline goes back to the colour
     * that matches the current focus.
     */
    public void clearError() {
        errorShown = false;
        binding.iconImageView.setVisibility(INVISIBLE);
        binding.errorText.setText("");
        binding.viewLine.setBackgroundResource(binding.editText.hasFocus() ? R.color.editline_color : R.color.onboard_edittext_default_line_color);
    }

    /**
     * Puts text on the confirm button and shows it; nothing in this class hides it again.
     */
    public void showHelperText(String text) {
        binding.confirmButton.setText(text);
        binding.confirmButton.setVisibility(VISIBLE);
    }

    /**
     * Compares exactly, with no trimming: an origin of "abc" against the text "abc " counts as
     * changed, and a null origin always reports a change.
     */
    public boolean isValueChanged() {
        if (this.originValue == null || !this.originValue.equals(binding.editText.getText().toString()))
            return true;
        else
            return false;
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(binding.editText.getText().toString());
    }

    /**
     * Reflects the last call to showError or clearError, not a fresh run of validate.
     */
    public boolean hasError() {
        return errorShown;
    }

    public String getText() {
        return binding.editText.getText().toString();
    }

    /**
     * Exposes the binding so that callers can reach the inner views directly.
     */
    public CustomEditTextWithErrorBinding getmBinding() {
        return binding;
    }

    @Override
    public void onClick(View view) {
        // The function ids pass the clicked view to the listener. The delete id empties the text,
        // which fires afterTextChanged, then refocuses the field and asks for the keyboard with
        // flag 1, which is SHOW_IMPLICIT.
        switch (view.getId()) {
            case R.id.btn_func:
            case R.id.tv_chnagenumber:
                if(eventListener != null)
                    eventListener.onFuncClick(view);
                break;
            case R.id.btn_delete:
                binding.editText.setText("");
                binding.editText.requestFocus();
                inputMethodManager.showSoftInput(binding.editText, 1);
                break;
        }
    }

    public void setDuplicateRelationShip(String relationShip){
        duplicateRelations.add(relationShip);
    }

    /**
     * Only the focus listener reads this flag, so a new value takes effect at the next focus
     * change.
     */
    public void setFocuschange(boolean focusChangeEnabled) {
        this.focusChangeEnabled = focusChangeEnabled;
    }

    public void setOnEditTextEventListener(OnEditTextEventListener eventListener){
        this.eventListener = eventListener;
    }

    public void setOriginValue(String value) {
        this.originValue = value;
    }

    /**
     * Changes only the clear-button rule in afterTextChanged; the input type and the touch
     * listener were already fixed during construction.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Goes through the TextWatcher, so the new text is validated and reported to the listener just
     * like typed input.
     */
    public void setText(String value) {
        binding.editText.setText(value);
    }

    /**
     * Return null to pass, or a ValidationResult with a message to fail.
     */
    public interface Validator {
        EditTextWithError.ValidationResult validate(String value);
    }

    /**
     * onTextChanged gets the trimmed text after each edit, onFuncClick gets the clicked function
     * view, and onInputClick gets this view on touch-down in read-only mode.
     */
    public interface OnEditTextEventListener{
        void onTextChanged(String value);
        void onFuncClick(View view);
        void onInputClick(View view);
    }
}
