/*
 * Base holder for chat message rows in a RecyclerView. The constructor looks up every view once by
 * ID. bind stores the message and its listener, sets the time, read and send-status views, and
 * sets padding from the content's connected flag. It then hands the body to the subclass through
 * bindContentView. Clicks on any view registered with this holder end in onClick, which reports
 * them to the listener from the latest bind.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.ChatItemProvider;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.ImageLoader;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Static, so one provider set through setChatHandler serves every holder. loadProfileImage
     * skips the remote picture while it is null.
     */
    static ChatItemProvider chatHandler;

    public interface MessageActionListener {
        void onItemClick(View v, TalkMessageLocalItem item, int position);
        void onActionRequested(String actionName, String message);
    }

    /**
     * Set by bind and read by onClick, bindTimeAndStatus and the subclasses' bindContentView; it
     * is null until the first bind.
     */
    public TalkMessageLocalItem item;
    /**
     * The listener from the latest bind; onClick does nothing while it is null.
     */
    public MessageActionListener itemType;

    public ConstraintLayout messageContainer;
    public ImageView iconImage, callIcon;
    public TextViewWithFont timeView;
    public TextViewWithFont messageView;
    public TextViewWithFont readIcon;
    public ImageView sendingIcon;
    public ImageButton retryButton, cancelButton;
    public View buttonContainer;
    /**
     * Pixels that DisplayUtil.dpToPx gives for 1 dp. applyTopPadding multiplies it to turn dp gaps
     * into pixel padding.
     */
    public final int dpUnit;

    public MessageViewHolder(View itemView) {
        super(itemView);
        dpUnit = DisplayUtil.dpToPx(itemView.getContext(), 1);
        iconImage = itemView.findViewById(R.id.img_icon);
        callIcon = itemView.findViewById(R.id.iv_call);
        timeView = itemView.findViewById(R.id.tv_receive_time);
        messageView = itemView.findViewById(R.id.tv_message);
        readIcon = itemView.findViewById(R.id.ic_read);
        sendingIcon = itemView.findViewById(R.id.iv_sending);
        buttonContainer = itemView.findViewById(R.id.btn_container);
        messageContainer = itemView.findViewById(R.id.ll_msg_container);
        // Only layouts that have a button container get the retry and cancel lookups. Their taps
        // reach onClick like those of any other registered view, and the tapped view is passed
        // along so the listener can tell them apart.
        if (buttonContainer != null) {
            retryButton = itemView.findViewById(R.id.btn_retry_send);
            retryButton.setOnClickListener(this);
            cancelButton = itemView.findViewById(R.id.btn_cancel_send);
            cancelButton.setOnClickListener(this);
        }
    }

    public static void setChatHandler(ChatItemProvider chatUtil) {
        chatHandler = chatUtil;
    }

    public abstract void bindContentView();

    /**
     * Replaces the icon with the provider's picture only for messages from YOU, and only once a
     * provider is set. Other senders keep what bindTimeAndStatus set.
     */
    public void loadProfileImage() {
        if (SenderType.YOU.equals(item.getUserType()) && chatHandler != null) {
            ImageLoader.loadImage(iconImage.getContext(), iconImage, chatHandler.getPictureUrl());
        }
    }

    /**
     * The ME branch reads the timestamp from this.item but everything else from the parameter;
     * bind passes this.item, so both are the same message. A timestamp of 0 hides the time. NONE
     * senders match neither branch, so their views keep whatever an earlier bind left.
     */
    protected void bindTimeAndStatus(TalkMessageLocalItem item) {
        if (SenderType.ME.equals(item.getUserType())) {
            if (this.item.getTimeStamp() == 0) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setText(DateUtil.formatTimeMillis(item.getTimeStamp()));
                timeView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
            }

            // A read message shows only the read mark, whatever its send status. ME layouts
            // therefore need readIcon, sendingIcon and buttonContainer, since none of them is
            // null-checked here.
            if (item.isRead()) {
                readIcon.setVisibility(View.VISIBLE);
                readIcon.setText(R.string.chat_msg_read);
                sendingIcon.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            } else {
                readIcon.setVisibility(View.GONE);

                // Each case sets both the sending icon and the button row. SEND_SUCCESS and
                // SENDING restore alpha to 1 because a recycled view may still carry the 0.8
                // dimming of an earlier failed message.
                switch (item.getSendStatusType()) {
                    case SEND_SUCCESS:
                        //일단 보냄
                        sendingIcon.setVisibility(View.GONE);
                        buttonContainer.setVisibility(View.GONE);
                        if (messageContainer != null) {
                            messageContainer.setAlpha(1);
                        }
                        break;
                    case SEND_FAILED:
                        //메세지 보내다가 실패함
                        sendingIcon.setVisibility(View.GONE);
                        buttonContainer.setVisibility(View.VISIBLE);
                        if (messageContainer != null) {
                            // A failed message is dimmed, its words still readable, and shows
                            // retry and cancel.
                            messageContainer.setAlpha(0.8f);
                        }
                        break;
                    case SENDING:
                        //메세지 서버로 보내는 중
                        sendingIcon.setVisibility(View.VISIBLE);
                        buttonContainer.setVisibility(View.GONE);
                        if (messageContainer != null) {
                            messageContainer.setAlpha(1);
                        }
                        break;
                }
            }

        } else if (SenderType.YOU.equals(item.getUserType()) || SenderType.CHAT_BOT.equals(item.getUserType())) {
            // Only YOU gets the default profile drawable here. CHAT_BOT rows keep their current
            // icon, but the icon is made visible for both.
            if (SenderType.YOU.equals(item.getUserType())) iconImage.setImageResource(R.drawable.naviprofile);
            iconImage.setVisibility(View.VISIBLE);
            timeView.setText(DateUtil.formatTimeMillis(item.getTimeStamp()));
            timeView.setVisibility(View.VISIBLE);
        }
    }

    //바인딩
    public void bind(TalkMessageLocalItem item, MessageActionListener type) {
        this.item = item;
        this.itemType = type;

        //시간,읽음표시,보내는상태
        bindTimeAndStatus(this.item);
        // Padding is set again on every bind because recycled item views keep the padding of the
        // message they last showed.
        applyTopPadding(this.item.getContent().isConnected());
        applyTextPadding(this.item.getContent().isConnected());
        //본문
        bindContentView();
    }

    protected void applyTextPadding(boolean isConnected) {
        if (messageView != null) {
            int paddingTop = messageView.getPaddingTop();
            int paddingLeft = messageView.getPaddingLeft();
            int paddingRight = messageView.getPaddingRight();
            int paddingBottom = messageView.getPaddingBottom();
            messageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Top padding is 5 dp when connected and 20 dp otherwise; the bottom is forced to 0 and the
     * sides are kept. For example, with dpUnit at 3 px this gives 15 px or 60 px.
     */
    protected void applyTopPadding(boolean isConnected) {
        itemView.setPadding(
                itemView.getPaddingLeft(),
                isConnected ? (dpUnit * 5) : (dpUnit * 20),
                itemView.getPaddingRight(),
                0
        );
    }

    @Override
    public void onClick(View v) {
        // Taps before the first bind, or with a null listener, are ignored. getAdapterPosition can
        // return RecyclerView.NO_POSITION (-1) while the adapter is updating.
        if (this.itemType != null) {
            itemType.onItemClick(v, item, getAdapterPosition());
        }
    }
}
