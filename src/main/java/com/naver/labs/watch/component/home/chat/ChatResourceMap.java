/*
 * Holds static lookup tables from integer codes to drawable and color resource ids. All three are
 * filled once in the static initializer. getStickerDrawable reads the sticker table, and
 * ChatNotificationView uses it when a bot message has a non-zero id and no icon URL.
 */
package com.naver.labs.watch.component.home.chat;

import com.naver.labs.watch.R;

import java.util.HashMap;
import java.util.Map;

public class ChatResourceMap {
    /**
     * Sticker codes are grouped by hundreds: 101 to 115, 201 to 203, 301 to 303, and 401.
     */
    private static Map<Integer, Integer> stickerDrawables = new HashMap<>();
    private static Map<Integer, Integer> callTypeDrawables;
    private static Map<Integer, Integer> callTypeColors;

    static {
        stickerDrawables.put(101, R.drawable.chat_mp_01);
        stickerDrawables.put(102, R.drawable.chat_mp_02);
        stickerDrawables.put(103, R.drawable.chat_mp_03);
        stickerDrawables.put(104, R.drawable.chat_mp_04);
        stickerDrawables.put(105, R.drawable.chat_mp_05);
        stickerDrawables.put(106, R.drawable.chat_mp_06);
        stickerDrawables.put(107, R.drawable.chat_mp_07);
        stickerDrawables.put(108, R.drawable.chat_mp_08);
        stickerDrawables.put(109, R.drawable.chat_mp_09);
        stickerDrawables.put(110, R.drawable.chat_mp_10);
        stickerDrawables.put(111, R.drawable.chat_mp_11);
        stickerDrawables.put(112, R.drawable.chat_mp_12);
        stickerDrawables.put(113, R.drawable.chat_mp_13);
        stickerDrawables.put(114, R.drawable.chat_mp_14);
        stickerDrawables.put(115, R.drawable.chat_mp_15);

        stickerDrawables.put(201, R.drawable.chatbot_cashbee_01);
        stickerDrawables.put(202, R.drawable.chatbot_cashbee_02);
        stickerDrawables.put(203, R.drawable.chatbot_cashbee_03);

        // The codes run upward while the drawable suffixes run downward, so 301 maps to the
        // resource ending in 03.
        stickerDrawables.put(301, R.drawable.chatbot_battery_03);
        stickerDrawables.put(302, R.drawable.chatbot_battery_02);
        stickerDrawables.put(303, R.drawable.chatbot_battery_01);

        stickerDrawables.put(401, R.drawable.chatbot_sos);

        // Call-type keys run from 0 to 3.
        callTypeDrawables = new HashMap<>();
        callTypeDrawables.put(0, R.drawable.home_getcall);
        callTypeDrawables.put(1, R.drawable.home_call);
        callTypeDrawables.put(2, R.drawable.home_noanswer);
        callTypeDrawables.put(3, R.drawable.home_cancel);


        // Color keys run from 1 to 6; keys 2, 4 and 6 share one color.
        callTypeColors = new HashMap<>();
        callTypeColors.put(1, R.color.chat_bot_btn);
        callTypeColors.put(2, R.color.color_f55f5f);
        callTypeColors.put(3, R.color.gr01);
        callTypeColors.put(4, R.color.color_f55f5f);
        callTypeColors.put(5, R.color.gr03);
        callTypeColors.put(6, R.color.color_f55f5f);
    }



    /**
     * A code that is not in the table makes the map return null, and unboxing that null to int
     * throws NullPointerException. Only codes entered in the static block can be looked up.
     */
    public static int getStickerDrawable(int code) {
        return stickerDrawables.get(code);
    }
}
