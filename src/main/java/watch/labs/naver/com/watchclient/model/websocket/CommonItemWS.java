/*
 * Generic envelope for a websocket message: id, type, sender, recipient list and timestamp, plus a
 * payload of type T and a notification of type S chosen by the caller. It is a plain holder with
 * getters and setters and no parceling.
 */
package watch.labs.naver.com.watchclient.model.websocket;

import java.util.List;

public class CommonItemWS <T, S>{
    String messageId;
    /**
     * Starts non-null, so reading the type before setMessageType is called does not return null.
     */
    String messageType="";
    Sender from;
    List<Sender> to;
    long timestamp;
    T content;
    S notification;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Sender getFrom() {
        return from;
    }

    public void setFrom(Sender from) {
        this.from = from;
    }

    public List<Sender> getTo() {
        return to;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getTo.
     */
    public void setTo(List<Sender> to) {
        this.to = to;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public S getNotification() {return notification;    }

    public void setNotification(S notification) { this.notification = notification; }

}
