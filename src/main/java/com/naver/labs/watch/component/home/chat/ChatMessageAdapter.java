package com.naver.labs.watch.component.home.chat;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.message.ChatItemFactory;
import com.naver.labs.watch.component.home.chat.message.EmptyFooterViewHolder;
import com.naver.labs.watch.component.home.chat.message.MessageViewHolder;
import com.naver.labs.watch.component.home.chat.message.VoiceViewHolder;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.constant.SendStatus;
import com.naver.labs.watch.model.TalkMessageLocalItem;

import java.util.LinkedList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.contact.ContactData;

public class ChatMessageAdapter extends RecyclerView.Adapter<MessageViewHolder>
        implements ChatItemProvider {

    private List<TalkMessageLocalItem> messages = new LinkedList<>();
    private TalkMessageLocalItem selectedItem;
    private int selectedPosition;
    private ContactData contact;
    private MessageViewHolder.MessageActionListener listener;

    ChatMessageAdapter(MessageViewHolder.MessageActionListener listener) {
        this.listener = listener;
    }

    private void insertUnreadMarker() {
        int lastReadPosition ;
        int startPosition = 0;
        int endPosition=messages.size()-1;

        if (messages.size() == 0) {
            return;
        }

        if (contact.getLastReadTalkId().compareTo(messages.get(startPosition).getMsgId()) < 0) {
            while(startPosition<=endPosition){
                lastReadPosition=(startPosition+endPosition)/2;
                if(contact.getLastReadTalkId().equals(messages.get(lastReadPosition).getMsgId())){
                    int lastBotOrYouIndex = findLastBotOrYouIndex(lastReadPosition - 1);
                    if (lastBotOrYouIndex >= 0) {
                        TalkMessageLocalItem talkMessageLocalItem = TalkMessageLocalItem.createUnreadInstance(System.currentTimeMillis(), contact.getTalkChannelId());
                        messages.add(lastReadPosition, talkMessageLocalItem);
                    }
                    break;
                }
                else{
                    if(contact.getLastReadTalkId().compareTo(messages.get(lastReadPosition).getMsgId()) < 0){
                        startPosition=lastReadPosition+1;
                    }else{
                        endPosition=lastReadPosition-1;
                    }
                }
            }
        }

    }

    private int findLastBotOrYouIndex(int lastIndex) {
        if (lastIndex < 0) {
            return -1;
        }

        for (int i = lastIndex; i >= 0; i--) {
            if (messages.get(i).getUserType() == SenderType.CHAT_BOT || messages.get(i).getUserType() == SenderType.YOU) {
                return i;
            }
        }

        return -1;
    }

    public void prependMessage(final TalkMessageLocalItem message) {
        if (messages.size() == 0 || !messages.get(0).getMsgId().equals(message.getMsgId())) {
            messages.add(0, message);
        }
    }

    public void selectItem(TalkMessageLocalItem message, int position) {
        if (selectedItem != null) {
            selectedItem.getContent().setEndTimestamp(0);
            notifyItemChanged(selectedPosition);
        }
        selectedItem = message;
        selectedPosition = position;
        selectedItem.getContent().setEndTimestamp((int)selectedItem.getContent().getDuration());
        selectedItem.getContent().setSttExpand(true);
        notifyItemChanged(selectedPosition);
    }

    public void appendMessages(List<TalkMessageLocalItem> list) {
        messages.addAll(list);
    }

    private boolean isNotFirstPosition(int position) {
        return position != 0;
    }

    public int updateSendStatus(long id, SendStatus statusType, long timeStamp, String talkId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == id) {
                if (timeStamp != -1L) {
                    messages.get(i).setTimeStamp(timeStamp);
                    messages.get(i).setMsgId(talkId);
                }
                messages.get(i).setSendStatusType(statusType);
                moveToSortedPosition(i);

                return i;
            }
        }
        return -1;
    }

    private int moveToSortedPosition(int position) {
        if (position < messages.size() - 1) {
            for (int i = 0; i < messages.size(); i++) {
                if (position == i) {
                    return -1;
                }
                long targetPoint = messages.get(i).getTimeStamp();
                long sourcePoint = messages.get(position).getTimeStamp();

                if (targetPoint < sourcePoint) {
                    messages.add(i, messages.remove(position));
                    return i;
                }
            }
        }
        return -1;
    }

    public TalkMessageLocalItem getMessageAt(int position) {
        TalkMessageLocalItem message = null;

        if (position < messages.size() + 1) {
            message  = messages.get(position - 1);
        }
        return message;
    }

    public String getFirstBotOrYouMsgId() {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUserType() == SenderType.CHAT_BOT || messages.get(i).getUserType() == SenderType.YOU) {
                return messages.get(i).getMsgId();
            }
        }

        return "";
    }

    public void setMessages(List<TalkMessageLocalItem> messages, ContactData contact) {
        this.messages = messages;
        this.contact = contact;
        insertUnreadMarker();

        MessageViewHolder.setChatHandler(this);
    }

    public int getFirstUnreadIndex() {
        int i = 0;
        for(TalkMessageLocalItem message: messages) {
            if(message.isUnReadMessageType()) {
                return i;
            }
            i++;
        }

        return 0;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatItemFactory.createViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, final int position) {
        if (!(viewHolder instanceof EmptyFooterViewHolder)) {
            TalkMessageLocalItem message = getMessageAt(position);
            if(position > 1) {
                TalkMessageLocalItem prevMessage = messages.get(position - 2);
                if(prevMessage != null && message.getUserType() == prevMessage.getUserType()) {
                    message.setSameMin(message.getTimeStamp()/60000 == prevMessage.getTimeStamp()/60000);
                }
            }
            viewHolder.bind(message, listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isNotFirstPosition(position)) {
            return ChatItemFactory.getLayoutId(getMessageAt(position));
        }
        return R.layout.item_chat_empty_footer;
    }

    @Override
    public void onViewRecycled(MessageViewHolder holder) {
        super.onViewRecycled(holder);

        if(holder instanceof VoiceViewHolder) {
            VoiceViewHolder vHolder = (VoiceViewHolder) holder;
            vHolder.cancelSlideAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    @Override
    public KeyValueItem getItemAt(int position) {
        return null;
    }

    @Override
    public KeyValueItem getItemByName(String name) {
        return null;
    }

    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    @Override
    public String getPictureUrl() {
        return contact.getPictureUrl();
    }

    public void clearMessages() {
        if(messages != null) {
            messages.clear();
        }
    }

    public void clearSelection() {
        if (selectedItem != null) {
            selectedItem.getContent().setEndTimestamp(0);
            notifyItemChanged(selectedPosition);
        }
        selectedItem = null;
        selectedPosition = 0;
    }

    public void deselectItem(TalkMessageLocalItem item,int position) {
        item.getContent().setEndTimestamp(0);
        notifyItemChanged(position);
        selectedItem = null;
        selectedPosition = 0;
    }

    public void markReadUpTo(String lastReadTalkId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() != null && messages.get(i).getMsgId().compareTo(lastReadTalkId) <= 0) {
                if (messages.get(i).isRead()) {
                    if (messages.get(i).getUserType() == SenderType.ME ) {
                        return;
                    }
                }
                if (messages.get(i).getUserType() == SenderType.ME) {
                    messages.get(i).setUnRead(0);
                }
            }
        }
    }

    public void removeItem(int position) {
        if (messages.size() >= position) {
            messages.remove(position - 1);
            notifyItemRemoved(position);
        }
    }
}
