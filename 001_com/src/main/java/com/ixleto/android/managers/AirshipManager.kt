/*
 * Declares operations to fetch, read and mark read message-center messages and to enable user
 * notifications.
 */
package com.ixleto.android.managers

import com.ixleto.android.models.MessageCenterMessage

interface AirshipManager {
    fun registerForUpdates(block: () -> Unit)

    fun markAllRead()

    fun markRead(predicate: (String) -> Boolean)

    fun fetch()

    fun getMessages(): List<MessageCenterMessage>

    fun enableUserNotifications()
}
