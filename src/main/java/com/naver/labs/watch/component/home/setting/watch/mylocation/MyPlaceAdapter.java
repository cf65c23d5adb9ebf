/*
 * Binds one editable place form into a single list row: the name, location guide lines with an
 * icon, weekday toggles, an alarm time range and a focus toggle. getView inflates or reuses the
 * row and calls bindHolder. bindHolder copies the PlaceData and the three guide strings into the
 * views, derives the time warning, enables the time and focus controls from the weekdays, and
 * finally reports form validity to the ValidityListener. Every control uses the one
 * OnClickListener passed to the constructor, so the owner tells controls apart by view. The
 * setters only store values, which appear on the next bind.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.onboard.view.EditTextWithError;
import com.naver.labs.watch.component.view.ButtonWithFont;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DateUtil;

import java.util.Date;

import watch.labs.naver.com.watchclient.model.place.PlaceData;

public class MyPlaceAdapter extends BaseAdapter {
    /**
     * Supplies the resources, strings and layout inflater used by every bind.
     */
    private Activity activity;
    private PlaceData place;
    private ValidityListener listener;
    private View.OnClickListener clickListener;

    /**
     * The guide texts start empty and are compared against resource placeholder strings in
     * notifyValidity and getIconResource; a text equal to its placeholder means no location has
     * been picked yet.
     */
    private String initGuide = "";
    private String locationText = "";
    private String addressText = "";
    /**
     * When false, a place still carrying the default academy name is blanked on bind so a name
     * must be entered; set it true to keep that name.
     */
    private Boolean nameConfirmed = false;

    /**
     * Receives true or false on every bind, so it must be set before the first getView because
     * notifyValidity calls it unconditionally.
     */
    public interface ValidityListener {
        void onValidityChanged(boolean isValid);
    }

    public MyPlaceAdapter(Activity activity, PlaceData place, View.OnClickListener clickListener) {
        this.activity = activity;
        this.place = place;
        this.clickListener = clickListener;
    }

    public void setListener(ValidityListener listener) {
        this.listener = listener;
    }

    /**
     * The values are only stored; the row shows them after the next getView.
     */
    public void setGuideTexts(String guide, String location, String address) {
        this.initGuide = guide;
        this.locationText = location;
        this.addressText = address;
    }

    public void setPlace(PlaceData place) {
        this.place = place;
    }

    public void setNameConfirmed(boolean confirmed) {
        this.nameConfirmed = confirmed;
    }

    /**
     * Maps the tab type, ignoring case, to a fixed hint label for the empty name field; an unknown
     * type gives an empty hint.
     */
    private String getTabTypeLabel(String tabType) {
        if (tabType.equalsIgnoreCase("home")) {
            return "우리집";
        } else if (tabType.equalsIgnoreCase("school")) {
            return "학교";
        } else if (tabType.equalsIgnoreCase("academy")) {
            return "학원이름";
        } else if (tabType.equalsIgnoreCase("custom")) {
            return "새장소이름";
        }
        return "";
    }

    /**
     * Compares the shown start and end texts with their placeholder strings. Both placeholders
     * give no warning and exactly one gives case_1. When both are set, the PlaceData times are
     * parsed and a start at or after the end, e.g. 18:00 to 09:00, gives case_2. A parse returning
     * null for either time gives no warning.
     */
    private String getTimeGuide(String start, String end) {
        if (start.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_start_time)) &&
                end.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_end_time))) {
            return "";
        } else if (!start.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_start_time)) &&
                end.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_end_time))) {
            return activity.getResources().getString(R.string.my_place_time_guide_case_1);
        } else if (start.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_start_time)) &&
                !end.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_end_time))) {
            return activity.getResources().getString(R.string.my_place_time_guide_case_1);
        } else {
            // Parses the stored hour and minute rather than the shown text, so it relies on
            // bindHolder having just written that text from the same place.
            Date startDate = DateUtil.parseTime(place.getStartHour(), place.getStartMinute());
            Date endDate = DateUtil.parseTime(place.getEndHour(), place.getEndMinute());
            if (startDate != null && endDate != null) {
                if (startDate.getTime() >= endDate.getTime()) {
                    return activity.getResources().getString(R.string.my_place_time_guide_case_2);
                }
            }
        }
        return "";
    }

    /**
     * Reads the visibility of the name and alarm guides, so it must run after bindHolder has set
     * them.
     */
    private void notifyValidity(ItemViewHolder holder) {
        // Home needs a picked location and address and a name without invalid characters; weekdays
        // and times are not checked.
        if (place.getTabType().equalsIgnoreCase("home")) {
            if (!initGuide.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_init_home))
                    && holder.nameCheckGuide.getVisibility() == View.GONE
                    && !locationText.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_location))
                    && !addressText.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_address))) {
                listener.onValidityChanged(true);
                return;
            }
        } else {
            // An initial guide, a flagged name, or a location or address still showing its
            // placeholder leaves this branch empty and falls through to the final false.
            if (initGuide.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_init_school))
                    || initGuide.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_init_academy))
                    || initGuide.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_init_place))
                    || holder.nameCheckGuide.getVisibility() != View.GONE
                    || locationText.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_location))
                    || addressText.equalsIgnoreCase(activity.getString(R.string.my_place_map_guide_address))) {
                // pass through to invalid
            } else if (!place.isMon() && !place.isTue() && !place.isWed() && !place.isThu()
                    && !place.isFri() && !place.isSat() && !place.isSun()) {
                listener.onValidityChanged(true);
                return;
            } else if (!holder.nameText.getText().toString().isEmpty()
                    && holder.alarmCheckGuide.getVisibility() == View.GONE
                    && !holder.startTimeText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.my_place_start_time))
                    && !holder.endTimeText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.my_place_end_time))) {
                listener.onValidityChanged(true);
                return;
            }
        }
        listener.onValidityChanged(false);
    }

    /**
     * The steps run in this order because later ones read views set by earlier ones: the times are
     * written before getTimeGuide reads them, the alarm guide visibility is set before
     * updateTimeEnabled checks it, and notifyValidity runs last.
     */
    private void bindHolder(ItemViewHolder holder, int position) {
        // Type visibility
        if (place.getTabType().equalsIgnoreCase("home")) {
            holder.nameContainer.setVisibility(View.VISIBLE);
            holder.addressContainer.setVisibility(View.VISIBLE);
            holder.topBar.setVisibility(View.INVISIBLE);
            holder.containerLayout.setVisibility(View.GONE);
        } else {
            holder.nameContainer.setVisibility(View.VISIBLE);
            holder.addressContainer.setVisibility(View.VISIBLE);
            holder.topBar.setVisibility(View.VISIBLE);
            holder.containerLayout.setVisibility(View.VISIBLE);
        }

        // Listeners
        holder.nameText.setOnClickListener(clickListener);
        holder.nameClearImage.setOnClickListener(clickListener);
        holder.monButton.setOnClickListener(clickListener);
        holder.tueButton.setOnClickListener(clickListener);
        holder.wedButton.setOnClickListener(clickListener);
        holder.thuButton.setOnClickListener(clickListener);
        holder.friButton.setOnClickListener(clickListener);
        holder.satButton.setOnClickListener(clickListener);
        holder.sunButton.setOnClickListener(clickListener);
        holder.startTimeText.setOnClickListener(clickListener);
        holder.endTimeText.setOnClickListener(clickListener);
        holder.focusButton.setOnClickListener(clickListener);

        // Name
        holder.nameText.setHintTextColor(activity.getResources().getColor(R.color.gr05));
        // An empty name shows the type label as a hint and hides the clear button.
        if (place.getName().length() == 0) {
            holder.nameText.setHint(getTabTypeLabel(place.getTabType()));
            holder.nameClearImage.setVisibility(View.GONE);
        } else {
            holder.nameText.setHint("");
            holder.nameClearImage.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(place.getName());
        holder.nameText.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        // Flags invalid characters in the stored name; notifyValidity treats a visible flag as
        // invalid.
        holder.nameCheckGuide.setVisibility(EditTextWithError.containsInvalidCharacter(place.getName()) ? View.VISIBLE : View.GONE);

        // A place still carrying the default academy name is blanked both in the view and in the
        // PlaceData itself, unless setNameConfirmed(true) was called.
        if (place.getName().equalsIgnoreCase(activity.getString(R.string.my_location_academy)) && !nameConfirmed) {
            holder.nameText.setText("");
            place.setName("");
            holder.nameText.setHint(getTabTypeLabel(place.getTabType()));
            holder.nameClearImage.setVisibility(View.GONE);
        }

        // Address guide
        holder.addressLine0.setText(initGuide);
        holder.addressLine1.setText(locationText);
        holder.addressLine2.setText(addressText);
        // The third address line collapses when the address text is empty, as it is before
        // setGuideTexts is called.
        holder.addressLine2.setVisibility(addressText.isEmpty() ? View.GONE : View.VISIBLE);
        holder.addressIcon.setImageResource(getIconResource(initGuide, locationText, addressText));
        holder.addressIcon.setSelected(true);

        // Weekdays
        holder.monButton.setSelected(place.isMon());
        holder.tueButton.setSelected(place.isTue());
        holder.wedButton.setSelected(place.isWed());
        holder.thuButton.setSelected(place.isThu());
        holder.friButton.setSelected(place.isFri());
        holder.satButton.setSelected(place.isSat());
        holder.sunButton.setSelected(place.isSun());

        // Times
        if (place.getStartHour() != -1 || place.getStartMinute() != -1) {
            holder.startTimeText.setText(DateUtil.formatHourMinute(place.getStartHour(), place.getStartMinute()));
        } else {
            holder.startTimeText.setText(activity.getResources().getString(R.string.my_place_start_time));
        }
        if (place.getEndHour() != -1 || place.getEndMinute() != -1) {
            holder.endTimeText.setText(DateUtil.formatHourMinute(place.getEndHour(), place.getEndMinute()));
        } else {
            holder.endTimeText.setText(activity.getResources().getString(R.string.my_place_end_time));
        }

        // Alarm guide
        String timeGuide = getTimeGuide(holder.startTimeText.getText().toString(), holder.endTimeText.getText().toString());
        holder.alarmCheckGuide.setText(timeGuide);
        // The warning is shown only when getTimeGuide returned non-empty text.
        holder.alarmCheckGuide.setVisibility(holder.alarmCheckGuide.getText().toString().length() != 0 ? View.VISIBLE : View.GONE);

        // Focus
        holder.focusButton.setSelected(place.isSchoolMode());
        holder.focusButton.setText(place.isSchoolMode()
                ? activity.getString(R.string.focus_mode_on)
                : activity.getString(R.string.focus_mode_off));

        updateTimeEnabled(holder);
        notifyValidity(holder);
    }

    /**
     * Looks up every view once per inflated row; bindHolder uses each of these fields without
     * checking for null.
     */
    private void findViews(ItemViewHolder holder, View view) {
        holder.topBar = view.findViewById(R.id.my_place_top_bar);
        holder.nameContainer = view.findViewById(R.id.inc_row_list_item_my_place_type_1);
        holder.nameText = view.findViewById(R.id.tv_row_item_my_place_type_1_name);
        holder.nameClearImage = view.findViewById(R.id.tv_row_item_my_place_type_1_image);
        holder.nameCheckGuide = view.findViewById(R.id.tv_row_item_my_place_type_1_name_check_guide);

        holder.addressContainer = view.findViewById(R.id.inc_row_list_item_my_place_type_2);
        holder.addressIcon = view.findViewById(R.id.iv_row_item_my_place_type_2_address_icon);
        holder.addressLine0 = view.findViewById(R.id.tv_row_item_my_place_type_2_address_0);
        holder.addressLine1 = view.findViewById(R.id.tv_row_item_my_place_type_2_address_1);
        holder.addressLine2 = view.findViewById(R.id.tv_row_item_my_place_type_2_address_2);

        holder.containerLayout = view.findViewById(R.id.ll_row_list_item_my_place_container_1);

        holder.weekContainer = view.findViewById(R.id.inc_row_list_item_my_place_type_3);
        holder.weekTitle = view.findViewById(R.id.tv_row_item_my_place_type_3_week_title);
        holder.monButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_mon);
        holder.tueButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_tue);
        holder.wedButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_wed);
        holder.thuButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_thu);
        holder.friButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_fri);
        holder.satButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_sat);
        holder.sunButton = view.findViewById(R.id.btn_row_item_my_place_type_3_week_sun);

        holder.alarmContainer = view.findViewById(R.id.inc_row_list_item_my_place_type_4);
        holder.alarmTitle = view.findViewById(R.id.tv_row_item_my_place_type_4_alarm_title);
        holder.startTimeText = view.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_start);
        holder.timeDivider = view.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_divider);
        holder.endTimeText = view.findViewById(R.id.tv_row_item_my_place_type_4_alarm_time_end);
        holder.alarmCheckGuide = view.findViewById(R.id.tv_row_item_my_place_type_4_alarm_check_guide);

        holder.focusContainer = view.findViewById(R.id.inc_row_list_item_my_place_type_5);
        holder.focusTitle = view.findViewById(R.id.tv_row_item_my_place_type_5_focus_title);
        holder.focusButton = view.findViewById(R.id.btn_row_item_my_place_type_5_focus_button);
    }

    /**
     * Checks in priority order. An initial guide text gives the idle icon, and a location and
     * address both at their placeholders give the no-address icon; after that the tab type
     * decides. Academy and custom places look up academyType in MyPlaceActivity.PLACE_TYPES,
     * matched case-insensitively on first, and use second.second. No match, or a null type, falls
     * back to that type's default icon.
     */
    private int getIconResource(String guide, String location, String address) {
        if (guide.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_init_home))
                || guide.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_init_school))
                || guide.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_init_academy))
                || guide.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_init_place))) {
            return R.drawable.home_mp_14_d;
        } else if (location.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_location))
                && address.equalsIgnoreCase(activity.getResources().getString(R.string.my_place_map_guide_address))) {
            return R.drawable.btn_mp_noadress_02;
        } else if (place.getTabType().equalsIgnoreCase("home")) {
            return R.drawable.home_mp_01;
        } else if (place.getTabType().equalsIgnoreCase("school")) {
            return R.drawable.home_mp_02;
        } else if (place.getTabType().equalsIgnoreCase("academy")) {
            if (place.getAcademyType() != null) {
                for (int i = 0; i < MyPlaceActivity.PLACE_TYPES.size(); i++) {
                    if (place.getAcademyType().equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(i).first)) {
                        return MyPlaceActivity.PLACE_TYPES.get(i).second.second;
                    }
                }
            }
            return R.drawable.home_mp_03;
        } else if (place.getTabType().equalsIgnoreCase("custom")) {
            if (place.getAcademyType() != null) {
                for (int i = 0; i < MyPlaceActivity.PLACE_TYPES.size(); i++) {
                    if (place.getAcademyType().equalsIgnoreCase(MyPlaceActivity.PLACE_TYPES.get(i).first)) {
                        return MyPlaceActivity.PLACE_TYPES.get(i).second.second;
                    }
                }
            }
            return R.drawable.home_mp_14;
        } else {
            return R.drawable.home_mp_14;
        }
    }

    /**
     * With any weekday selected, the alarm controls are enabled. Focus is enabled only when the
     * time warning is hidden and at least one time is set; e.g. Tue with 09:00 and an unset end
     * shows case_1, so focus stays disabled. With no weekday selected, every control here is
     * disabled.
     */
    private void updateTimeEnabled(ItemViewHolder holder) {
        if (place.isMon() || place.isTue() || place.isWed() || place.isThu()
                || place.isFri() || place.isSat() || place.isSun()) {
            holder.alarmTitle.setEnabled(true);
            holder.startTimeText.setEnabled(true);
            holder.timeDivider.setEnabled(true);
            holder.endTimeText.setEnabled(true);
            holder.alarmCheckGuide.setEnabled(true);

            if (holder.alarmCheckGuide.getVisibility() != View.VISIBLE &&
                    (!holder.startTimeText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.my_place_start_time))
                            || !holder.endTimeText.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.my_place_end_time)))) {
                holder.focusTitle.setEnabled(true);
                holder.focusButton.setEnabled(true);
            } else {
                holder.focusTitle.setEnabled(false);
                holder.focusButton.setEnabled(false);
            }
        } else {
            holder.alarmTitle.setEnabled(false);
            holder.startTimeText.setEnabled(false);
            holder.timeDivider.setEnabled(false);
            holder.endTimeText.setEnabled(false);
            holder.alarmCheckGuide.setEnabled(false);
            holder.focusTitle.setEnabled(false);
            holder.focusButton.setEnabled(false);
        }
    }

    /**
     * Return the texts last given to setGuideTexts.
     */
    public String getLocationText() {
        return locationText;
    }

    public String getAddressText() {
        return addressText;
    }

    @Override
    public int getCount() {
        // The adapter always shows a single form row, and getItem returns the same place for any
        // position.
        return 1;
    }

    @Override
    public PlaceData getItem(int position) {
        return place;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ItemViewHolder holder;

        // New rows are inflated and their holder is stored as the tag; recycled rows reuse the
        // tag, so findViews runs once per view.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.row_list_item_my_place, parent, false);
            findViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);
        return convertView;
    }

    /**
     * Caches the row's views between binds, grouped by form section.
     */
    private class ItemViewHolder {
        // Name
        private View topBar;
        private View nameContainer;
        private TextViewWithFont nameText;
        private View nameClearImage;
        private TextViewWithFont nameCheckGuide;

        // Address
        private View addressContainer;
        private ImageView addressIcon;
        private TextViewWithFont addressLine0;
        private TextViewWithFont addressLine1;
        private TextViewWithFont addressLine2;

        // Layout
        private LinearLayout containerLayout;
        private View weekContainer;
        private TextViewWithFont weekTitle;
        private ButtonWithFont monButton;
        private ButtonWithFont tueButton;
        private ButtonWithFont wedButton;
        private ButtonWithFont thuButton;
        private ButtonWithFont friButton;
        private ButtonWithFont satButton;
        private ButtonWithFont sunButton;

        // Alarm
        private View alarmContainer;
        private TextViewWithFont alarmTitle;
        private TextViewWithFont startTimeText;
        private TextViewWithFont timeDivider;
        private TextViewWithFont endTimeText;
        private TextViewWithFont alarmCheckGuide;

        // Focus
        private View focusContainer;
        private TextViewWithFont focusTitle;
        private TextViewWithFont focusButton;
    }
}
