/*
 * Draws the home screen's top bar. It holds the selected child's profile and name, a shortcut to a
 * second child, an expandable list of all children, a date row for the map tab, a settings button,
 * watch-state rows and a chat notification strip. Hosts call a show...Style method to choose which
 * parts are visible, setContacts or setContact to fill profile data, and setDate or updateDate to
 * drive the date row. onClick routes each tap either to internal handling, to the
 * OnTitleEventListener, or to the plain click listener. ContactAdapter and its holders share the
 * outer view's contacts, listener and tooltip state.
 */
package com.naver.labs.watch.component.home.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.binding.CustomHomeTitleBinding;
import com.naver.labs.watch.common.Logger;
import com.naver.labs.watch.component.home.HomeActivity;
import com.naver.labs.watch.component.home.HomeTab;
import com.naver.labs.watch.component.home.chat.ChatButtonStyler;
import com.naver.labs.watch.component.home.chat.ChatItemProvider;
import com.naver.labs.watch.component.home.chat.ChatNotificationView;
import com.naver.labs.watch.component.view.CoachTextPopup;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.component.view.dialog.CalendarDialog;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;
import com.naver.labs.watch.util.NetworkUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class HomeTitleView extends FrameLayout implements View.OnClickListener, ChatNotificationView.ChatNotificationListener {
    private CoachTextPopup profileTooltip;
    /**
     * Inflated and attached by initViews in both constructors, so it is never null once the view
     * exists.
     */
    public CustomHomeTitleBinding binding;
    private ContactAdapter contactAdapter;
    /**
     * Receives taps that onClick does not handle itself; it is stored by the overridden
     * setOnClickListener.
     */
    private View.OnClickListener clickListener;
    private OnTitleEventListener titleEventListener;
    private ContactData contact;
    /**
     * Null until setContacts runs; the same list object is handed to ContactAdapter.
     */
    private List<ContactData> contacts;
    /**
     * Set only by updateDate and the today button. The prev, next and date taps use it directly,
     * so setDate or updateDate must be called before those buttons are shown.
     */
    private Calendar selectedDate;

    public HomeTitleView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public interface OnProfileActionListener {
        void onFirstAction(View view);
        void onSecondAction(View view);
    }

    public interface OnTitleEventListener {
        void onTitleOpened();
        void onTitleClosed();
        void onDateChanged(Calendar calendar, boolean isToday);
        void onProfileClicked(View v);
        void onChildClicked(View v, ContactData contact);
        void onIndexChanged(int index);
    }

    /**
     * Creates the popup once and reuses it. Showing it clears the coach flag, so isTooltipAllowed
     * returns false afterwards and the tooltip appears once per flag.
     */
    private void showTooltip(View anchor, float x, float y) {
        if (profileTooltip == null) {
            profileTooltip = new CoachTextPopup(getContext());
            profileTooltip.setContentText(R.string.coach_select_profile_to_switch_user);
        }

        profileTooltip.showAt(anchor, (int) x, (int) y);
        WatchApp.getInstance().getAuthManager().setCoachSwitchUser(false);
    }

    private boolean isTooltipAllowed() {
        return WatchApp.getInstance().getAuthManager().isCoachSwitchUser();
    }

    /**
     * The three chat notification callbacks use titleEventListener without a null check, so it
     * must be set before the notification view reports anything.
     */
    @Override
    public void onNotificationHidden() {
        // Hiding the chat notification reports the title as opened, and showing it (below) reports
        // the title as closed.
        titleEventListener.onTitleOpened();
    }

    @Override
    public void onNotificationClick(int index) {
        titleEventListener.onIndexChanged(index);
    }

    @Override
    public void onNotificationShown() {
        titleEventListener.onTitleClosed();
    }

    private class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ContactData> contacts = new ArrayList<>();
        /**
         * Id of the highlighted row, compared with each contact's id in onBindViewHolder.
         */
        private long selectedId;


        public void setSelectedId(long selectedId) {
            this.selectedId = selectedId;
        }

        /**
         * Stores the given list itself and redraws every row.
         */
        public void setContacts(long selectedId, List<ContactData> contacts) {
            this.selectedId = selectedId;
            this.contacts = contacts;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type doubles as the layout resource id, so onCreateViewHolder can inflate
            // it directly.
            return R.layout.item_child_account;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return viewType == R.layout.item_child_account ? new ChildViewHolder(view ) : new AddViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Keeps the cast and the list lookup within the list's bounds.
            if (position < contacts.size()) {
                ContactData contact = contacts.get(position);
                ChildViewHolder chdHolder = (ChildViewHolder) holder;
                chdHolder.bind(contact, selectedId == contact.getId());

                // The tooltip is offered only when there are exactly two children, anchored to the
                // second row, and only while the coach flag is set.
                if (HomeTitleView.this.contacts.size() == 2) {
                    if (position == 1 && isTooltipAllowed()) {
                        View profileImage = chdHolder.getProfileImage();

                        // Waits for layout so the image has a window position and a size before
                        // the tooltip is placed.
                        profileImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] location = new int[2];
                                profileImage.getLocationInWindow(location);
                                // The tooltip points at the image's bottom centre: an image at
                                // (100, 300) that is 80 by 80 gives (140, 380).
                                int x = location[0] + profileImage.getWidth() / 2;
                                int y = location[1] + profileImage.getHeight();
                                showTooltip(profileImage, x, y);
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Holder for an add button styled like the chat buttons.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageButton addButton;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btn_add);
            ChatButtonStyler.applyStyle(addButton);
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleEventListener != null) {
                        // A null contact tells the listener the add button was tapped rather than
                        // a child.
                        titleEventListener.onChildClicked(v, null);
                    }
                }
            });
        }
    }

    /**
     * The row, profile image, name, call and settings buttons all report through one onClick, so
     * the listener tells them apart by the view it is passed.
     */
    private class ChildViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private ContactData contact;
        private ImageView profileImage;
        private ImageView currentIcon;
        private TextViewWithFont nameText;
        private TextViewWithFont countText;
        private ImageButton callButton;
        private ImageButton settingsButton;
        private View newIcon;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile);
            profileImage.setOnClickListener(this);
            currentIcon = itemView.findViewById(R.id.img_current);
            nameText = itemView.findViewById(R.id.tv_name);
            nameText.setOnClickListener(this);
            countText = itemView.findViewById(R.id.tv_count);
            callButton = itemView.findViewById(R.id.btn_call);
            callButton.setOnClickListener(this);
            settingsButton = itemView.findViewById(R.id.btn_settings);
            settingsButton.setOnClickListener(this);
            newIcon = itemView.findViewById(R.id.v_new_icon);
            itemView.setOnClickListener(this);
        }

        public View getProfileImage() {
            return profileImage;
        }

        /**
         * The selected row gets a white circle and the current icon and hides the unread badge.
         * Other rows show the badge and count only when the unread count is above 0.
         */
        public void bind(ContactData contact, boolean isSelected) {
            this.contact = contact;
            ImageLoader.loadProfileImage(getContext(), profileImage, this.contact.getPictureUrl());

            if (isSelected) {
                profileImage.setBackground(getResources().getDrawable(R.drawable.bg_white_circle));
                currentIcon.setVisibility(View.VISIBLE);
                newIcon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.GONE);
            } else {
                profileImage.setBackground(null);
                currentIcon.setVisibility(View.INVISIBLE);
                if (this.contact.getUnReadCount() > 0) {
                    newIcon.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    // Fills the chat_new_count format with the unread count, for example 3.
                    countText.setText(String.format(countText.getContext().getString(R.string.chat_new_count), this.contact.getUnReadCount()));
                } else {
                    newIcon.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                }
            }

            nameText.setText(this.contact.getName());
        }

        @Override
        public void onClick(View v) {
            if (titleEventListener != null) {
                titleEventListener.onChildClicked(v, contact);

                ((HomeActivity)getContext()).refreshDashboardIfVisible();
            }
        }
    }

    /**
     * 받아온 날짜에 맞게 텍스트뷰의 문자열과 버튼 enable 값을 변경한다.
     */
    public void setDate(Calendar date) {
        // Derives isToday from the date, whereas updateDate trusts the caller's flag.
        updateDate(date, DateUtil.isToday(date));
    }

    public void updateDate(Calendar date, boolean isToday) {
        // Keeps the caller's Calendar object, and the prev and next buttons later change that same
        // object in place.
        selectedDate = date;
        Logger.infoWithTag(">>>>", DateUtil.formatCalendar("yyyy.MM.dd", date) + ", isToday :" + isToday);
        // Turns a leading zero after each dot into a space: 2023.05.07 becomes "2023. 5. 7", while
        // 2023.10.05 becomes "2023.10. 5".
        String dateText = DateUtil.formatDate("yyyy.MM.dd", selectedDate.getTime()).replace(".0", ". ");
        binding.dateText.setText(dateText);
        // On today the next button is disabled, so the buttons cannot step past today.
        binding.nextDateButton.setEnabled(!isToday);

        if (titleEventListener != null) {
            titleEventListener.onDateChanged(selectedDate, isToday);
        }
    }


    /**
     * 선택된 자녀의 데이터를 세팅한다.
     */
    public void setContact(ContactData contact) {
        this.contact = contact;
        bindContact();
        updateNewIcon();

        contactAdapter.setSelectedId(this.contact.getId());
        contactAdapter.notifyDataSetChanged();
        hideChildButtons();
    }

    /**
     * 자녀 목록을 세팅하고 선택된 자녀의 데이터를 세팅한다.
     */
    public void setContacts(ContactData contact, List<ContactData> contacts) {
        this.contacts = contacts;
        this.contact = contact;
        bindContact();

        // 버튼 배치
        if (this.contacts.size() > 1) {
            ContactData other = this.contacts.get(1);
            if (other.getId() != this.contact.getId()) {
                ImageLoader.loadProfileImage(getContext(), binding.otherChildProfileImage, other.getPictureUrl());
                setNewIcon(other.getUnReadCount() > 0);
                binding.otherChildProfileImage.setVisibility(VISIBLE);
            }
        } else {
            // With one child there is no shortcut, so its image and badge are hidden.
            setNewIcon(false);
            binding.otherChildProfileImage.setVisibility(View.INVISIBLE);
        }

        // Hands the adapter the selected id and the same list, and the adapter redraws.
        contactAdapter.setContacts(this.contact.getId(), this.contacts);
    }

    /**
     * 특정 버튼 클릭시 숨겨야 하는 뷰들에 대해서 숨기도록 한다.
     */
    public void hideChildButtons() {
        // The list and its dim layer are always shown and hidden as a pair; toggleChildList and
        // the dim tap do the same.
        binding.childList.setVisibility(View.GONE);
        binding.mainLayout.setVisibility(View.GONE);
    }

    /**
     * CustomHomeTitleBinding을 초기화한다.
     */
    public void initViews() {
        // Attaches the inflated layout to this view; every other method relies on binding
        // existing.
        binding = CustomHomeTitleBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // profile
        binding.childProfileImage.setOnClickListener(this);
        // The second-child shortcut and its badge stay hidden until setContacts finds a second
        // child.
        binding.otherChildProfileImage.setVisibility(View.INVISIBLE);
        binding.otherChildProfileImage.setOnClickListener(this);
        binding.newIconView.setVisibility(View.INVISIBLE);
        binding.childNameText.setVisibility(View.VISIBLE);
        // action
        binding.homeSettingButton.setOnClickListener(this);
        // date
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.dateText.setOnClickListener(this);
        binding.prevDateButton.setOnClickListener(this);
        binding.nextDateButton.setOnClickListener(this);

        binding.titleText.setVisibility(View.INVISIBLE);
        binding.titleText.setOnClickListener(this);

        // profile bar
        binding.childList.setVisibility(View.GONE);
        binding.mainLayout.setOnClickListener(this);
        binding.mainLayout.setVisibility(View.GONE);
        binding.rootLayout.setOnClickListener(this);

        binding.childList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        contactAdapter = new ContactAdapter();
        binding.childList.setAdapter(contactAdapter);

        // Chat notification show and hide events reach this view and are forwarded as title closed
        // and opened events.
        binding.chatNotificationView.setOnChatNotificationListener(this);

        binding.addChildText.setOnClickListener(this);
        binding.watchEnableButton.setOnClickListener(this);
    }

    /**
     * 자녀 목록이 보이고 있는지 반환한다.
     */
    public boolean isChildListVisible() {
        // Only the list's visibility is checked; the dim layer always changes with it.
        return binding.childList.getVisibility() == View.VISIBLE;
    }

    /**
     * 메인화면의 대시보드 화면용 스타일
     */
    public void showDashboardStyle() {
        // Every show...Style method sets the root background and the visibility of the same seven
        // parts, so the result does not depend on which style came before.
        binding.rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white_three));
        // Unlike the chat style, the profile and the child name are hidden here.
        binding.profileLayout.setVisibility(View.INVISIBLE);
        binding.childNameText.setVisibility(View.INVISIBLE);
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.INVISIBLE);
        binding.addChildText.setVisibility(View.INVISIBLE);
        binding.homeSettingButton.setVisibility(View.VISIBLE);
        binding.homeSettingButton.setBackgroundResource(R.drawable.bg_btn_gnb_setting);
        binding.homeSettingButton.setText(R.string.home_child_settings);
    }

    /**
     * 메인화면의 채팅 화면용 스타일
     */
    public void showChatStyle() {
        binding.rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white_three));
        binding.profileLayout.setVisibility(View.VISIBLE);
        binding.childNameText.setVisibility(View.VISIBLE);
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.INVISIBLE);
        binding.addChildText.setVisibility(View.INVISIBLE);
        binding.homeSettingButton.setVisibility(View.VISIBLE);
        binding.homeSettingButton.setBackgroundResource(R.drawable.bg_btn_gnb_setting);
        binding.homeSettingButton.setText(R.string.home_child_settings);
    }

    /**
     * 지도 탭일 때 사용.
     * 현재 textView에 저장되어 있는 날짜를 이용해서 calendar를 반환
     */
    public Calendar getTitleDate() {
        // Reads the shown text back instead of selectedDate; a successful parse gives midnight of
        // that date in the default time zone.
        String strDate = binding.dateText.getText().toString();
        DateFormat sdFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            date = sdFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return calendar;
    }

    /**
     * 지도 탭용 스타일
     */
    public void showMapStyle() {
        // The map style is the only style that shows the date row, and it relabels the button to
        // the places action.
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_navi_top_bar));
        binding.profileLayout.setVisibility(View.VISIBLE);
        binding.childNameText.setVisibility(View.INVISIBLE);
        binding.dateContainer.setVisibility(View.VISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.INVISIBLE);
        binding.addChildText.setVisibility(View.INVISIBLE);
        binding.homeSettingButton.setVisibility(View.VISIBLE);
        binding.homeSettingButton.setBackgroundResource(R.drawable.bg_btn_gnb_myplace);
        binding.homeSettingButton.setText(R.string.word_places);
    }

    /**
     * 지도 탭용 스타일이지만, background 가 white 로 변경되었을 경우
     */
    public void showMapWhiteStyle() {
        // Like the map style, but with a plain background, the child name shown and the date row
        // hidden.
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.color.wt));
        binding.profileLayout.setVisibility(View.VISIBLE);
        binding.childNameText.setVisibility(View.VISIBLE);
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.INVISIBLE);
        binding.addChildText.setVisibility(View.INVISIBLE);
        binding.homeSettingButton.setVisibility(View.VISIBLE);
        binding.homeSettingButton.setBackgroundResource(R.drawable.bg_btn_gnb_myplace);
        binding.homeSettingButton.setText(R.string.word_places);
    }

    /**
     * 설정 화면용 스타일
     */
    public void showSettingsStyle() {
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_navi_top_bar));
        binding.profileLayout.setVisibility(View.VISIBLE);
        binding.childNameText.setVisibility(View.VISIBLE);
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.INVISIBLE);
        binding.addChildText.setVisibility(View.INVISIBLE);
        // The button is hidden here, but its background and label are still reset to the settings
        // form.
        binding.homeSettingButton.setVisibility(View.INVISIBLE);
        binding.homeSettingButton.setBackgroundResource(R.drawable.bg_btn_gnb_setting);
        binding.homeSettingButton.setText(R.string.home_child_settings);
    }

    /**
     * 설정 텍스트와 자녀 추가 텍스트만 보이는 스타일
     */
    public void showDimmedStyle() {
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_navi_top_bar));
        binding.profileLayout.setVisibility(View.INVISIBLE);
        binding.childNameText.setVisibility(View.INVISIBLE);
        binding.dateContainer.setVisibility(View.INVISIBLE);
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.settingText.setVisibility(View.VISIBLE);
        binding.addChildText.setVisibility(View.VISIBLE);
        // The button's background and label are not touched here, so they keep whatever the
        // previous style set.
        binding.homeSettingButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 자식 프로파일을 바인딩한다.
     */
    public void bindContact() {
        // Requires contact to have been set by setContact or setContacts.
        binding.childNameText.setText(contact.getName());
        // 선택된 자녀 컨택트의 사진 설정
        ImageLoader.loadProfileImage(getContext(), binding.childProfileImage, contact.getPictureUrl());
    }

    /**
     * 타이틀을 화면에 보이도록 한다.
     */
    public void slideTitleIn() {
        // Margin 0 restores the bar to its laid-out position.
        setTopMargin(0);
        // The bar's return is a layout jump; only the title text fades back in.
        binding.titleText.animate().alpha(1).start();
    }

    /**
     * 타이틀을 화면에서 사라지도록 한다.
     */
    public void slideTitleOut() {
        // The bar leaves the screen and the room it took; the rows under it, such as the chat
        // banner, stay in sight. The height is read at call time, so the view must already be
        // laid out.
        setTopMargin(-binding.profileLayout.getHeight());
        binding.titleText.animate().alpha(0).start();
    }

    private void setTopMargin(int margin) {
        // The parent must give this view MarginLayoutParams. Passing them back through
        // setLayoutParams is what triggers the new layout.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.topMargin = margin;
        setLayoutParams(params);
    }

    /**
     * 자녀 목록을 보여주거나 숨긴다.
     */
    public void toggleChildList() {
        if (binding.childList.getVisibility() == View.VISIBLE) {
            binding.childList.setVisibility(View.GONE);
            binding.mainLayout.setVisibility(View.GONE);
        } else {
            binding.childList.setVisibility(View.VISIBLE);
            binding.mainLayout.setVisibility(View.VISIBLE);
            // Redraws on opening, so selection and unread counts shown in the list are current.
            contactAdapter.notifyDataSetChanged();

            if (getContext() != null) {
                // The context must be the HomeActivity itself. An analytics event is logged for
                // the dashboard, chat and map tabs; any other tab logs nothing.
                HomeTab tab = ((HomeActivity)getContext()).currentTab;

                if (tab == HomeTab.DASHBOARD) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("dashboard", "account", "select_profile");
                } else if (tab == HomeTab.CHAT) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("message", "account", "select_profile");
                } else if (tab == HomeTab.MAP) {
                    WatchApp.getInstance().getDeviceInfo().logEvent("map", "account", "select_profile");
                }
            }
        }
    }

    /**
     * 항목에 해당하는 클릭리스너 구현부
     */
    @Override
    public void onClick(View v) {
        // Handled cases end with return or break; only the default case forwards to clickListener.
        switch (v.getId()) {
            // 날짜 영역 배경 클릭 막도록
            case R.id.v_title_container:
                return;

            // 자녀 목록
            case R.id.img_child_profile:
            case R.id.img_other_child_profile:
                // titleEventListener is not null-checked on this path.
                titleEventListener.onProfileClicked(v);
                toggleChildList();
                return;

            // 지도 탭에서 날짜 변경 버튼을 눌렀을 경우
            case R.id.btn_prev_date:
                WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "go_past");
                // Moves the shared selectedDate back one day, and setDate recomputes isToday. From
                // today, this enables the next button again.
                selectedDate.add(Calendar.DATE, -1);
                setDate(selectedDate);
                return;
            case R.id.btn_next_date:
                WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "go_future");
                // The next button is disabled on today, so this step does not go past today.
                selectedDate.add(Calendar.DATE, 1);
                setDate(selectedDate);
                return;
            case R.id.btn_today:
                // Replaces selectedDate with a fresh Calendar instead of changing the old one.
                selectedDate = DateUtil.now();
                setDate(selectedDate);
                break;

            // 날짜 선택을 눌렀을 경우 달력 팝업을 띄운다
            case R.id.tv_date:
                WatchApp.getInstance().getDeviceInfo().logEvent("map", "location", "show_calender");
                // The dialog opens on selectedDate. A picked date goes through updateDate with the
                // dialog's own isToday flag.
                CalendarDialog calendarDialog = CalendarDialog.newInstance(selectedDate);
                calendarDialog.setOnDatePickListener(new CalendarDialog.OnDatePickListener() {
                    @Override
                    public void onDatePicked(Calendar date, boolean isToday) {
                        updateDate(date, isToday);
                    }
                });
                // The context must be an AppCompatActivity to reach its fragment manager.
                calendarDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CalendarDialogFragment");
                break;

            // 자녀 목록이 표시된 상태에서 dimming 되어 있는 부분들을 선택했을 경우
            case R.id.layout_dim:
                binding.childList.setVisibility(View.GONE);
                binding.mainLayout.setVisibility(View.GONE);

                ((HomeActivity)getContext()).refreshDashboardIfVisible();
                return;

            default:
                // Taps on the settings button, the add-child text, the enable button and any other
                // registered view go here.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 와치 상태 업데이트
     */
    public void updateWatchState() {
        // Online, the switch row follows the enable layout's visibility and the offline text is
        // hidden. Offline, the switch row and the offline text show and the enable layout hides.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            if (binding.watchEnableLayout.getVisibility() == View.VISIBLE) {
                binding.switchLayout.setVisibility(View.VISIBLE);
            } else {
                binding.switchLayout.setVisibility(View.GONE);
            }
            binding.unconnectedText.setVisibility(View.GONE);
        } else {
            binding.switchLayout.setVisibility(View.VISIBLE);
            binding.unconnectedText.setVisibility(View.VISIBLE);

            binding.watchEnableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 새로운 메시지가 있을 경우 자녀 프로파일 new 아이콘을 show 한다.
     */
    public void updateNewIcon() {
        // Does nothing before setContacts or with a single child; the other child is index 1,
        // or index 0 when index 1 is the selected child.
        if (contacts != null && contacts.size() > 1) {
            ContactData other = contacts.get(1).getId() != contact.getId() ? contacts.get(1) : contacts.get(0);
            setNewIcon(other.getUnReadCount() > 0);
            ImageLoader.loadProfileImage(getContext(), binding.otherChildProfileImage, other.getPictureUrl());

            // Also redraws the list so its badges match the shortcut badge.
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 타이틀 background 값을 설정한다.
     */
    public void setBackgroundTitle(boolean isSelected) {
        // true gives a plain color and false gives the bar drawable, the same two backgrounds the
        // map styles use.
        if (isSelected) {
            binding.rootLayout.setBackgroundColor(getContext().getResources().getColor(R.color.wt));
        } else {
            binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_navi_top_bar));
        }
    }

    /**
     * 타이틀 activate 값을 설정한다.
     */
    public void setEnable(boolean isEnable) {
        // Only the two profile images and the settings button are affected; the date buttons keep
        // their state.
        binding.childProfileImage.setEnabled(isEnable);
        binding.otherChildProfileImage.setEnabled(isEnable);
        binding.homeSettingButton.setEnabled(isEnable);
    }

    /**
     * 새로운 메시지 표시 아이콘을 설정한다.
     */
    public void setNewIcon(boolean isNew) {
        // INVISIBLE rather than GONE, so hiding the badge does not shift nearby views.
        binding.newIconView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 항목을 클릭했을 경우 적용될 클릭 리스너
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of registering it on this FrameLayout, so it only receives
        // taps that onClick forwards from child views.
        clickListener = l;
    }

    public void setOnTitleEventListener(OnTitleEventListener l) {
        titleEventListener = l;
    }

    /**
     * 스위치 enable 설정
     */
    public void setWatchEnable(boolean switchEnable) {
        // While the offline text is shown, the enable layout stays hidden whatever switchEnable
        // is. updateWatchState later reads the visibility set here.
        if (binding.unconnectedText.getVisibility() == VISIBLE) {
            binding.watchEnableLayout.setVisibility(View.GONE);
        } else {
            if (switchEnable) {
                binding.switchLayout.setVisibility(View.GONE);
                binding.watchEnableLayout.setVisibility(View.GONE);
            } else {
                binding.switchLayout.setVisibility(View.VISIBLE);
                binding.watchEnableLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 채팅 알림 뷰에 와치 정보 제공자를 설정한다.
     */
    public void setWatchInfoProvider(ChatItemProvider watchInfoProvider) {
        // Passes the provider straight to the chat notification view.
        binding.chatNotificationView.setWatchInfoProvider(watchInfoProvider);
    }
}
