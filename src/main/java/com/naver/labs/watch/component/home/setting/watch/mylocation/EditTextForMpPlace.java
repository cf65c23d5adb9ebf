/*
 * A compound input view that inflates a bound layout holding a text field, a delete button, an
 * error row, an underline and a horizontal strip of tabs. One tab is built for each entry in
 * MyPlaceActivity.PLACE_TYPES. The constructor reads styled attributes into fields before
 * initViews, which applies them to the field. Each text change toggles the delete button, passes
 * the trimmed text to the listener and switches the error styling. Tapping a tab deselects the
 * others, toggles the tapped one and, when it ends up selected, copies its label into the field.
 * The getters find the selected tab by scanning isSelected.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;
import com.naver.labs.watch.binding.CustomMyPlaceMsgInputViewBinding;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.TextViewWithFont;

import java.util.ArrayList;
import java.util.List;

public class EditTextForMpPlace extends LinearLayout implements View.OnClickListener {

    private OnEditTextEventListener mEventListener;

    private int mInputType;
    private int mDrawableRes;
    private int mDrawablePadding;
    private CharSequence mHint;
    private int mMaxLength;
    private boolean mIsReadOnly;

    private boolean mFocused;

    private CustomMyPlaceMsgInputViewBinding mBinding;

    public interface Marker2 {

    }

    public EditTextForMpPlace(Context context) {
        this(context, null);
    }

    public EditTextForMpPlace(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index from the StyleableAttrs array. Only the values stored in
        // fields are used afterwards, and the array is recycled before initViews runs.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.EditTextWithError, 0, 0);


        mInputType = a.getInt(4, 0);
        mDrawableRes = a.getResourceId(2, 0);
        mDrawablePadding = a.getDimensionPixelSize(3, 0);
        mHint = a.getText(0);
        mMaxLength = a.getInt(1, 0);
        a.getBoolean(10, false);
        a.getBoolean(9, true);
        mIsReadOnly = a.getBoolean(8, false);
        a.recycle();

        initViews(context);
    }

    /**
     * Holds one tab per PLACE_TYPES entry in list order. Each tab's view id equals its index, its
     * tag holds the entry's first value, and its text holds second.first.
     */
    private List<TextViewWithFont>  mTabViews = new ArrayList< >();

    private void initViews(Context context) {
        mBinding = CustomMyPlaceMsgInputViewBinding.inflate(LayoutInflater.from(context), this, true);

        mBinding.inputText.setInputType(mInputType);
        mBinding.inputText.setHint(mHint);
        mBinding.inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A max length of 0, the default when the attribute is absent, installs no length filter.
        if (mMaxLength > 0) {
            mBinding.inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // The drawable goes on the left side only when a resource id was given.
        if (mDrawableRes > 0) {
            mBinding.inputText.setCompoundDrawablesWithIntrinsicBounds(mDrawableRes, 0, 0, 0);
            mBinding.inputText.setCompoundDrawablePadding(mDrawablePadding);
        }
        // Only an input type exactly equal to TYPE_CLASS_TEXT matches. A value combined with
        // variation flags gets no private IME option.
        if (mInputType == InputType.TYPE_CLASS_TEXT) {
            mBinding.inputText.setPrivateImeOptions("defaultInputmode=korea;");
        }

        mBinding.inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocused != hasFocus) {
                }
            }
        });

        mBinding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visibility follows the untrimmed length, so whitespace-only text still shows the
                // delete button even though the listener receives an empty string.
                if (editable.length() > 0) {
                    mBinding.btnDelete.setVisibility(View.VISIBLE);
                } else {
                    mBinding.btnDelete.setVisibility(View.GONE);
                }

                String input = editable.toString().trim();
                if (mEventListener != null) {
                    mEventListener.onTextChanged(input);
                }
                // The check runs on trimmed text. A match turns the underline red and shows the
                // error row, and otherwise both revert.
                if (EditTextWithError.containsInvalidCharacter(input)) {
                    mBinding.errorLayout.setVisibility(View.VISIBLE);
                    mBinding.inputLine.setBackgroundColor(getResources().getColor(R.color.red01));
                } else {
                    mBinding.errorLayout.setVisibility(View.GONE);
                    mBinding.inputLine.setBackgroundColor(getResources().getColor(R.color.editline_color));
                }
            }
        });

        if (mIsReadOnly) {
            // With TYPE_NULL the field brings up no keyboard. The touch listener returns false, so
            // the EditText still handles the touch after the listener hears about the press.
            mBinding.inputText.setInputType(EditorInfo.TYPE_NULL);
            mBinding.inputText.setOnTouchListener(new OnTouchListener() {
                                                    @Override
                                                    public boolean onTouch(View v, MotionEvent event) {
                                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                                            if (mEventListener != null) {
                                                                mEventListener.onTouched(EditTextForMpPlace.this);
                                                            }
                                                        }
                                                        return false;
                                                    }
                                                });
        }

        // Starts hidden because afterTextChanged runs only after the first edit.
        mBinding.btnDelete.setVisibility(View.GONE);
        mBinding.btnDelete.setOnClickListener(this);

        for (int  i = 0; i < MyPlaceActivity.PLACE_TYPES.size(); i++) {
            TextViewWithFont macademyView = (TextViewWithFont) LayoutInflater.from(context).inflate(R.layout.item_academy_view, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, this.getResources().getDisplayMetrics()));

            // the first and last tabs get an 18dp outer margin, the others 5dp spacing
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, this.getResources().getDisplayMetrics());

            // With three types, tab 0 gets left 18 dp and right 5 dp, tab 1 gets right 5 dp, and
            // the last tab keeps right 18 dp. With a single type only the first branch runs,
            // giving 18 dp on the left and 5 dp on the right.
            if (i==0) {
                layoutParams.leftMargin = rightMargin;
                rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
            } else if (i!=MyPlaceActivity.PLACE_TYPES.size()-1) {
                rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
            }
            layoutParams.rightMargin = rightMargin;

            macademyView.setId(i);
            macademyView.setTag(MyPlaceActivity.PLACE_TYPES.get(i).first);
            macademyView.setLayoutParams(layoutParams);
            macademyView.setText(MyPlaceActivity.PLACE_TYPES.get(i).second.first);
            macademyView.setOnClickListener(mTabClickListener);
            mTabViews.add(macademyView);
            mBinding.academyContainer.addView(macademyView);
        }
    }

    /**
     * Tags are compared ignoring case. If several match, the last one sets the index. The scroll
     * offset is index times the matched tab's width: the third tab at 120 px wide gives
     * scrollTo(240). With no match, or before layout when the width is 0, it scrolls to 0.
     */
    public void selectTab(String tag) {
        int index = 0;
        int x = 0;
        for (int i = 0; i < mTabViews.size(); i++) {
            if (mTabViews.get(i).getTag().toString().equalsIgnoreCase(tag)) {
                mTabViews.get(i).setSelected(true);

                x = mTabViews.get(i).getWidth();
                index = i;
            } else {
                mTabViews.get(i).setSelected(false);
            }
        }

        mBinding.academyScrollView.scrollTo(index*x, 0);
    }

    /**
     * Returns the first selected index, or -1 when no tab is selected.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < mTabViews.size(); i++) {
            if (mTabViews.get(i).isSelected()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the tag of the selected tab, or null when none is selected. The label getter below
     * returns an empty string in that case instead.
     */
    public String getSelectedPositionFirstValue() {
        for (int i = 0; i < mTabViews.size(); i++) {
            if (mTabViews.get(i).isSelected()) {
                return mTabViews.get(i).getTag().toString();
            }
        }

        return null;
    }
    public String getSelectedPositionSecondValue() {
        for (int i = 0; i < mTabViews.size(); i++) {
            if (mTabViews.get(i).isSelected()) {
                return mTabViews.get(i).getText().toString();
            }
        }

        return "";
    }

    public String getText() {
        return mBinding.inputText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_custom_my_place_msg_input_view_delete) {
            // Clearing the text fires afterTextChanged, which hides the delete button again and
            // notifies the listener with an empty string.
            mBinding.inputText.setText("");
            mBinding.inputText.requestFocus();
        }
    }

    private View.OnClickListener mTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tabs are matched by tag rather than by reference, so the tapped tab keeps its state
            // here and is toggled just below.
            for (int i = 0; i < mTabViews.size(); i++) {
                if (!mTabViews.get(i).getTag().toString().equalsIgnoreCase(v.getTag().toString())) {
                    mTabViews.get(i).setSelected(false);
                }
            }

            boolean isSelect = v.isSelected();
            // Tapping an already selected tab leaves no tab selected. The field text is left as it
            // was in that case.
            v.setSelected(!isSelect);

            if (v.isSelected()) {
                mBinding.inputText.setText(((TextViewWithFont) v).getText().toString());
                // Puts the cursor after the copied label.
                mBinding.inputText.setSelection(mBinding.inputText.getText().length());
            }
        }
    };

    /**
     * true shows the tab strip and false removes it from layout.
     */
    public void setMode(boolean mode) {
        if (mode) {
            mBinding.academyLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.academyLayout.setVisibility(View.GONE);
        }
    }

    public void setOnEditTextEventListener(OnEditTextEventListener onEditTextEventListener) {
        mEventListener = onEditTextEventListener;
    }

    public interface OnEditTextEventListener {

        void onTouched(View mView);

        void onTextChanged(String input);
    }

    public void setText(String text) {
        // Setting the text runs the TextWatcher, so the listener and error styling update just as
        // they would for typed input.
        mBinding.inputText.setText(text);
        mBinding.inputText.requestFocus();
        // Moves the cursor to the end of the new text.
        mBinding.inputText.setSelection(text.length());
    }

}
