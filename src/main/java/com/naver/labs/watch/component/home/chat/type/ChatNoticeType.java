/*
 * Lists notice events, each with an integer weight, and offers static helpers that work on an
 * event's name string. fromName resolves a name to a constant. The call helpers pick a color and
 * an icon for call events, and needsResponse decides from the weight whether a notice expects a
 * response. Every lookup compares against toString, which for these constants is the declared
 * name, so names must match exactly, case included.
 */
package com.naver.labs.watch.component.home.chat.type;

import com.naver.labs.watch.R;

public enum ChatNoticeType {

    /**
     * The number is the weight. Changing it can move a notice into or out of the set that
     * needsResponse accepts.
     */
    COMPLETE_ONBOARDING(11),
    FIRST_MESSAGE(1),
    SEND_INVITE_MESSAGE(6),
    CHECK_NOTIFICATION(6),
    CALL_SEND(2),
    CALL_SEND_CANCEL(2),
    CALL_RECEIVE(2),
    CALL_RECEIVE_ABSENCE(2),
    ADD_PARENT(2),
    ADD_PARENT_LOCATION_TRUE(4),
    ADD_PARENT_LOCATION_FALSE(4),
    UNPAIRING_PARENT(2),
    LEAVING_PARENT(1),
    LOGOUT_PARENT(2),
    ADD_FRIEND_CONTACTS(2),
    MODIFY_FRIEND_CONTACTS(4),
    DELETE_FRIEND_CONTACTS(1),
    NOTIFY_DELETED_WATCH_FRIEND(1),
    MODIFY_WATCH_BIRTHDAY(4),
    NOTIFY_WATCH_BIRTHDAY(5),
    ADD_WATCH_FRIEND(2),
    PAIRED_WATCH_FRIEND(10),
    WATCH_INITIALIZED(1),
    REPEAL_WATCH_AGREEMENT(1),
    WATCH_QR_INITIALIZED(1),
    SEND_WATCH_FRIEND_LOCATION_PERMISSION(8),
    RECEIVE_WATCH_FRIEND_LOCATION_PERMISSION(9),
    ALL_WATCH_FRIEND_LOCATION_PERMISSION(8),
    CANCEL_WATCH_FRIEND_LOCATION_PERMISSION(8),
    BATTERY_SHORTAGE(4),
    POWER_SAVE_ON(1),
    POWER_SAVE_OFF(1),
    POWER_STATE_ON(1),
    POWER_STATE_OFF(1),
    POWER_STATE_OFF_LOCATION(5),
    CHARGE_START(7),
    CHARGE_END(7),
    TURN_ON_SOS_MODE_CAN_LOCATE_WATCH(5),
    TURN_ON_SOS_MODE_CANNOT_LOCATE_WATCH(3),
    TURN_OFF_SOS_MODE(1),
    TURN_ON_LOCATION_VIEW_PERMISSION(1),
    TURN_OFF_LOCATION_VIEW_PERMISSION(1),
    TURN_ON_AUTO_POSITIONING(1),
    TURN_OFF_AUTO_POSITIONING(6),
    ADD_MY_PLACE(4),
    MODIFY_MY_PLACE(4),
    MODIFY_MY_PLACE_SCHOOLMODE(4),
    DELETE_MY_PLACE(1),
    ARRIVED_MY_PLACE(1),
    ARRIVED_MY_PLACE_SCHOOLMODE(4),
    LEAVING_MY_PLACE(1),
    LEAVING_MY_PLACE_SHCOOLMODE(1),
    TO_LEAVE_MY_PLACE(1),
    TO_LEAVE_MY_PLACE_SHCOOLMODE(1),
    TURN_ON_SCHOOL_MODE(1),
    TURN_OFF_SCHOOL_MODE(1),
    TURN_OFF_SCHOOL_MODE_CHILD(1),
    SCHOOL_MODE_MESSAGE(6),
    SCHOOL_MODE_MESSAGE_PLACE(4),
    NOT_ARRIVED(5),
    LOCATION_USE_NOTIFY(6),
    REPEAT_RECOMMEND_PLACE(5),
    FAILED_PARSING(1);

    /**
     * Many constants share each value. Within this enum, its only use is the membership test in
     * needsResponse.
     */
    private final int weight;

    ChatNoticeType(int weight) {
        this.weight = weight;
    }

    /**
     * A linear scan over values(). Null input, or a name with different case, extra spaces or no
     * match, returns null.
     */
    public static ChatNoticeType fromName(String name) {
        if (name == null) return null;
        for (ChatNoticeType item : ChatNoticeType.values()) {
            if (item.toString().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * CALL_SEND_CANCEL and CALL_RECEIVE_ABSENCE get color_ff5454. Every other name, null included,
     * gets gr02.
     */
    public static int callColor(String name) {
        if (name == null) return R.color.gr02;
        if (name.equals(CALL_SEND_CANCEL.toString()) || name.equals(CALL_RECEIVE_ABSENCE.toString())) {
            return R.color.color_ff5454;
        } else return R.color.gr02;
    }

    /**
     * name must not be null, or the first equals throws NullPointerException. A name other than
     * the four call events falls back to the same cancel icon that CALL_SEND_CANCEL uses.
     */
    public static int callIcon(String name) {
        if (name.equals(ChatNoticeType.CALL_SEND.toString())) {
            return R.drawable.home_call;
        } else if (name.equals(ChatNoticeType.CALL_SEND_CANCEL.toString())) {
            return R.drawable.home_cancel;
        } else if (name.equals(ChatNoticeType.CALL_RECEIVE.toString())) {
            return R.drawable.home_getcall;
        } else if (name.equals(ChatNoticeType.CALL_RECEIVE_ABSENCE.toString())) {
            return R.drawable.home_noanswer;
        } else {
            return R.drawable.home_cancel;
        }
    }

    /**
     * True only for the four call constants. Other weight-2 events such as ADD_PARENT give false.
     */
    public static boolean isCallEvent(String eventType) {
        if (eventType == null) return false;

        return eventType.equals(ChatNoticeType.CALL_SEND.toString()) ||
                eventType.equals(ChatNoticeType.CALL_RECEIVE.toString()) ||
                eventType.equals(ChatNoticeType.CALL_RECEIVE_ABSENCE.toString()) ||
                eventType.equals(ChatNoticeType.CALL_SEND_CANCEL.toString());
    }

    /**
     * Traced examples: CALL_SEND has weight 2, so it gives true. PAIRED_WATCH_FRIEND has weight
     * 10, so it gives true. CHECK_NOTIFICATION has weight 6, so it gives false. WATCH_INITIALIZED
     * has weight 1, so it gives false. Unknown or null names give false before any weight is read.
     */
    public static boolean needsResponse(String eventType) {
        if (eventType == null || ChatNoticeType.fromName(eventType) == null) return false;

        ChatNoticeType noticeType = ChatNoticeType.fromName(eventType);
        int touchWeight = noticeType.getWeight();
        return (touchWeight == 2 || touchWeight == 3 || touchWeight == 4 ||
                touchWeight == 5 || touchWeight == 7 || touchWeight == 10);
    }

    public int getWeight() {
        return weight;
    }

}
