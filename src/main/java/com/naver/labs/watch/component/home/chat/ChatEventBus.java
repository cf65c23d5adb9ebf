/*
 * Process-wide singleton Observable: publish marks the bus changed and passes the event to every
 * registered Observer while holding the bus's lock.
 */
package com.naver.labs.watch.component.home.chat;

import java.util.Observable;

public class ChatEventBus extends Observable {
    private static ChatEventBus instance = new ChatEventBus();

    private ChatEventBus() {
    }

    public static ChatEventBus getInstance() {
        return instance;
    }

    public void publish(final Object event) {

        synchronized (this) {
            // notifyObservers does nothing unless setChanged was called first, and it clears the
            // flag afterwards.
            setChanged();
            notifyObservers(event);
        }
    }
}
