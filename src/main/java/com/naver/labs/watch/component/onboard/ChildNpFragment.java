/*
 * Walks the user through the contacts of type IK or IG taken from BaseActivity.contacts, one child
 * at a time, and pairs each with doPairingAsNormalParent after the user picks a relation name.
 * onCreate fills the children list, and onCreateView binds the pager and inputs and shows the
 * first child. Each time a child is shown, checkPreviousRelation asks the server whether a
 * previous relation exists and may offer to reuse that data through registerPreviousChild.
 * remainingCount and viewedCount move together on each success or skip. When remainingCount
 * reaches zero, the listener receives the last watchUserId, or the flow is finished if a final
 * skip comes with no success so far.
 */
package com.naver.labs.watch.component.onboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.OnboardingPagerBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.common.network.WatchCallback;
import com.naver.labs.watch.component.BaseActivity;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.dialog.BaseDialog;
import com.naver.labs.watch.component.view.dialog.DateWheelPickerDialog;
import com.naver.labs.watch.component.view.dialog.RelationNameDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyOneButtonDialog;
import com.naver.labs.watch.component.view.dialog.TitleBodyTwoButtonDialog;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watch.labs.naver.com.watchclient.error.W1ServerError;
import watch.labs.naver.com.watchclient.model.contact.ContactData;
import watch.labs.naver.com.watchclient.model.pairing.PairingResponse;
import watch.labs.naver.com.watchclient.model.previous.PreviousData;
import watch.labs.naver.com.watchclient.model.previous.CheckPreviousResponse;
import retrofit2.Call;
import retrofit2.Response;

public class ChildNpFragment extends OnBoardingFragment {

    protected final String TAG = ChildNpFragment.class.getSimpleName();

    private OnboardingPagerBinding mBinding;
    private Call<PairingResponse> firstPairingCall;
    /**
     * The pairing request in flight. clearActivityTimer and registerPreviousChild cancel an
     * enqueued one before replacing it, so a new submit does not leave an older request running.
     */
    private Call<PairingResponse> pairingCall;
    /**
     * The previous-relation check in flight. checkPreviousRelation cancels an enqueued one before
     * starting the check for the newly shown child.
     */
    private Call<CheckPreviousResponse> previousCheckCall;
    /**
     * Defaults to 1 and is overridden in onCreate by the ARGS_CALLER_LAW argument when arguments
     * are present.
     */
    private int callerLaw;
    private ChildPagerAdapter adapter;

    /**
     * Number of pairing requests that succeeded. The skip button reads it on the last child to
     * choose between reporting watchUserId and finishing.
     */
    private int successCount = 0;
    /**
     * Id of the child now shown. It is sent with both the pairing request and the
     * previous-relation check, so it must be updated before either is started.
     */
    private long currentContactId;
    /**
     * Taken from each successful pairing response; only the latest one is handed to the listener.
     */
    private String watchUserId;
    /**
     * Calendar for the shown birth date, used as the picker's starting value. It is set from the
     * contact in showChild and onCreateView, and from the picker.
     */
    private Calendar birthDate = null;

    /**
     * Contacts of type IK or IG, in BaseActivity.contacts order. It is filled in onCreate and
     * shared by reference with the pager adapter.
     */
    private List<ContactData> children = new ArrayList<>();

    /**
     * Children not yet paired or skipped. It is set to children.size() in onCreateView and drops
     * by one on each success or skip, and zero ends the flow. Example: with 3 children, two
     * successes and one skip take it from 3 to 0.
     */
    private int remainingCount = 0;
    /**
     * Index of the next child to show. It rises each time remainingCount falls, so viewedCount +
     * remainingCount stays equal to children.size().
     */
    private int viewedCount = 0;

    /**
     * Whether the server reported a previous relation for the shown child. It is reset to false
     * before each check and sent as the last argument of the pairing request.
     */
    private boolean previousRelation = false;

    /**
     * Shared by all three inputs. On every text change it decides whether the active submit button
     * may be enabled, and it opens pickers for the birthday and relation fields.
     */
    private EditTextWithError.OnEditTextEventListener textChangeListener = new EditTextWithError.OnEditTextEventListener() {
        @Override
        public void onTextChanged(String text) {
            // valid 확인해야함.
            boolean enable = !mBinding.nameInput.hasError() && !mBinding.relationInput.hasError() && !mBinding.birthdayInput.hasError();

            if ((mBinding.nameInput.isEmpty() || mBinding.relationInput.isEmpty() || mBinding.birthdayInput.isEmpty())) {
                enable = false;
            }

            // A name of exactly 6 characters is also run through validate(); for other lengths
            // only hasError() counts.
            if (mBinding.nameInput.getText().length() == 6) {
                if (!mBinding.nameInput.validate()) {
                    enable = false;
                }

            }

            // One child uses the start button and several use the right button, matching the
            // layout chosen in onCreateView.
            if (children.size() == 1) {
                mBinding.startButton.setEnabled(enable);
            } else {
                mBinding.rightButton.setEnabled(enable);
            }

        }

        @Override
        public void onFuncClick(View v) {

        }

        @Override
        public void onInputClick(View v) {
            Dialog dialog = null;

            // Only the birthday and relation inputs open a dialog. For any other view the dialog
            // stays null and nothing is shown.
            switch (v.getId()) {
                case R.id.et_birthday:
                    // The picker starts at birthDate. The chosen date is displayed as yyyy.MM.dd,
                    // while the yyyyMMdd form goes into the tag, which clearActivityTimer sends as
                    // the birth date.
                    dialog = new DateWheelPickerDialog(getContext(), new DateWheelPickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(Calendar date) {
                            mBinding.birthdayInput.setText(DateUtil.formatCalendar("yyyy.MM.dd", date));
                            mBinding.birthdayInput.setTag(DateUtil.formatCalendar("yyyyMMdd", date));
                            birthDate = date;
                        }
                    }, birthDate, 18, 7);
                    break;
                case R.id.et_relation:
                    // The confirmed name is written into the relation input as its text.
                    dialog = new RelationNameDialog(getContext(), new RelationNameDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String name) {
                            mBinding.relationInput.setText(name);
                        }
                    }, null);
                    break;
            }

            if (dialog != null) {
                dialog.show();
            }

        }

    };

    @Override
    public void onDestroyView() {
        // Cancels each request that was enqueued before the view goes away. isExecuted() is true
        // once enqueue() has run, so calls never started are skipped.
        if (firstPairingCall != null && firstPairingCall.isExecuted()) {
            firstPairingCall.cancel();
        }
        if (pairingCall != null && pairingCall.isExecuted()) {
            pairingCall.cancel();
        }
        if (previousCheckCall != null && previousCheckCall.isExecuted()) {
            previousCheckCall.cancel();
        }
        super.onDestroyView();
    }

    public ChildNpFragment() {
        // page change listener that is created but never registered on the pager
        new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentContactId = children.get(mBinding.pager.getCurrentItem()).getId();
                showChild(mBinding.pager.getCurrentItem());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("devtag_android  " + TAG);

        WatchApp.getInstance().getDeviceInfo().trackScreen(getActivity(), "kid-info");
        // Default caller value used when the arguments do not supply ARGS_CALLER_LAW.
        callerLaw = 1;

        if (getArguments() != null) {
            callerLaw = getArguments().getInt("ARGS_CALLER_LAW", callerLaw);
            getArguments().getString("ARGS_TRANSACTION_ID");
        }

        // Cleared before filling, so running this again does not append the same contacts twice.
        children.clear();
        if (BaseActivity.contacts != null && BaseActivity.contacts.size() > 0) {
            for (int i = 0; i < BaseActivity.contacts.size(); i++) {

                Logger.info("devlog OnBoardingActivity.mWatchData.get(i).getType()  :  " + BaseActivity.contacts.get(i).getType());

                // Type matching ignores case; contacts of any other type are not offered on this
                // page.
                if( BaseActivity.contacts.get(i).getType().equalsIgnoreCase("IK")||
                        BaseActivity.contacts.get(i).getType().equalsIgnoreCase("IG"))
                {
                    children.add(BaseActivity.contacts.get(i));
                }
            }
        }
    }

    /**
     * Fills the form for children[pos]. The relation is cleared so the user must choose it again
     * for each child. A birth of 8 characters such as 20150304 is shown as 2015.03.04, and any
     * other length is shown as stored. The raw value goes into the tag and is parsed into
     * birthDate for the picker.
     */
    public void showChild(int pos) {

        mBinding.nameInput.setText(children.get(pos).getName());

        String birth = children.get(pos).getBirth();
        if (children.get(pos).getBirth().length() == 8) {
            birth = children.get(pos).getBirth().substring(0, 4) + "." + children.get(pos).getBirth().substring(4, 6) + "." + children.get(pos).getBirth().substring(6, 8);
        }
        birthDate = DateUtil.parseCompactCalendar(children.get(pos).getBirth());
        mBinding.birthdayInput.setText(birth);
        mBinding.birthdayInput.setTag(children.get(pos).getBirth());
        mBinding.relationInput.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_child_np, container, false);

        // The adapter shares the children list, so the pager shows one photo page per child.
        adapter = new ChildPagerAdapter(getContext(), children, null);
        mBinding.pager.setAdapter(adapter);

        // Tab dots are set up only when there are at least two children.
        if (children != null && children.size() > 1) {
            mBinding.tabLayout.setupWithViewPager(mBinding.pager, true);
        }
        adapter.setContacts(children);

        mBinding.nameInput.setOnEditTextEventListener(textChangeListener);
        mBinding.relationInput.setOnEditTextEventListener(textChangeListener);
        mBinding.birthdayInput.setOnEditTextEventListener(textChangeListener);
        // Name and birthday come from the contact, so their text fields are disabled and
        // read-only; the relation input stays editable.
        mBinding.nameInput.getmBinding().editText.setEnabled(false);
        mBinding.nameInput.setReadOnly(true);
        mBinding.nameInput.setFocuschange(false);
        mBinding.birthdayInput.getmBinding().editText.setEnabled(false);
        mBinding.birthdayInput.setReadOnly(true);
        mBinding.birthdayInput.setFocuschange(false);
        // Starts disabled until textChangeListener finds all inputs filled and free of errors.
        mBinding.startButton.setEnabled(false);
        mBinding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When all three inputs validate, isDialogShowing sends the pairing request. In
                // both branches the button is disabled, and it is enabled again only by the
                // request's error callbacks or a later text change.
                if (mBinding.nameInput.validate() && mBinding.relationInput.validate() && mBinding.birthdayInput.validate()) {
                    isDialogShowing();
                    v.setEnabled(false);
                } else {

                    v.setEnabled(false);
                }
            }
        });

        // One child gets a single start button. Several children get a skip (left) and submit
        // (right) pair.
        if (children.size() == 1) {
            mBinding.startButton.setVisibility(View.VISIBLE);
            mBinding.twoButtonLayout.setVisibility(View.GONE);

        } else {
            mBinding.startButton.setVisibility(View.GONE);
            mBinding.twoButtonLayout.setVisibility(View.VISIBLE);

            mBinding.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A skip advances the counters without a request. On the last child, the
                    // listener gets watchUserId if any earlier pairing succeeded. Otherwise, the
                    // activity is finished when OnBoardingActivity reports a home connection, and
                    // notifyFinished() is called in every other case.
                    remainingCount--;
                    viewedCount++;

                    if (remainingCount == 0) {
                        if (successCount >= 1) {

                            listener.onTransactionIdReceived(watchUserId);
                        } else {

                            if (getActivity() != null && getActivity() instanceof OnBoardingActivity) {
                                OnBoardingActivity activity = (OnBoardingActivity) getActivity();
                                if (activity.isHomeConnection()) {
                                    finishActivity();
                                } else {
                                    notifyFinished();
                                }
                            } else {
                                notifyFinished();
                            }
                        }


                    } else {
                        // Moves the pager, currentContactId and form to the next child in that
                        // order, so that the new previous-relation check uses the new id.
                        mBinding.pager.setCurrentItem(viewedCount);
                        currentContactId = children.get(viewedCount).getId();
                        showChild(viewedCount);
                        checkPreviousRelation();
                    }

                }
            });
            // Starts disabled for the same reason as the start button.
            mBinding.rightButton.setEnabled(false);
            mBinding.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (mBinding.nameInput.validate() && mBinding.relationInput.validate() && mBinding.birthdayInput.validate()) {

                        isDialogShowing();
                        v.setEnabled(false);

                    }else {

                        v.setEnabled(false);
                    }

                }
            });

        }

        // Assumes at least one child, since children.get(0) is read right after.
        remainingCount = children.size();

        currentContactId = children.get(0).getId();

        // Shows the first child as showChild does, except that its stored relation name is filled
        // in instead of cleared.
        mBinding.nameInput.setText(children.get(0).getName());

        String birth = children.get(0).getBirth();
        if (children.get(0).getBirth().length() == 8) {
            birth = children.get(0).getBirth().substring(0, 4) + "." + children.get(0).getBirth().substring(4, 6) + "." + children.get(0).getBirth().substring(6, 8);
        }
        birthDate = DateUtil.parseCompactCalendar(children.get(0).getBirth());
        mBinding.birthdayInput.setText(birth);
        mBinding.birthdayInput.setTag(children.get(0).getBirth());
        mBinding.relationInput.setText(children.get(0).getRelationName());

        // The first previous-relation check runs as soon as the view is built.
        checkPreviousRelation();


        return mBinding.getRoot();
    }

    /**
     * Called by both submit buttons; it passes straight through to clearActivityTimer.
     */
    private void isDialogShowing() {

        clearActivityTimer();

    }

    /**
     * Sends the shown form to doPairingAsNormalParent for currentContactId. The birth date comes
     * from the birthday tag (yyyyMMdd) rather than its displayed text, and the current
     * previousRelation flag goes with it.
     */
    private void clearActivityTimer() {
        mBinding.errorText.setVisibility(View.GONE);
        String nameText = mBinding.nameInput.getText();
        String birthdate = (String) mBinding.birthdayInput.getTag();
        String relationText = mBinding.relationInput.getText();

        if (pairingCall != null && pairingCall.isExecuted()) {
            pairingCall.cancel();
        }
        // No request is made when BaseActivity.contacts is null or empty.
        if(BaseActivity.contacts!=null && BaseActivity.contacts.size()>0)
        {
            pairingCall = WatchApp.getInstance().getApiClient().getPairingApi().doPairingAsNormalParent(currentContactId, nameText, birthdate, relationText, previousRelation);
            // Skip is blocked while the request runs, so one child cannot be both paired and
            // skipped.
            mBinding.leftButton.setEnabled(false);
            pairingCall.enqueue(new WatchCallback<PairingResponse>(getContext()) {
                @Override
                public void handleError(Response<PairingResponse> response, W1ServerError error) {

                    // Server error code -30006 opens a dialog whose button ends the activity;
                    // other server errors show their message as a toast. In both cases all three
                    // buttons are enabled again for a retry.
                    if (error.getErrorCode() == -30006) {
                        showErrorDialog(error);

                    } else {
                        Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mBinding.startButton.setEnabled(true);
                    mBinding.rightButton.setEnabled(true);
                    mBinding.leftButton.setEnabled(true);
                }

                @Override
                public void onSuccess(Call<PairingResponse> call, Response<PairingResponse> response) {
                    // Each success keeps the newest watchUserId and raises successCount. The
                    // counters move only while a listener is attached. If one child was left,
                    // remainingCount becomes 0 and the listener receives watchUserId after a
                    // kid_info_next event is logged. Otherwise the next child is shown, checked,
                    // and skip is enabled again.
                    watchUserId = response.body().getData().getWatchUserId();
                    successCount++;
                    if (listener != null) {
                        remainingCount--;
                        viewedCount++;
                        Logger.info("devlog childNPcount   :  " + remainingCount);
                        Logger.info("devlog viewChildCount   :  " + viewedCount);


                        if (remainingCount == 0) {
                            WatchApp.getInstance().getDeviceInfo().logEvent("kid-info", "onboarding", "kid_info_next", "normal");
                            listener.onTransactionIdReceived(watchUserId);

                        } else {
                            mBinding.pager.setCurrentItem(viewedCount);
                            currentContactId = children.get(viewedCount).getId();
                            showChild(viewedCount);

                            checkPreviousRelation();
                            mBinding.leftButton.setEnabled(true);

                        }
                    }

                }


                @Override
                public void onError(Call<PairingResponse> call, Throwable t) {
                    // A transport failure only re-enables the buttons; the counters and the shown
                    // child stay as they were.
                    mBinding.startButton.setEnabled(true);
                    mBinding.rightButton.setEnabled(true);
                    mBinding.leftButton.setEnabled(true);
                }
            });

        }
    }

    /**
     * Asks the server whether currentContactId has a previous relation. previousRelation is reset
     * first so a true value from the last child is not sent for this one. Server errors and
     * failures leave it false, and a true answer opens showPreviousDialog.
     */
    private void checkPreviousRelation() {
        if (previousCheckCall != null && previousCheckCall.isExecuted()) {
            previousCheckCall.cancel();
        }
        previousRelation = false;
        if(BaseActivity.contacts!=null && BaseActivity.contacts.size()>0)
        {
            previousCheckCall = WatchApp.getInstance().getApiClient().getPairingApi().checkPreviousRelation(currentContactId,"");
            previousCheckCall.enqueue(new WatchCallback<CheckPreviousResponse>(getContext()) {
                // Errors and failures are ignored, which leaves previousRelation false.
                @Override
                public void handleError(Response<CheckPreviousResponse> response, W1ServerError error) {

                }

                @Override
                public void onSuccess(Call<CheckPreviousResponse> call, Response<CheckPreviousResponse> response) {
                    //받아온 reponse가 없을때 처리 필요
                    PreviousData previousData = response.body().getData();
                    previousRelation = response.body().getData().isPreviousRelation();
                    Logger.info("devlog checkPrevious  :  " + previousRelation);

                    if (previousRelation) {
                        showPreviousDialog(previousData);

                    }
                }

                @Override
                public void onError(Call<CheckPreviousResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Shows the server's debug message. Its button ends the activity with RESULT_CANCELED, or
     * calls finishActivity() when the fragment has no activity.
     */
    private void showErrorDialog(W1ServerError error) {

        BaseDialog dialog = TitleBodyOneButtonDialog.create(
                getContext(),
                getString(R.string.watch_settings_parents_invite_cancel_title),
                error.getDebugMessage(),
                getString(R.string.btn_confirm));
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                } else {
                    finishActivity();
                }
            }
        });
        showDialog(dialog);
    }

    /**
     * Shows the previous child's name and picture. Button 0 pairs the child at once with the
     * previous data. Any other button sets previousRelation to false, so the next form submit
     * sends false. The dialog is dismissed in both cases.
     */
    private void showPreviousDialog(PreviousData previousData) {
        String name = previousData.getName();
        String desc = getString(R.string.dialog_refresh_data_desc);
        String leftConfirm = getString(R.string.dialog_refresh_data_btn_left);
        String rightConfirm = getString(R.string.dialog_refresh_data_btn_right);
        String profile = previousData.getPictureUri();


        BaseDialog dialog = TitleBodyTwoButtonDialog.create(
                getContext(),
                name,
                desc,
                leftConfirm,
                rightConfirm,
                profile);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int buttonIndex) {
                if (buttonIndex == 0) {
                    registerPreviousChild(previousData);
                } else {
                    previousRelation = false;
                }
                dialog.dismiss();
            }
        });
        showDialog(dialog);
    }

    /**
     * Makes the same request with the same callbacks as clearActivityTimer, but name, birth and
     * relation name come from previousData instead of the form, and previousRelation is still true
     * when sent. Unlike the form path, no kid_info_next event is logged on the final success.
     */
    private void registerPreviousChild(PreviousData previousData) {

        mBinding.errorText.setVisibility(View.GONE);
        String name;
        String birthdate;
        String relationName;
        //성공 로직 다시 돌려야 함.
        name = previousData.getName();
        birthdate = previousData.getBirth();
        relationName = previousData.getRelationName();


        if (pairingCall != null && pairingCall.isExecuted()) {
            pairingCall.cancel();
        }
        if(BaseActivity.contacts!=null && BaseActivity.contacts.size()>0)
        {
            pairingCall = WatchApp.getInstance().getApiClient().getPairingApi().doPairingAsNormalParent(currentContactId, name, birthdate, relationName, previousRelation);
            mBinding.leftButton.setEnabled(false);

            pairingCall.enqueue(new WatchCallback<PairingResponse>(getContext()) {
                @Override
                public void handleError(Response<PairingResponse> response, W1ServerError error) {

                    if (error.getErrorCode() == -30006) {
                        showErrorDialog(error);

                    } else {
                        Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mBinding.startButton.setEnabled(true);
                    mBinding.rightButton.setEnabled(true);
                    mBinding.leftButton.setEnabled(true);
                }

                @Override
                public void onSuccess(Call<PairingResponse> call, Response<PairingResponse> response) {

                    watchUserId = response.body().getData().getWatchUserId();
                    successCount++;
                    if (listener != null) {
                        remainingCount--;
                        viewedCount++;
                        Logger.info("devlog childNPcount   :  " + remainingCount);
                        Logger.info("devlog viewChildCount   :  " + viewedCount);


                        if (remainingCount == 0) {
                            listener.onTransactionIdReceived(watchUserId);

                        } else {
                            mBinding.pager.setCurrentItem(viewedCount);
                            currentContactId = children.get(viewedCount).getId();
                            showChild(viewedCount);

                            checkPreviousRelation();
                            mBinding.leftButton.setEnabled(true);

                        }
                    }

                }


                @Override
                public void onError(Call<PairingResponse> call, Throwable t) {
                    mBinding.startButton.setEnabled(true);
                    mBinding.rightButton.setEnabled(true);
                    mBinding.leftButton.setEnabled(true);
                }
            });
        }
    }



}
