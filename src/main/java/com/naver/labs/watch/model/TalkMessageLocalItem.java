/*
 * Models one chat entry as the app shows it: a server TalkMessage, a ChatItem, a message the user
 * is composing, or a date or unread divider. Each entry owns a list of TalkContentLocalItem parts.
 * Most messages use only the first part, which getContent creates on demand, while bot messages
 * can hold several. Static factories fill in type, sender, call state, send status, timestamp and
 * msgId. valueOf converts server messages and decides ME or YOU against the signed-in user's id.
 */
package com.naver.labs.watch.model;

import android.net.Uri;

import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.component.home.chat.type.MessageType;
import com.naver.labs.watch.component.home.chat.type.SenderType;
import com.naver.labs.watch.constant.CallState;
import com.naver.labs.watch.constant.SendStatus;
import com.naver.labs.watch.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import watch.labs.naver.com.watchclient.model.home.ChatItem;
import watch.labs.naver.com.watchclient.model.talk.TalkContent;
import watch.labs.naver.com.watchclient.model.talk.TalkMessage;

public class TalkMessageLocalItem {
    /**
     * Stays -1 unless setId is called; none of the factories here set it.
     */
    private long id = -1;
    private String msgId = "";
    private String typeServer = "";
    private int channelId = -1;
    private String senderId = "";
    /**
     * Starts at 1, so a new item reports isRead() false until a value of 0 or below is stored.
     */
    private int unRead = 1;
    private String createdAt = "";
    private String lastReadTalkId = "";
    private String botSubType = "";
    /**
     * Message parts in display order. The list starts empty, and getContent adds a blank part if
     * it is read while empty.
     */
    List<TalkContentLocalItem> content = new ArrayList<>();
    private MessageType messageType;
    private SenderType userType;
    private long timeStamp;
    private CallState callType;
    private boolean isSameMin = false;

    private SendStatus sendStatusType;


    public TalkMessageLocalItem() {
    }

    /**
     * Wraps the given text, sticker ids and duration in one new part; channel, sender and msgId
     * keep their field defaults.
     */
    public TalkMessageLocalItem(String textMessage, MessageType messageType, SenderType userType, long timeStamp, String bundleId, String stickerId, boolean isResultSticker, CallState callType, long runtimeSec) {
        this.messageType = messageType;
        this.userType = userType;
        this.timeStamp = timeStamp;
        this.callType = callType;
        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(textMessage);
        content.setBundleId(bundleId);
        content.setStickerId(stickerId);
        content.setDuration(runtimeSec);
        this.content.add(content);

    }

    /**
     * Same as the constructor above, plus filePath stored as both the internal file path and the
     * STT voice path of the single part.
     */
    public TalkMessageLocalItem(String textMessage, MessageType messageType, SenderType userType, long timeStamp, String bundleId, String stickerId, boolean isResultSticker, CallState callType, long runtimeSec, String filePath) {
        this.messageType = messageType;
        this.userType = userType;
        this.timeStamp = timeStamp;
        this.callType = callType;
        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(textMessage);
        content.setBundleId(bundleId);
        content.setStickerId(stickerId);
        content.setDuration(runtimeSec);
        content.setInteranlFilePath(filePath);
        content.setSttVoiceFilePath(filePath);
        this.content.add(content);
    }

    /**
     * Used by createTextInstance: builds one part holding only the text.
     */
    private TalkMessageLocalItem(int channelId, String senderId, String textMessage, MessageType type, SenderType userType, long timeStamp, CallState callType) {
        this.channelId = channelId;
        this.senderId = senderId;
        this.messageType = type;
        this.userType = userType;
        this.timeStamp = timeStamp;
        this.callType = callType;

        this.msgId = "";

        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(textMessage);
        this.content.add(content);
    }

    /**
     * Used by createVoiceInstance. runtimeSecs is stored as the part's STT play time, widened to a
     * double, next to the voice file path.
     */
    private TalkMessageLocalItem(int channelId, String senderId, String textMessage, MessageType type, SenderType userType, long timeStamp, CallState callType, int runtimeSecs, String sttVoiceFilePath) {
        this.channelId = channelId;
        this.senderId = senderId;
        this.messageType = type;
        this.userType = userType;
        this.timeStamp = timeStamp;
        this.callType = callType;

        this.msgId = "";

        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(textMessage);
        content.setSttPlayTime(runtimeSecs);
        content.setSttVoiceFilePath(sttVoiceFilePath);
        this.content.add(content);
    }

    /**
     * Divider entry with SenderType.NONE and no parts; the list stays empty until getContent is
     * called.
     */
    public static final TalkMessageLocalItem createDateInstance(long timestamp, int channelId) {
        TalkMessageLocalItem info = new TalkMessageLocalItem();
        info.setMessageType(MessageType.DATE);
        info.setTimeStamp(timestamp);
        info.setChannelId(channelId);
        info.setUserType(SenderType.NONE);
        return info;
    }

    /**
     * Goes through getContent, which creates the first part, so the sticker fields land in it.
     * timeStamp and msgId each read the clock separately and may differ by a millisecond. Two
     * items made in the same millisecond share a msgId, so equals treats them as the same.
     */
    public static final TalkMessageLocalItem createMyStickerInstance(String bundleId, String stickerId, Uri uri) {
        TalkMessageLocalItem item = new TalkMessageLocalItem();
        item.setUserType(SenderType.ME);
        item.setMessageType(MessageType.STICKER);
        item.getContent().setBundleId(bundleId);
        item.getContent().setStickerId(stickerId);
        item.getContent().setUri(uri);
        item.setCallType(CallState.SEND);
        item.setSendStatusType(SendStatus.SEND_BEFORE);
        item.setTimeStamp(System.currentTimeMillis());
        item.setMsgId(Long.toString(System.currentTimeMillis()));
        return item;
    }

    /**
     * The list is empty on a new item, so the added part becomes the one getContent returns.
     */
    public static final TalkMessageLocalItem createMyTextInstance(String message) {
        TalkMessageLocalItem item = new TalkMessageLocalItem();
        item.setUserType(SenderType.ME);
        item.setMessageType(MessageType.TEXT);
        item.setCallType(CallState.SEND);
        item.setSendStatusType(SendStatus.SEND_BEFORE);
        item.setTimeStamp(System.currentTimeMillis());
        item.setMsgId(Long.toString(System.currentTimeMillis()));

        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(message);
        item.getContents().add(content);
        return item;
    }

    /**
     * The STT result fills both the text and the STT text of the single part, beside the local
     * audio path and the duration.
     */
    public static final TalkMessageLocalItem createMyVoiceInstance(String internalfilePath, String sttResult, int duration) {
        TalkMessageLocalItem item = new TalkMessageLocalItem();
        item.setUserType(SenderType.ME);
        item.setMessageType(MessageType.VOICE);
        item.setCallType(CallState.SEND);
        item.setSendStatusType(SendStatus.SEND_BEFORE);
        item.setTimeStamp(System.currentTimeMillis());
        item.setMsgId(Long.toString(System.currentTimeMillis()));

        TalkContentLocalItem content = new TalkContentLocalItem();
        content.setText(sttResult);
        content.setSttText(sttResult);
        content.setInteranlFilePath(internalfilePath);
        content.setDuration(duration);
        item.getContents().add(content);
        return item;
    }

    public static final TalkMessageLocalItem createStickerInstance() {
        return null;
    }

    /**
     * Maps the ChatItem's message code, sender ordinal and send date into the private constructor;
     * the call state is always SEND.
     */
    public static final TalkMessageLocalItem createTextInstance(int channelId, String senderId, ChatItem chatItem) {
        return new TalkMessageLocalItem(channelId, senderId, chatItem.getMessage(), MessageType.fromCode(chatItem.getMessageType()), SenderType.fromOrdinal(chatItem.getUserType()), chatItem.getSendDate().getTime(), CallState.SEND);
    }

    /**
     * Unread divider, built like createDateInstance but with MessageType.UNREAD.
     */
    public static final TalkMessageLocalItem createUnreadInstance(long timestamp, int channelId) {
        TalkMessageLocalItem info = new TalkMessageLocalItem();
        info.setMessageType(MessageType.UNREAD);
        info.setTimeStamp(timestamp);
        info.setChannelId(channelId);
        info.setUserType(SenderType.NONE);
        return info;
    }

    /**
     * Like createTextInstance, but also carries the ChatItem's runtime and file path into the STT
     * fields.
     */
    public static final TalkMessageLocalItem createVoiceInstance(int channelId, String senderId, ChatItem chatItem) {
        return new TalkMessageLocalItem(channelId, senderId, chatItem.getMessage(), MessageType.fromCode(chatItem.getMessageType()), SenderType.fromOrdinal(chatItem.getUserType()), chatItem.getSendDate().getTime(), CallState.SEND, chatItem.getRuntimeSecs(), chatItem.getFilePath());
    }

    /**
     * True only for CHAT_BOT or YOU; ME, NONE and a null user type give false.
     */
    public static boolean isYourMessage(TalkMessageLocalItem item) {
        return item.getUserType() == SenderType.CHAT_BOT || item.getUserType() == SenderType.YOU ? true : false;
    }

    /**
     * Copies id, channel, sender, unread count and creation time, then sets the type from the
     * server label. The sender is marked ME when it equals the signed-in user's id and YOU
     * otherwise.
     */
    public static TalkMessageLocalItem valueOf(TalkMessage item) {
        TalkMessageLocalItem talkMessage = new TalkMessageLocalItem();
        talkMessage.setMsgId(item.getId());
        talkMessage.setChannelId(item.getChannelId());
        talkMessage.setSenderId(item.getSenderId());
        talkMessage.setUnRead(item.getUnRead());
        talkMessage.setCreatedAt(item.getCreatedAt());

        MessageType messageType = MessageType.fromLabel(item.getType());
        talkMessage.setMessageType(messageType);

        if (WatchApp.getInstance().getAuthManager().getUserId().equals(item.getSenderId())) {
            talkMessage.setUserType(SenderType.ME);
        } else {
            talkMessage.setUserType(SenderType.YOU);
        }


        // Read receipts carry no parts. They return early with only lastReadTalkId added, so
        // timeStamp stays 0.
        if (talkMessage.getMessageType() == MessageType.TALK_RECEIVE) {
            talkMessage.setLastReadTalkId(item.getLastReadTalkId());
            return talkMessage;
        }

        // Bot contents are groups of parts, and each part is appended with its group index.
        // Example: [[a, b], [c]] gives three parts with botIndex 0, 0 and 1. After each group, the
        // bot subtype is copied to the message and to the first part.
        if (talkMessage.getMessageType() == MessageType.BOT) {
            for (int i = 0; i < item.getContents().size(); i++) {
                for (int j = 0; j < item.getContents().get(i).size(); j++) {
                    TalkContentLocalItem content = TalkContentLocalItem.valueOf(item.getContents().get(i).get(j));
                    content.setBotIndex(i);
                    talkMessage.setContent(content);
                }
                talkMessage.setBotSubType(item.getBotSubType());
                talkMessage.getContent().setBotSubtype(item.getBotSubType());
            }
        } else {
            // Other types keep only the first part of the first group; an empty outer or inner
            // list makes get(0) throw IndexOutOfBoundsException.
            talkMessage.setContent(TalkContentLocalItem.valueOf(item.getContents().get(0).get(0)));
        }

        // Parsed from the createdAt string by DateUtil.parseIsoDate and stored as epoch
        // milliseconds from the returned Date.
        talkMessage.setTimeStamp(DateUtil.parseIsoDate(item.getCreatedAt()).getTime());

        return talkMessage;
    }

    /**
     * Converts each message in order, one output per input; the TALK_RECEIVE and bot rules apply
     * to each item.
     */
    public static List<TalkMessageLocalItem> valueOf(List<TalkMessage> list) {
        List<TalkMessageLocalItem> result = new java.util.ArrayList<>();
        for (TalkMessage item : list) {
            result.add(valueOf(item));
        }
        return result;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and equals(Object) still
     * compare by identity; this version matches on msgId alone.
     */
    public boolean equals(TalkMessageLocalItem other) {
        if (other == null) {
            return false;
        }

        return getMsgId().equals(other.getMsgId());
    }


    public String getBotSubType() {
        return botSubType;
    }

    public CallState getCallType() {
        return callType;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Never returns null for an empty list: it appends a blank part first, which changes the list
     * as a side effect.
     */
    public TalkContentLocalItem getContent() {
        if (content.size() == 0) {
            content.add(new TalkContentLocalItem());
        }
        return content.get(0);
    }

    public List<TalkContentLocalItem> getContents() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public String getLastReadTalkId() {
        return lastReadTalkId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public SendStatus getSendStatusType() {
        return sendStatusType;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTypeServer() {
        return typeServer;
    }

    public int getUnRead() {
        return unRead;
    }

    public SenderType getUserType() {
        return userType;
    }

    /**
     * Example: unRead 1 gives false, and 0 gives true.
     */
    public boolean isRead() {
        return unRead <= 0;
    }

    public boolean isSameMin() {
        return isSameMin;
    }

    public boolean isUnReadMessageType() {
        return messageType == MessageType.UNREAD ? true : false;
    }

    public void setBotSubType(String botSubType) {
        this.botSubType = botSubType;
    }

    public void setCallType(CallState callType) {
        this.callType = callType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * The channel code is stored in senderId.
     */
    public void setChannelInfo(int channelId, String channelCode) {
        this.channelId = channelId;
        this.senderId = channelCode;
    }

    /**
     * Appends rather than replaces. getContent still returns the first part, so later calls add
     * parts after it.
     */
    public void setContent(TalkContentLocalItem content) {
        this.content.add(content);
    }

    /**
     * Replaces the list reference with the one given, so later changes to that list show up here.
     */
    public void setContents(List<TalkContentLocalItem> content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastReadTalkId(String lastReadTalkId) {
        this.lastReadTalkId = lastReadTalkId;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * isSameMin is only stored here; nothing in this class computes it.
     */
    public void setSameMin(boolean sameMin) {
        isSameMin = sameMin;
    }

    public void setSendStatusType(SendStatus sendStatusType) {
        this.sendStatusType = sendStatusType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTypeServer(String typeServer) {
        this.typeServer = typeServer;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUserType(SenderType userType) {
        this.userType = userType;
    }
}
