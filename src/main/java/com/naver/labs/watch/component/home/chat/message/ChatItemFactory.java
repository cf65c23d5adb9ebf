/*
 * Maps a chat message to a layout resource, then maps that layout back to the view holder class
 * that binds it. getLayoutId picks the layout from the message type and, for some types, the
 * sender. createViewHolder inflates that layout and switches on the same id to pick the holder. So
 * the id returned by the first method is what the second one expects. Every layout getLayoutId can
 * return has a case in createViewHolder.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.model.TalkMessageLocalItem;

public class ChatItemFactory
{
    private static int botLayoutId(TalkMessageLocalItem item)
    {
        for (int i = 0; i < item.getContents().size(); i ++){
            if (item.getContents().get(i).getBotIndex() != 0) {
                item.getContents().get(i).getBotIndex();
            }
        }

        // BOT messages always get the icon text layout, whatever their contents hold.
        return R.layout.item_chat_bot_text_icon;
    }

    /**
     * Switching on the enum throws a NullPointerException if the message type is null. Several
     * types share one layout; for example FOCUS_MODE, GUARDIAN_ADD and BATTERY_MODE all give the
     * common alarm layout.
     */
    public static int getLayoutId(TalkMessageLocalItem item)
    {
        MessageType messageType = item.getMessageType();
        SenderType accountType = item.getUserType();

        switch (messageType)
        {
            case DATE:
                return R.layout.item_chat_date;

            case UNREAD:
                return R.layout.item_chat_unread;

            // This case has no break. A sticker whose sender is neither ME nor YOU falls into the
            // TEXT case, so a CHAT_BOT sticker gets the bot text layout.
            case STICKER:
            {
                if (accountType == SenderType.ME) {
                    return R.layout.item_chat_me_sticker;
                }
                else if (accountType == SenderType.YOU) {
                    return R.layout.item_chat_you_sticker;
                }
            }

            case TEXT:
            {
                if (accountType == SenderType.ME) {
                    return R.layout.item_chat_me_text;
                }
                else if (accountType == SenderType.YOU) {
                    return R.layout.item_chat_you_text;
                }
                else if (accountType == SenderType.CHAT_BOT) {
                    return R.layout.item_chat_bot_text;
                }
                break;
            }

            case BOT:
            {
                return botLayoutId(item);
            }

            case SECURE_AREA: {
                return R.layout.item_chat_bot_map_alarm;
            }

            case NOTI_ON:
                return R.layout.item_chat_bot_simple_alarm;

            case FOCUS_MODE: {
                return R.layout.item_chat_bot_common_alarm;
            }

            case GUARDIAN_ADD:
                return R.layout.item_chat_bot_common_alarm;

            case VOICE: {
                // Any sender other than ME, including CHAT_BOT, gets the "you" voice layout.
                return (accountType == SenderType.ME ? R.layout.item_chat_me_voice : R.layout.item_chat_you_voice);
            }

            case CALL:
            {
                // Call records reuse the text layouts; TextViewHolder draws the call icon and
                // label when the type is CALL.
                if (accountType == SenderType.ME) {
                    return R.layout.item_chat_me_text;
                }
                else if (accountType == SenderType.YOU) {
                    return R.layout.item_chat_you_text;
                }
                break;
            }
            case BATTERY_MODE: {
                return R.layout.item_chat_bot_common_alarm;
            }
        }

        // Reached by types with no case, and by the TEXT or CALL cases when no sender branch
        // matched.
        return R.layout.item_chat_me_text;
    }

    /**
     * Returns null for a layout id with no case here. The call type and empty footer layouts have
     * cases here but are never returned by getLayoutId.
     */
    public static MessageViewHolder createViewHolder(int layoutId, ViewGroup viewGroup)
    {
        // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);

        switch (layoutId)
        {
            case R.layout.item_chat_date:
                return new DateViewHolder(view);

            case R.layout.item_chat_me_text:
            case R.layout.item_chat_you_text:
                return new TextViewHolder(view);

            case R.layout.item_chat_bot_common_alarm:
                return new BotViewHolder(view);

            case R.layout.item_chat_bot_simple_alarm:
                return new PlainViewHolder(view);

            case R.layout.item_chat_bot_map_alarm:
                return new SecureLocationViewHolder(view);

            case R.layout.item_chat_bot_text:
                return  new TextViewHolder(view);

            case R.layout.item_chat_bot_text_icon:
                return new BotTextIconViewHolder(view);

            case R.layout.item_chat_me_sticker:
            case R.layout.item_chat_you_sticker:
                return new StickerViewHolder(view);

            case R.layout.item_chat_me_voice:
            case R.layout.item_chat_you_voice:
               return new VoiceViewHolder(view);

            case R.layout.item_chat_call_type:
                return new CallTypeViewHolder(view);

            case R.layout.item_chat_empty_footer:
            // The unread divider has no binding of its own and shares the empty footer holder.
            case R.layout.item_chat_unread:
                return new EmptyFooterViewHolder(view);
        }

        return null;
    }
}
