/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a Message Center
 * message (id, title, extras, sent and expiry dates, read state).
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;

import java.util.Collections;
import java.util.Date;

public class Message {

    private final String messageId;
    private final String title;
    private final Bundle extras;
    private final Date sentDate;
    private final Date expirationDate;
    private volatile boolean read;

    public Message(String messageId, String title, Bundle extras, Date sentDate, Date expirationDate) {
        this.messageId = messageId;
        this.title = title;
        this.extras = extras != null ? extras : new Bundle();
        this.sentDate = sentDate;
        this.expirationDate = expirationDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Date getSentDate() {
        return sentDate;
    }

    /** The expiry date, or null for a message that never expires. */
    public Date getExpirationDate() {
        return expirationDate;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isExpired() {
        return expirationDate != null && expirationDate.getTime() <= System.currentTimeMillis();
    }

    /** Marks this message read in the inbox. */
    public void markRead() {
        if (read) {
            return;
        }
        read = true;
        MessageCenter.shared().getInbox().markMessagesRead(Collections.singleton(messageId));
    }

    void setRead() {
        read = true;
    }
}
