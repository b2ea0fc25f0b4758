/*
 * Implements AirshipManager against the shared Airship MessageCenter inbox and push manager
 * singletons, keeping no state of its own.
 */
package com.ixleto.android.managers

import com.ixleto.android.models.MessageCenterMessage
import com.ixleto.android.models.toMessageCenterMessage
import com.ixleto.android.utils.MessageCenterConstants
import com.urbanairship.UAirship
import com.urbanairship.messagecenter.MessageCenter

/**
 * This class is used to manage the Airship SDK.
 */
class AirshipManagerImpl : AirshipManager {

    override fun registerForUpdates(block: () -> Unit) {
        // Each call adds a separate listener, so registering twice runs the block twice per inbox
        // update.
        MessageCenter.shared().inbox.addListener { block() }
    }

    override fun markAllRead() {
        MessageCenter.shared().inbox.messages.forEach { it.markRead() }
    }

    override fun markRead(predicate: (String) -> Boolean) {
        MessageCenter.shared().inbox
            .messages
            .filter { predicate(it.extras.getString("messageType") ?: "") }
            .forEach { it.markRead() }
    }

    override fun fetch() {
        MessageCenter.shared().inbox.fetchMessages()
    }

    override fun getMessages(): List<MessageCenterMessage> {
        val messages = MessageCenter
            .shared()
            .inbox
            .messages
            .filter { MessageCenterConstants.validMessageTypes.contains(it.extras.getString("messageType")) }
            .map { it.toMessageCenterMessage() }

        return messages
    }

    override fun enableUserNotifications() {
        // The flag is written only when it is off, so a call when notifications are already
        // enabled changes nothing.
        if (UAirship.shared().pushManager.userNotificationsEnabled.not()) {
            UAirship.shared().pushManager.userNotificationsEnabled = true
        }
    }
}
