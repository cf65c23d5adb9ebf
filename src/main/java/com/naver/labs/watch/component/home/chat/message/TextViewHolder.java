/*
 * Binds plain text, chat bot text and call record messages into one message view, with a call icon
 * that only CALL messages show. For calls, the icon and label come from the sender, the call text
 * and the duration. For other text, a marker string turns the content into a card income-deduction
 * link. The padding overrides narrow the base class rules to these senders.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.util.Base64;
import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.chat.type.SenderType;

public class TextViewHolder extends MessageViewHolder implements View.OnClickListener
{
    public TextViewHolder(View itemView)
    {
        super(itemView);
    }


    @Override
    public void bindContentView()
    {
        if (item.getMessageType() == MessageType.CALL) {
            callIcon.setVisibility(View.VISIBLE);

            // A connected call needs both the "called" text and a positive duration. With duration
            // 0 it falls to the next branch instead.
            if (item.getContent().getText().equals(callIcon.getContext().getString(R.string.chat_call_called)) && item.getContent().getDuration() > 0) {
                if (SenderType.ME.equals(item.getUserType())) {
                    callIcon.setImageResource(R.drawable.chat_called);
                } else {
                    callIcon.setImageResource(R.drawable.chat_called_receive);
                }
                String strRecordTime = "";
                // Duration is taken as whole seconds here. For example, 3725 gives hour 1 and mod
                // 125, shown as "01:02:05". 125 gives "02:05". Hours are only shown when at least
                // one full hour passed.
                int duration = (int)item.getContent().getDuration();
                int hour = duration / 3600;
                if (hour > 0) {
                    strRecordTime += String.format("%02d", hour);
                    strRecordTime += ":";
                    int mod = duration % 3600;
                    strRecordTime += String.format("%02d", mod / 60);
                    strRecordTime += ":";
                    strRecordTime += String.format("%02d", mod % 60);
                }
                else {
                    strRecordTime += String.format("%02d", duration / 60);
                    strRecordTime += ":";
                    strRecordTime += String.format("%02d", duration % 60);
                }

                messageView.setText(strRecordTime);
            }
            else if(item.getContent().getText().equals(callIcon.getContext().getString(R.string.chat_call_canceled))
                    || item.getContent().getText().equals(callIcon.getContext().getString(R.string.chat_call_absence))
                    || item.getContent().getDuration() <= 0){
                // The label depends only on the sender: outgoing calls get the canceled label,
                // incoming calls the absence label, whatever the call text said.
                String strGuide = "";
                if (SenderType.ME.equals(item.getUserType())) {
                    callIcon.setImageResource(R.drawable.chat_called_cancel);
                    strGuide = "취소됨";
                } else {
                    callIcon.setImageResource(R.drawable.chat_called_no);
                    strGuide = "부재중";
                }

                messageView.setText(strGuide);
            }
            else {
                // A call with a positive duration and some other text shows that text with no
                // icon.
                callIcon.setVisibility(View.GONE);
                messageView.setText(item.getContent().getText());
            }
        }
        else {
            callIcon.setVisibility(View.GONE);

            String msg = item.getContent().getText();
            if(msg.contains("[CASHNUM]")) {
                // the text after the marker is a Base64-encoded card number
                msg = msg.replace("[CASHNUM]","");
                // Every marker occurrence is removed before decoding. Text that is not valid
                // Base64 is shown as it came.
                try {
                    String strNum = new String(Base64.decode(msg, Base64.DEFAULT));
                    messageView.setText(String.format("[캐시비 소득공제] https://mob.cashbee.co.kr:60009/indct/initialIndct.do?cshbCrdno=%1s&mchtNo=YOUR_MERCHANT_NO", strNum));
                } catch (IllegalArgumentException e) {
                    messageView.setText(item.getContent().getText());
                }
            }
            else
                messageView.setText(msg);
        }

        // Runs after both the call and text branches, so every bound message loads its profile
        // image.
        loadProfileImage();
    }

    @Override
    protected void applyTextPadding(boolean bSameUser) {
        // Only chat bot text gets the base class text padding. Texts from ME or YOU keep the
        // padding their layout gives them.
        if (SenderType.CHAT_BOT.equals(item.getUserType())) {
            super.applyTextPadding(bSameUser);
        }
    }

    @Override
    protected void applyTopPadding(boolean bSameUser)
    {
        if (SenderType.ME.equals(item.getUserType())) {
            // Outgoing text gets a top padding of 10 dpUnit when bSameUser is true and 20
            // otherwise. The bottom padding is always reset to 0.
            int top = bSameUser ? dpUnit * 10 : dpUnit * 20;
            itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), 0);
        }
        else {
            super.applyTopPadding(bSameUser);
        }
    }
}
