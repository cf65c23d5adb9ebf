/*
 * Binds a bot message row. The message type picks an icon and a button label, and the body text
 * comes from the item's content. A tap on the command button goes through the base class click
 * handler to the listener given at bind time.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class BotViewHolder extends MessageViewHolder {
    private Button commandButton;
    private ImageView alarmIcon;

    public BotViewHolder (View itemView) {
        super(itemView);
        alarmIcon = itemView.findViewById(R.id.img_alarm);
        TextViewWithFont title = itemView.findViewById(R.id.tv_title);
        TextViewWithFont desc = itemView.findViewById(R.id.tv_desc);
        commandButton = itemView.findViewById(R.id.btn_command);
        // With this holder as the listener, a command tap reaches onClick in the base class.
        // onClick forwards the button view, the bound item and the adapter position to the
        // listener passed to bind.
        commandButton.setOnClickListener(this);
    }

    /**
     * Only the three bot types that carry a command get an icon. Any other type yields 0, and
     * setImageResource then leaves the icon with no drawable.
     */
    private int iconFor(MessageType type) {
        switch (type) {
            case FOCUS_MODE:
                return R.drawable.icn_study;
            case GUARDIAN_ADD:
                return R.drawable.icn_numberadd;
            case BATTERY_MODE:
                return R.drawable.icn_battery;
            default:
                return 0;
        }
    }

    /**
     * Must stay in step with iconFor: a type added to one switch needs a matching case here, so
     * that the icon and the label describe the same command.
     */
    private int labelFor(MessageType type) {
        switch (type) {
            case FOCUS_MODE:
                return R.string.chat_bot_focus_mode_btn_label;
            case GUARDIAN_ADD:
                return R.string.chat_bot_loca_auth_btn_label;
            case BATTERY_MODE:
                return R.string.chat_bot_battery_mode_btn_label;
            default:
                return 0;
        }
    }
    @Override
    public void bindContentView() {
        // Runs last in bind, after item has been assigned, so the type and text read here belong
        // to the message being bound.
        alarmIcon.setImageResource(iconFor(item.getMessageType()));
        commandButton.setText(labelFor(item.getMessageType()));
        messageView.setText(item.getContent().getText());
    }
}
