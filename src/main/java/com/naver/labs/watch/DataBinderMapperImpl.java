/*
 * Maps Android layout resource ids to data binding objects for this app's layouts. A static
 * SparseIntArray translates each known R.layout id into a dense number from 1 to 112.
 * getDataBinder looks that number up, requires the inflated root view to carry a tag, and routes
 * the number in blocks of 50 to one of three factory methods. Each factory method checks the tag
 * string and constructs the matching binding class. The View[] overload serves custom_home_title,
 * the one layout built from several root views, and collectDependencies gives the data binding
 * runtime the base adapters' mapper to consult as well.
 */
package com.naver.labs.watch;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.labs.watch.binding.Map2BindingImpl;
import com.naver.labs.watch.binding.GridViewBindingImpl;
import com.naver.labs.watch.binding.ContactsListItemBindingImpl;
import com.naver.labs.watch.binding.DashboardInappBindingImpl;
import com.naver.labs.watch.binding.OnboardingPagerBindingImpl;
import com.naver.labs.watch.binding.OnboardingQrBindingImpl;
import com.naver.labs.watch.binding.MapNextInfoWindowBindingImpl;
import com.naver.labs.watch.binding.SearchBindingImpl;
import com.naver.labs.watch.binding.MapActivityBinding;
import com.naver.labs.watch.binding.ProfileActivityBinding;
import com.naver.labs.watch.binding.PhoneInputBinding;
import com.naver.labs.watch.binding.PhoneCertListBinding;
import com.naver.labs.watch.binding.DashboardBinding;
import com.naver.labs.watch.binding.CallHistoryItemBinding;
import com.naver.labs.watch.binding.GuardianItemBinding;
import com.naver.labs.watch.binding.SearchBarBinding;
import com.naver.labs.watch.binding.CashbeeBinding;
import com.naver.labs.watch.binding.MyPlaceBindingImpl;
import com.naver.labs.watch.binding.AppointMapSearchBindingImpl;
import com.naver.labs.watch.binding.CustomHomeTitleBindingImpl;
import com.naver.labs.watch.binding.PhoneListTitleBindingImpl;
import com.naver.labs.watch.binding.ContactListBindingImpl;
import com.naver.labs.watch.binding.CallMsgListBindingImpl;
import com.naver.labs.watch.binding.ParentInviteBindingImpl;
import com.naver.labs.watch.binding.WatchTitleBarBindingImpl;
import com.naver.labs.watch.binding.ContactDetailBindingImpl;
import com.naver.labs.watch.binding.AppointMapBindingImpl;
import com.naver.labs.watch.binding.AgreementBindingImpl;
import com.naver.labs.watch.binding.CustomMyPlaceMsgInputViewBindingImpl;
import com.naver.labs.watch.binding.WatchFriendItemBindingImpl;
import com.naver.labs.watch.binding.GuidePageBindingImpl;
import com.naver.labs.watch.binding.CashbeeHistoryItemBinding;
import com.naver.labs.watch.binding.CallTypeItemBinding;
import com.naver.labs.watch.binding.ContactDetailHeaderBinding;
import com.naver.labs.watch.binding.ContactListActivityBinding;
import com.naver.labs.watch.binding.FragmentMyPlaceEditBindingImpl;
import com.naver.labs.watch.binding.AppUpdateBinding;
import com.naver.labs.watch.binding.WatchAlarmItemBinding;
import com.naver.labs.watch.binding.TimePickerBindingImpl;
import com.naver.labs.watch.binding.GuardianSelectBinding;
import com.naver.labs.watch.binding.ContactItemBinding;
import com.naver.labs.watch.binding.ChatbotNotificationBinding;
import com.naver.labs.watch.binding.DashboardPopupBinding;
import com.naver.labs.watch.binding.GuideBinding;
import com.naver.labs.watch.binding.MapErrorReportBinding;
import com.naver.labs.watch.binding.TermsAgreeBinding;
import com.naver.labs.watch.binding.WatchAlarmSettingBinding;
import com.naver.labs.watch.binding.CalendarBinding;
import com.naver.labs.watch.binding.ServerNoticeDialogBinding;
import com.naver.labs.watch.binding.CheckImageListBinding;
import com.naver.labs.watch.binding.ScheduleItemBinding;
import com.naver.labs.watch.binding.BottomSheetBinding;
import com.naver.labs.watch.binding.MapTimeRowBinding;
import com.naver.labs.watch.binding.FriendListBinding;
import com.naver.labs.watch.binding.OnboardingHelpBinding;
import com.naver.labs.watch.binding.WatchListActivityBinding;
import com.naver.labs.watch.binding.DialogCommonBodyOneBinding;
import com.naver.labs.watch.binding.DialogPhoneCheckBinding;
import com.naver.labs.watch.binding.Map2FragmentBinding;
import com.naver.labs.watch.binding.SwitchLocationBinding;
import com.naver.labs.watch.binding.WeeklyScheduleBinding;
import com.naver.labs.watch.binding.MyPlaceScheduleItemBinding;
import com.naver.labs.watch.binding.HomeTabBindingImpl;
import com.naver.labs.watch.binding.OnboardingBindingImpl;
import com.naver.labs.watch.binding.ProfileEditBindingImpl;
import com.naver.labs.watch.binding.DialogTwoButtonBindingImpl;
import com.naver.labs.watch.binding.MapAddressBindingImpl;
import com.naver.labs.watch.binding.MapFriendsBindingImpl;
import com.naver.labs.watch.binding.MapInfoWindowBindingImpl;
import com.naver.labs.watch.binding.WatchItemBindingImpl;
import com.naver.labs.watch.binding.MyPlaceTabItemBinding;
import com.naver.labs.watch.binding.CropBinding;
import com.naver.labs.watch.binding.WatchParentBinding;
import com.naver.labs.watch.binding.WatchSettingsBinding;
import com.naver.labs.watch.binding.DialogGuideBinding;
import com.naver.labs.watch.binding.RelationNameDialogBinding;
import com.naver.labs.watch.binding.ProfilePickerBinding;
import com.naver.labs.watch.binding.MyPlaceInfoWindowBinding;
import com.naver.labs.watch.binding.NavigationBarTitleBinding;
import com.naver.labs.watch.binding.LocationUseBinding;
import com.naver.labs.watch.binding.GuardianInfoBinding;
import com.naver.labs.watch.binding.WatchInitBinding;
import com.naver.labs.watch.binding.DialogOneButtonBinding;
import com.naver.labs.watch.binding.LocationUseTypeBinding;
import com.naver.labs.watch.binding.OnboardingPhoneBinding;
import com.naver.labs.watch.binding.MapInfoWindowTimeBinding;
import com.naver.labs.watch.binding.TitleBarBinding;
import com.naver.labs.watch.binding.LoginAccountBinding;
import com.naver.labs.watch.binding.InitPasswordBinding;
import com.naver.labs.watch.binding.WebViewActivityBinding;
import com.naver.labs.watch.binding.DialogTitleTwoButtonBinding;
import com.naver.labs.watch.binding.EmptyViewMyPlaceBinding;
import com.naver.labs.watch.binding.ProfileMenuBinding;
import com.naver.labs.watch.binding.Map2LocationDetailBinding;
import com.naver.labs.watch.binding.NavigationBarBackTextBindingImpl;
import com.naver.labs.watch.binding.LoginBinding;
import com.naver.labs.watch.binding.PhoneChangeBinding;
import com.naver.labs.watch.binding.LeaveBinding;
import com.naver.labs.watch.binding.DialogTwoItemBinding;
import com.naver.labs.watch.binding.ChatSyncBinding;
import com.naver.labs.watch.binding.SmsOptionBinding;
import com.naver.labs.watch.binding.MapDetailBinding;
import com.naver.labs.watch.binding.TitleInsertBinding;
import com.naver.labs.watch.binding.Map2DetailActivityBinding;
import com.naver.labs.watch.binding.PhoneContactListBindingImpl;
import com.naver.labs.watch.binding.HeaderBindingImpl;
import com.naver.labs.watch.binding.ThreeButtonBindingImpl;
import com.naver.labs.watch.binding.ProfilePickerBindingImpl;
import com.naver.labs.watch.binding.SmsAuthBindingImpl;
import com.naver.labs.watch.binding.MapLocationBindingImpl;
import com.naver.labs.watch.binding.TitleBarBindingImpl;
import com.naver.labs.watch.binding.CallMessageListBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper, so the runtime calls getDataBinder with a
 * layout id and an inflated view and expects a binding or null back. The class holds no instance
 * state: every lookup reads the shared static layoutIds table and then builds a new binding
 * object. Two instances therefore behave identically, and concurrent lookups touch only that
 * table, which is written just once, during class initialization.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Translates R.layout ids, which are large resource integers, into small consecutive numbers 1
     * to 112 that the switch statements below can branch on. The initial capacity of 112 equals
     * the number of put calls in the static block, so the array is sized for all entries up front.
     * A layout id that was never put here reads back as 0 from SparseIntArray.get. getDataBinder
     * relies on that to tell unknown layouts from known ones, which is why numbering starts at 1
     * and not 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(112);

    static {
        // Numbers are assigned in alphabetical order of the layout names, starting at 1. To add a
        // layout, give it a new number here, add a case with the same number to the factory method
        // whose range covers it, and keep the tag string and class in step. A number with no case
        // would slip through the group switch and make getDataBinder return null.
        layoutIds.put(R.layout.activity_callmessage_list, 1);
        layoutIds.put(R.layout.activity_cashbee, 2);
        layoutIds.put(R.layout.activity_contact_detail, 3);
        layoutIds.put(R.layout.activity_contact_list, 4);
        layoutIds.put(R.layout.activity_dashboard_guide, 5);
        layoutIds.put(R.layout.activity_error_report, 6);
        layoutIds.put(R.layout.activity_friend_list, 7);
        layoutIds.put(R.layout.activity_home, 8);
        layoutIds.put(R.layout.activity_image_cropper, 9);
        layoutIds.put(R.layout.activity_location_use_notify, 10);
        layoutIds.put(R.layout.activity_login, 11);
        layoutIds.put(R.layout.activity_login_account, 12);
        layoutIds.put(R.layout.activity_map2_detail, 13);
        layoutIds.put(R.layout.activity_map2_error_report, 14);
        layoutIds.put(R.layout.activity_map2_history, 15);
        layoutIds.put(R.layout.activity_my_place2, 16);
        layoutIds.put(R.layout.activity_my_place_appoint_map, 17);
        layoutIds.put(R.layout.activity_my_place_edit, 18);
        layoutIds.put(R.layout.activity_new_terms_agree, 19);
        layoutIds.put(R.layout.activity_not_connect, 20);
        layoutIds.put(R.layout.activity_on_boarding, 21);
        layoutIds.put(R.layout.activity_parent_invite, 22);
        layoutIds.put(R.layout.activity_parents_list, 23);
        layoutIds.put(R.layout.activity_password, 24);
        layoutIds.put(R.layout.activity_phone_change, 25);
        layoutIds.put(R.layout.activity_phone_contact_list, 26);
        layoutIds.put(R.layout.activity_photo_list, 27);
        layoutIds.put(R.layout.activity_profile, 28);
        layoutIds.put(R.layout.activity_search_location, 29);
        layoutIds.put(R.layout.activity_terms_agree, 30);
        layoutIds.put(R.layout.activity_version, 31);
        layoutIds.put(R.layout.activity_watch_alarm, 32);
        layoutIds.put(R.layout.activity_watch_list, 33);
        layoutIds.put(R.layout.activity_watch_profile, 34);
        layoutIds.put(R.layout.activity_watch_settings, 35);
        layoutIds.put(R.layout.activity_watchinit, 36);
        layoutIds.put(R.layout.activity_webview, 37);
        layoutIds.put(R.layout.activity_withdraw, 38);
        layoutIds.put(R.layout.contacts_list_header, 39);
        layoutIds.put(R.layout.contacts_list_item, 40);
        layoutIds.put(R.layout.custom_edittext_with_error, 41);
        layoutIds.put(R.layout.custom_home_title, 42);
        layoutIds.put(R.layout.custom_my_place_msg_input_view, 43);
        layoutIds.put(R.layout.custom_watch_alarm, 44);
        layoutIds.put(R.layout.dialog_calendar, 45);
        layoutIds.put(R.layout.dialog_common_base_body_one_btn, 46);
        layoutIds.put(R.layout.dialog_common_base_body_two_btn, 47);
        layoutIds.put(R.layout.dialog_common_base_guide_type_1, 48);
        layoutIds.put(R.layout.dialog_common_base_title_body_one_btn, 49);
        layoutIds.put(R.layout.dialog_common_base_title_body_two_btn, 50);
        // Value 51 is the first number routed to createBindingSecondGroup, because (51 - 1) / 50 =
        // 1 in getDataBinder. The value 50 just above it still lands in the first group, since (50
        // - 1) / 50 = 0. Any renumbering here has to keep every number inside the range of the
        // factory method that holds its case.
        layoutIds.put(R.layout.dialog_common_base_verti_item_2, 51);
        layoutIds.put(R.layout.dialog_common_base_verti_item_3, 52);
        layoutIds.put(R.layout.dialog_dashboard_inapp, 53);
        layoutIds.put(R.layout.dialog_list_select, 54);
        layoutIds.put(R.layout.dialog_list_text, 55);
        layoutIds.put(R.layout.dialog_map_watch_friend_profile, 56);
        layoutIds.put(R.layout.dialog_myplace_time_wheel_picker, 57);
        layoutIds.put(R.layout.dialog_notice_server_maintenance, 58);
        layoutIds.put(R.layout.dialog_phone_number_check, 59);
        layoutIds.put(R.layout.dialog_position_map, 60);
        layoutIds.put(R.layout.dialog_relation_name_setting, 61);
        layoutIds.put(R.layout.dialog_setting_location_use_notify, 62);
        layoutIds.put(R.layout.empty_view_my_place, 63);
        layoutIds.put(R.layout.fragment_chat, 64);
        layoutIds.put(R.layout.fragment_child, 65);
        layoutIds.put(R.layout.fragment_child_np, 66);
        layoutIds.put(R.layout.fragment_dashboard, 67);
        layoutIds.put(R.layout.fragment_dashboard_contact, 68);
        layoutIds.put(R.layout.fragment_dashboard_guide, 69);
        layoutIds.put(R.layout.fragment_guardian, 70);
        layoutIds.put(R.layout.fragment_guardian_position, 71);
        layoutIds.put(R.layout.fragment_map, 72);
        layoutIds.put(R.layout.fragment_map2, 73);
        layoutIds.put(R.layout.fragment_parent_info, 74);
        layoutIds.put(R.layout.fragment_phone_cert, 75);
        layoutIds.put(R.layout.fragment_settings, 76);
        layoutIds.put(R.layout.fragment_sms_agree, 77);
        layoutIds.put(R.layout.fragment_sms_cert, 78);
        layoutIds.put(R.layout.fragment_watch_scan, 79);
        layoutIds.put(R.layout.item_call_list, 80);
        layoutIds.put(R.layout.item_callmsg_list, 81);
        layoutIds.put(R.layout.item_cashbee_history, 82);
        layoutIds.put(R.layout.item_contact, 83);
        layoutIds.put(R.layout.item_dashboard_schedule_list, 84);
        layoutIds.put(R.layout.item_friend, 85);
        layoutIds.put(R.layout.item_map2_info_window, 86);
        layoutIds.put(R.layout.item_map2_info_window_myplace, 87);
        layoutIds.put(R.layout.item_map2_info_window_time, 88);
        layoutIds.put(R.layout.item_map2_location_detail, 89);
        layoutIds.put(R.layout.item_map2_location_main, 90);
        layoutIds.put(R.layout.item_map2_marker_manager, 91);
        layoutIds.put(R.layout.item_map2_next_info_window, 92);
        layoutIds.put(R.layout.item_parent, 93);
        layoutIds.put(R.layout.item_parent_invite, 94);
        layoutIds.put(R.layout.item_talk_list, 95);
        layoutIds.put(R.layout.layout_chat_notification, 96);
        layoutIds.put(R.layout.layout_chatbot_notification, 97);
        layoutIds.put(R.layout.layout_my_place_weekly_list, 98);
        layoutIds.put(R.layout.layout_watch_list_pager, 99);
        layoutIds.put(R.layout.myplace_navigation_bar_back_text, 100);
        // Value 101 starts the third block: (101 - 1) / 50 = 2, so getDataBinder passes it to
        // createBindingThirdGroup, while 100 on the line above gives 99 / 50 = 1 and stays in the
        // second group.
        layoutIds.put(R.layout.navigation_bar_back_text, 101);
        layoutIds.put(R.layout.navigation_bar_back_text_add, 102);
        layoutIds.put(R.layout.navigation_bar_back_text_help, 103);
        layoutIds.put(R.layout.navigation_bar_back_text_text, 104);
        layoutIds.put(R.layout.navigation_bar_close_address_btn, 105);
        layoutIds.put(R.layout.navigation_bar_close_search_btn, 106);
        layoutIds.put(R.layout.navigation_bar_close_text, 107);
        layoutIds.put(R.layout.navigation_bar_close_text_add, 108);
        layoutIds.put(R.layout.popup_watch_dashboard, 109);
        layoutIds.put(R.layout.row_item_map_time, 110);
        layoutIds.put(R.layout.row_item_my_place_schedule, 111);
        // 112 is the highest number and the last case of createBindingThirdGroup. A 113th entry
        // would still compute (113 - 1) / 50 = 2 and reach the third group. Numbers up to 150
        // share that quotient, so no new group switch branch is needed until 151.
        layoutIds.put(R.layout.row_item_my_place_tab, 112);
    }

    /**
     * Returns the other mappers the data binding runtime should consult alongside this one. Here
     * that is a single mapper from the androidx base adapters package. A new list is built on each
     * call, so callers can't share or change state through the returned list.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is needed because the dependency class has the same simple
        // name, DataBinderMapperImpl, as this class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for numbers 1 to 50. getDataBinder calls it after confirming the number
     * is known and the tag is non-null. Each case compares the view's tag to one exact layout
     * string: on a match it constructs that case's binding class from the component and the view,
     * and on a mismatch it throws IllegalArgumentException naming the layout. Tags are compared by
     * exact string equality, so a tag that differs even in its suffix fails.
     */
    private final ViewDataBinding createBindingFirstGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
        // Example: R.layout.activity_callmessage_list maps to 1, and (1 - 1) / 50 = 0 routes it
        // here. A root view tagged "layout/activity_callmessage_list_0" yields a new
        // CallMessageListBindingImpl, and any other tag value throws.
        case 1:
            // The literal is the receiver of equals, so any tag object can be passed without a
            // cast. A tag that is not a String, or a different string, simply fails the match and
            // leads to the throw below.
            if ("layout/activity_callmessage_list_0".equals(tag)) {
                return new CallMessageListBindingImpl(bindingComponent, view);
            }
            // The message concatenates the received tag, so it shows the tag's toString value.
            // That makes a layout whose root tag doesn't fit this number easy to identify in a
            // crash report.
            throw new IllegalArgumentException("The tag for activity_callmessage_list is invalid. Received: " + tag);
        // Binding class names here don't follow the layout names in a fixed pattern, and some end
        // in Impl while others don't. Every case still calls the same two-argument constructor
        // with the component and the view.
        case 2:
            if ("layout/activity_cashbee_0".equals(tag)) {
                return new CashbeeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_cashbee is invalid. Received: " + tag);
        case 3:
            if ("layout/activity_contact_detail_0".equals(tag)) {
                return new ContactDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_contact_detail is invalid. Received: " + tag);
        case 4:
            if ("layout/activity_contact_list_0".equals(tag)) {
                return new ContactListActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_contact_list is invalid. Received: " + tag);
        case 5:
            if ("layout/activity_dashboard_guide_0".equals(tag)) {
                return new GuideBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_dashboard_guide is invalid. Received: " + tag);
        case 6:
            if ("layout/activity_error_report_0".equals(tag)) {
                return new MapErrorReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_error_report is invalid. Received: " + tag);
        case 7:
            if ("layout/activity_friend_list_0".equals(tag)) {
                return new FriendListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_friend_list is invalid. Received: " + tag);
        case 8:
            if ("layout/activity_home_0".equals(tag)) {
                return new HomeTabBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        case 9:
            if ("layout/activity_image_cropper_0".equals(tag)) {
                return new CropBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_image_cropper is invalid. Received: " + tag);
        case 10:
            if ("layout/activity_location_use_notify_0".equals(tag)) {
                return new LocationUseBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_location_use_notify is invalid. Received: " + tag);
        case 11:
            if ("layout/activity_login_0".equals(tag)) {
                return new LoginBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        case 12:
            if ("layout/activity_login_account_0".equals(tag)) {
                return new LoginAccountBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_login_account is invalid. Received: " + tag);
        case 13:
            if ("layout/activity_map2_detail_0".equals(tag)) {
                return new Map2DetailActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_map2_detail is invalid. Received: " + tag);
        // The class for activity_map2_error_report is Map2BindingImpl, while activity_map2_detail
        // on 13 and activity_map2_history on 15 use other classes. Look the pairing up in this
        // switch rather than inferring it from names.
        case 14:
            if ("layout/activity_map2_error_report_0".equals(tag)) {
                return new Map2BindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_map2_error_report is invalid. Received: " + tag);
        case 15:
            if ("layout/activity_map2_history_0".equals(tag)) {
                return new MapActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_map2_history is invalid. Received: " + tag);
        case 16:
            if ("layout/activity_my_place2_0".equals(tag)) {
                return new MyPlaceBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_my_place2 is invalid. Received: " + tag);
        case 17:
            if ("layout/activity_my_place_appoint_map_0".equals(tag)) {
                return new AppointMapBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_my_place_appoint_map is invalid. Received: " + tag);
        case 18:
            if ("layout/activity_my_place_edit_0".equals(tag)) {
                return new FragmentMyPlaceEditBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_my_place_edit is invalid. Received: " + tag);
        case 19:
            if ("layout/activity_new_terms_agree_0".equals(tag)) {
                return new TermsAgreeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_new_terms_agree is invalid. Received: " + tag);
        case 20:
            if ("layout/activity_not_connect_0".equals(tag)) {
                return new OnboardingHelpBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_not_connect is invalid. Received: " + tag);
        case 21:
            if ("layout/activity_on_boarding_0".equals(tag)) {
                return new OnboardingBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
        case 22:
            if ("layout/activity_parent_invite_0".equals(tag)) {
                return new WatchParentBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_parent_invite is invalid. Received: " + tag);
        case 23:
            if ("layout/activity_parents_list_0".equals(tag)) {
                return new GuardianInfoBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_parents_list is invalid. Received: " + tag);
        case 24:
            if ("layout/activity_password_0".equals(tag)) {
                return new InitPasswordBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_password is invalid. Received: " + tag);
        case 25:
            if ("layout/activity_phone_change_0".equals(tag)) {
                return new PhoneChangeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_phone_change is invalid. Received: " + tag);
        case 26:
            if ("layout/activity_phone_contact_list_0".equals(tag)) {
                return new PhoneContactListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_phone_contact_list is invalid. Received: " + tag);
        case 27:
            if ("layout/activity_photo_list_0".equals(tag)) {
                return new GridViewBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_photo_list is invalid. Received: " + tag);
        case 28:
            if ("layout/activity_profile_0".equals(tag)) {
                return new ProfileActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        case 29:
            if ("layout/activity_search_location_0".equals(tag)) {
                return new AppointMapSearchBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_search_location is invalid. Received: " + tag);
        case 30:
            if ("layout/activity_terms_agree_0".equals(tag)) {
                return new AgreementBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_terms_agree is invalid. Received: " + tag);
        case 31:
            if ("layout/activity_version_0".equals(tag)) {
                return new AppUpdateBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_version is invalid. Received: " + tag);
        case 32:
            if ("layout/activity_watch_alarm_0".equals(tag)) {
                return new WatchAlarmSettingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watch_alarm is invalid. Received: " + tag);
        case 33:
            if ("layout/activity_watch_list_0".equals(tag)) {
                return new WatchListActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watch_list is invalid. Received: " + tag);
        case 34:
            if ("layout/activity_watch_profile_0".equals(tag)) {
                return new ProfileEditBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watch_profile is invalid. Received: " + tag);
        case 35:
            if ("layout/activity_watch_settings_0".equals(tag)) {
                return new WatchSettingsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watch_settings is invalid. Received: " + tag);
        case 36:
            if ("layout/activity_watchinit_0".equals(tag)) {
                return new WatchInitBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watchinit is invalid. Received: " + tag);
        case 37:
            if ("layout/activity_webview_0".equals(tag)) {
                return new WebViewActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        case 38:
            if ("layout/activity_withdraw_0".equals(tag)) {
                return new LeaveBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
        case 39:
            if ("layout/contacts_list_header_0".equals(tag)) {
                return new HeaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for contacts_list_header is invalid. Received: " + tag);
        case 40:
            if ("layout/contacts_list_item_0".equals(tag)) {
                return new ContactsListItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for contacts_list_item is invalid. Received: " + tag);
        case 41:
            if ("layout/custom_edittext_with_error_0".equals(tag)) {
                return new PhoneInputBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for custom_edittext_with_error is invalid. Received: " + tag);
        // custom_home_title is the only layout that also appears in the View[] overload of
        // getDataBinder. Both paths accept the same tag string.
        case 42:
            if ("layout/custom_home_title_0".equals(tag)) {
                // This binding's constructor takes an array of root views, so the single view is
                // wrapped in a one-element array. The result is the same binding the View[]
                // overload builds when given exactly one view.
                return new CustomHomeTitleBindingImpl(bindingComponent, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for custom_home_title is invalid. Received: " + tag);
        case 43:
            if ("layout/custom_my_place_msg_input_view_0".equals(tag)) {
                return new CustomMyPlaceMsgInputViewBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for custom_my_place_msg_input_view is invalid. Received: " + tag);
        case 44:
            if ("layout/custom_watch_alarm_0".equals(tag)) {
                return new WatchAlarmItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for custom_watch_alarm is invalid. Received: " + tag);
        case 45:
            if ("layout/dialog_calendar_0".equals(tag)) {
                return new CalendarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_calendar is invalid. Received: " + tag);
        case 46:
            if ("layout/dialog_common_base_body_one_btn_0".equals(tag)) {
                return new DialogCommonBodyOneBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_body_one_btn is invalid. Received: " + tag);
        case 47:
            if ("layout/dialog_common_base_body_two_btn_0".equals(tag)) {
                return new DialogTwoButtonBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_body_two_btn is invalid. Received: " + tag);
        case 48:
            if ("layout/dialog_common_base_guide_type_1_0".equals(tag)) {
                return new DialogGuideBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_guide_type_1 is invalid. Received: " + tag);
        case 49:
            if ("layout/dialog_common_base_title_body_one_btn_0".equals(tag)) {
                return new DialogOneButtonBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_title_body_one_btn is invalid. Received: " + tag);
        case 50:
            if ("layout/dialog_common_base_title_body_two_btn_0".equals(tag)) {
                return new DialogTitleTwoButtonBinding(bindingComponent, view);
            }
            // Case 50 is the last number this method handles; the next number, 51, is routed to
            // createBindingSecondGroup.
            throw new IllegalArgumentException("The tag for dialog_common_base_title_body_two_btn is invalid. Received: " + tag);
        }
        // Reached only for a number outside 1 to 50. getDataBinder computes the group from the
        // number, so the numbers it sends here all match a case above.
        return null;
    }

    /**
     * Builds the binding for numbers 51 to 100, in the same way as createBindingFirstGroup. A
     * known number with a matching tag produces a new binding, a known number with a different tag
     * throws IllegalArgumentException naming the layout, and the method never returns a cached
     * object.
     */
    private final ViewDataBinding createBindingSecondGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
        // Example: R.layout.dialog_common_base_verti_item_2 maps to 51, and (51 - 1) / 50 = 1
        // sends it here. The tag "layout/dialog_common_base_verti_item_2_0" produces a
        // DialogTwoItemBinding.
        case 51:
            if ("layout/dialog_common_base_verti_item_2_0".equals(tag)) {
                return new DialogTwoItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_verti_item_2 is invalid. Received: " + tag);
        case 52:
            if ("layout/dialog_common_base_verti_item_3_0".equals(tag)) {
                return new ThreeButtonBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_common_base_verti_item_3 is invalid. Received: " + tag);
        case 53:
            if ("layout/dialog_dashboard_inapp_0".equals(tag)) {
                return new DashboardInappBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_dashboard_inapp is invalid. Received: " + tag);
        case 54:
            if ("layout/dialog_list_select_0".equals(tag)) {
                return new PhoneCertListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_list_select is invalid. Received: " + tag);
        case 55:
            if ("layout/dialog_list_text_0".equals(tag)) {
                return new PhoneListTitleBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_list_text is invalid. Received: " + tag);
        case 56:
            if ("layout/dialog_map_watch_friend_profile_0".equals(tag)) {
                return new WatchFriendItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_map_watch_friend_profile is invalid. Received: " + tag);
        case 57:
            if ("layout/dialog_myplace_time_wheel_picker_0".equals(tag)) {
                return new TimePickerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_myplace_time_wheel_picker is invalid. Received: " + tag);
        case 58:
            if ("layout/dialog_notice_server_maintenance_0".equals(tag)) {
                return new ServerNoticeDialogBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_notice_server_maintenance is invalid. Received: " + tag);
        case 59:
            if ("layout/dialog_phone_number_check_0".equals(tag)) {
                return new DialogPhoneCheckBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_phone_number_check is invalid. Received: " + tag);
        case 60:
            if ("layout/dialog_position_map_0".equals(tag)) {
                return new MapAddressBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_position_map is invalid. Received: " + tag);
        case 61:
            if ("layout/dialog_relation_name_setting_0".equals(tag)) {
                return new RelationNameDialogBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_relation_name_setting is invalid. Received: " + tag);
        case 62:
            if ("layout/dialog_setting_location_use_notify_0".equals(tag)) {
                return new LocationUseTypeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_setting_location_use_notify is invalid. Received: " + tag);
        case 63:
            if ("layout/empty_view_my_place_0".equals(tag)) {
                return new EmptyViewMyPlaceBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for empty_view_my_place is invalid. Received: " + tag);
        case 64:
            if ("layout/fragment_chat_0".equals(tag)) {
                return new ChatSyncBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        case 65:
            if ("layout/fragment_child_0".equals(tag)) {
                return new ProfilePickerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_child is invalid. Received: " + tag);
        case 66:
            if ("layout/fragment_child_np_0".equals(tag)) {
                return new OnboardingPagerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_child_np is invalid. Received: " + tag);
        case 67:
            if ("layout/fragment_dashboard_0".equals(tag)) {
                return new DashboardBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        case 68:
            if ("layout/fragment_dashboard_contact_0".equals(tag)) {
                return new ContactListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_dashboard_contact is invalid. Received: " + tag);
        case 69:
            if ("layout/fragment_dashboard_guide_0".equals(tag)) {
                return new GuidePageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_dashboard_guide is invalid. Received: " + tag);
        case 70:
            if ("layout/fragment_guardian_0".equals(tag)) {
                return new GuardianSelectBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_guardian is invalid. Received: " + tag);
        case 71:
            if ("layout/fragment_guardian_position_0".equals(tag)) {
                return new CheckImageListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_guardian_position is invalid. Received: " + tag);
        case 72:
            if ("layout/fragment_map_0".equals(tag)) {
                return new MapFriendsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        case 73:
            if ("layout/fragment_map2_0".equals(tag)) {
                return new Map2FragmentBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_map2 is invalid. Received: " + tag);
        case 74:
            if ("layout/fragment_parent_info_0".equals(tag)) {
                return new ProfilePickerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_parent_info is invalid. Received: " + tag);
        case 75:
            if ("layout/fragment_phone_cert_0".equals(tag)) {
                return new OnboardingPhoneBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_phone_cert is invalid. Received: " + tag);
        case 76:
            if ("layout/fragment_settings_0".equals(tag)) {
                return new ProfileMenuBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        case 77:
            if ("layout/fragment_sms_agree_0".equals(tag)) {
                return new SmsOptionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_sms_agree is invalid. Received: " + tag);
        case 78:
            if ("layout/fragment_sms_cert_0".equals(tag)) {
                return new SmsAuthBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_sms_cert is invalid. Received: " + tag);
        case 79:
            if ("layout/fragment_watch_scan_0".equals(tag)) {
                return new OnboardingQrBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_watch_scan is invalid. Received: " + tag);
        case 80:
            if ("layout/item_call_list_0".equals(tag)) {
                return new CallHistoryItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_call_list is invalid. Received: " + tag);
        case 81:
            if ("layout/item_callmsg_list_0".equals(tag)) {
                return new CallMsgListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_callmsg_list is invalid. Received: " + tag);
        case 82:
            if ("layout/item_cashbee_history_0".equals(tag)) {
                return new CashbeeHistoryItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_cashbee_history is invalid. Received: " + tag);
        case 83:
            if ("layout/item_contact_0".equals(tag)) {
                return new ContactItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        case 84:
            if ("layout/item_dashboard_schedule_list_0".equals(tag)) {
                return new ScheduleItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_dashboard_schedule_list is invalid. Received: " + tag);
        case 85:
            if ("layout/item_friend_0".equals(tag)) {
                return new SwitchLocationBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_friend is invalid. Received: " + tag);
        case 86:
            if ("layout/item_map2_info_window_0".equals(tag)) {
                return new MapInfoWindowBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_info_window is invalid. Received: " + tag);
        case 87:
            if ("layout/item_map2_info_window_myplace_0".equals(tag)) {
                return new MyPlaceInfoWindowBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_info_window_myplace is invalid. Received: " + tag);
        case 88:
            if ("layout/item_map2_info_window_time_0".equals(tag)) {
                return new MapInfoWindowTimeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_info_window_time is invalid. Received: " + tag);
        case 89:
            if ("layout/item_map2_location_detail_0".equals(tag)) {
                return new Map2LocationDetailBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_location_detail is invalid. Received: " + tag);
        case 90:
            if ("layout/item_map2_location_main_0".equals(tag)) {
                return new MapDetailBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_location_main is invalid. Received: " + tag);
        case 91:
            if ("layout/item_map2_marker_manager_0".equals(tag)) {
                return new MapLocationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_marker_manager is invalid. Received: " + tag);
        case 92:
            if ("layout/item_map2_next_info_window_0".equals(tag)) {
                return new MapNextInfoWindowBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_map2_next_info_window is invalid. Received: " + tag);
        case 93:
            if ("layout/item_parent_0".equals(tag)) {
                return new GuardianItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_parent is invalid. Received: " + tag);
        case 94:
            if ("layout/item_parent_invite_0".equals(tag)) {
                return new ParentInviteBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_parent_invite is invalid. Received: " + tag);
        case 95:
            if ("layout/item_talk_list_0".equals(tag)) {
                return new CallTypeItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_talk_list is invalid. Received: " + tag);
        case 96:
            if ("layout/layout_chat_notification_0".equals(tag)) {
                return new ChatbotNotificationBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_chat_notification is invalid. Received: " + tag);
        // layout_chatbot_notification builds BottomSheetBinding, while ChatbotNotificationBinding
        // belongs to layout_chat_notification in case 96. Swapping these two cases would give each
        // screen a binding for the other layout's views.
        case 97:
            if ("layout/layout_chatbot_notification_0".equals(tag)) {
                return new BottomSheetBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_chatbot_notification is invalid. Received: " + tag);
        case 98:
            if ("layout/layout_my_place_weekly_list_0".equals(tag)) {
                return new WeeklyScheduleBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_my_place_weekly_list is invalid. Received: " + tag);
        case 99:
            if ("layout/layout_watch_list_pager_0".equals(tag)) {
                return new WatchItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_watch_list_pager is invalid. Received: " + tag);
        // Case 100 is the top of this group, since (100 - 1) / 50 = 1. Number 101 moves on to the
        // third group.
        case 100:
            if ("layout/myplace_navigation_bar_back_text_0".equals(tag)) {
                return new NavigationBarTitleBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for myplace_navigation_bar_back_text is invalid. Received: " + tag);
        }
        // Returned only for a number outside 51 to 100. The routing in getDataBinder doesn't
        // produce one for this method.
        return null;
    }

    /**
     * Builds the binding for numbers 101 to 112, the remainder after two full blocks of 50. It
     * follows the same tag check and throw pattern as the other two group methods.
     */
    private final ViewDataBinding createBindingThirdGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
        switch (localizedLayoutId) {
        // Example: R.layout.navigation_bar_back_text maps to 101, and (101 - 1) / 50 = 2 routes it
        // here. The tag "layout/navigation_bar_back_text_0" yields a
        // NavigationBarBackTextBindingImpl.
        case 101:
            if ("layout/navigation_bar_back_text_0".equals(tag)) {
                return new NavigationBarBackTextBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_back_text is invalid. Received: " + tag);
        case 102:
            if ("layout/navigation_bar_back_text_add_0".equals(tag)) {
                return new TitleBarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_back_text_add is invalid. Received: " + tag);
        case 103:
            if ("layout/navigation_bar_back_text_help_0".equals(tag)) {
                return new TitleInsertBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_back_text_help is invalid. Received: " + tag);
        case 104:
            if ("layout/navigation_bar_back_text_text_0".equals(tag)) {
                return new TitleBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_back_text_text is invalid. Received: " + tag);
        case 105:
            if ("layout/navigation_bar_close_address_btn_0".equals(tag)) {
                return new SearchBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_close_address_btn is invalid. Received: " + tag);
        case 106:
            if ("layout/navigation_bar_close_search_btn_0".equals(tag)) {
                return new SearchBarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_close_search_btn is invalid. Received: " + tag);
        case 107:
            if ("layout/navigation_bar_close_text_0".equals(tag)) {
                return new ContactDetailHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_close_text is invalid. Received: " + tag);
        case 108:
            if ("layout/navigation_bar_close_text_add_0".equals(tag)) {
                return new WatchTitleBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for navigation_bar_close_text_add is invalid. Received: " + tag);
        case 109:
            if ("layout/popup_watch_dashboard_0".equals(tag)) {
                return new DashboardPopupBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for popup_watch_dashboard is invalid. Received: " + tag);
        case 110:
            if ("layout/row_item_map_time_0".equals(tag)) {
                return new MapTimeRowBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for row_item_map_time is invalid. Received: " + tag);
        case 111:
            if ("layout/row_item_my_place_schedule_0".equals(tag)) {
                return new MyPlaceScheduleItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for row_item_my_place_schedule is invalid. Received: " + tag);
        // Number 112 is the last entry in layoutIds. New layouts numbered 113 to 150 would need
        // their cases added to this switch.
        case 112:
            if ("layout/row_item_my_place_tab_0".equals(tag)) {
                return new MyPlaceTabItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for row_item_my_place_tab is invalid. Received: " + tag);
        }
        // Reached for numbers this switch has no case for. With the current table, that means none
        // of those getDataBinder sends here.
        return null;
    }

    /**
     * Single root view entry point used by the data binding runtime. The lookup runs in this
     * order: translate the layout id, reject an untagged view, pick the group method by block of
     * 50, and let that method match the tag. It returns null only when the layout id is not in
     * layoutIds. For a known layout, it either returns a new binding or throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key that was never put, so a layout outside this
        // module's table reads as 0 here.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Since every stored number is at least 1, this test separates this module's layouts from
        // all others. Unknown ids skip to the final return null instead of reaching a switch.
        if (localizedLayoutId > 0) {
            // The binding is chosen by the tag on the root view, which must carry the layout tag
            // string the case expects.
            Object tag = view.getTag();
            if (tag == null) {
                // A missing tag fails here with RuntimeException, before any group method runs. An
                // incorrect but present tag instead fails later with IllegalArgumentException
                // inside that method.
                throw new RuntimeException("view must have a tag");
            }
            // layouts are handled in groups of 50 per factory method
            switch ((localizedLayoutId - 1) / 50) {
                // Integer division by 50 after subtracting 1 maps numbers 1 to 50 to 0, 51 to 100
                // to 1, and 101 to 150 to 2. For example, 42 gives 41 / 50 = 0, 67 gives 66 / 50 =
                // 1, and 109 gives 108 / 50 = 2. The subtraction keeps 50 and 100 in the lower
                // block, because without it 50 / 50 = 1.
                case 0:
                    return createBindingFirstGroup(bindingComponent, view, localizedLayoutId, tag);
                // Numbers 51 to 100 go to the second factory method.
                case 1:
                    return createBindingSecondGroup(bindingComponent, view, localizedLayoutId, tag);
                // Numbers 101 to 112 reach this branch. No stored number exceeds 112, so no
                // quotient above 2 occurs with the current table.
                case 2:
                    return createBindingThirdGroup(bindingComponent, view, localizedLayoutId, tag);
            }
        }
        // Returned for layout ids absent from layoutIds. The data binding runtime can then try the
        // mappers listed by collectDependencies.
        return null;
    }

    /**
     * Entry point for layouts inflated with more than one root view, which arrive as an array.
     * Only custom_home_title is handled. Any other known layout falls out of the switch and
     * returns null, not an exception, and an unknown layout also returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always a
        // valid index.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same table and zero-means-unknown rule as the single-view getDataBinder.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is read and checked. The tags of the remaining views in
            // the array play no part in the match.
            Object tag = views[0].getTag();
            if (tag == null) {
                // As in the single-view path, a missing tag on the first view throws
                // RuntimeException instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Number 42 is custom_home_title, the same case that createBindingFirstGroup
                // handles by wrapping a lone view into an array.
                case 42:
                    if ("layout/custom_home_title_0".equals(tag)) {
                        // The whole array is passed on, so the binding receives every root view,
                        // not just the first one whose tag was checked.
                        return new CustomHomeTitleBindingImpl(bindingComponent, views);
                    }
                    // A first view whose tag is present but not this layout's string throws,
                    // naming custom_home_title and showing the received tag.
                    throw new IllegalArgumentException("The tag for custom_home_title is invalid. Received: " + tag);
            }
        }
        // Returned for an unknown layout id and also for known numbers other than 42. Callers of
        // this overload must therefore handle null for single-root layouts.
        return null;
    }
}
