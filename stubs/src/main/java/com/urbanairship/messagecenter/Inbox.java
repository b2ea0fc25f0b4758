/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the Message Center
 * inbox. It holds the messages in memory; there is no Airship server, so a test puts messages in with
 * addMessage (as a refresh from the server would). Listeners are told on the main thread.
 */
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {

    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Inbox() {
    }

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    /** The messages that have not expired, newest first. */
    public List<Message> getMessages() {
        List<Message> list = new ArrayList<>();
        synchronized (messages) {
            for (Message message : messages.values()) {
                if (!message.isExpired()) {
                    list.add(message);
                }
            }
        }
        list.sort((a, b) -> b.getSentDate().compareTo(a.getSentDate()));
        return list;
    }

    /** The message with the id, or null when there is none or it has expired. */
    public Message getMessage(String messageId) {
        synchronized (messages) {
            Message message = messages.get(messageId);
            return message == null || message.isExpired() ? null : message;
        }
    }

    /** Refreshes the inbox: expired messages are dropped and the listeners are told. */
    public void fetchMessages() {
        synchronized (messages) {
            Iterator<Message> iterator = messages.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isExpired()) {
                    iterator.remove();
                }
            }
        }
        notifyListeners();
    }

    public void markMessagesRead(Set<String> messageIds) {
        boolean changed = false;
        synchronized (messages) {
            for (String messageId : messageIds) {
                Message message = messageId == null ? null : messages.get(messageId);
                if (message != null) {
                    message.setRead();
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyListeners();
        }
    }

    /** A message arrives from the server (a message with the same id is replaced). */
    public void addMessage(Message message) {
        synchronized (messages) {
            messages.put(message.getMessageId(), message);
        }
        notifyListeners();
    }

    private void notifyListeners() {
        Runnable notify = () -> {
            for (InboxListener listener : listeners) {
                listener.onInboxUpdated();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }
}
