/*
 * Keeps a local copy of message-center messages from an AirshipManager and tells registered
 * listeners when the inbox changes. Construction registers for updates and then loads the copy
 * once; each update rebuilds the copy before calling listeners, so they read fresh data. Mark-read
 * calls set flags locally first and then on the inbox, while unread counts read only the local
 * copy.
 */
package com.ixleto.android.managers

import com.ixleto.android.models.MessageCenterMessage

class MessageCenterManager(private val airshipManager: AirshipManager) {
    private val _messages = ArrayList<MessageCenterMessage>()
    private val listeners = ArrayList<MessageCenterUpdateListener>()

    init {
        airshipManager.registerForUpdates {
            updateMessages()
            listeners.forEach { it.onUpdate() }
        }
        updateMessages()
    }

    fun getMessages(): List<MessageCenterMessage> {
        // Returns the live list itself, so callers see it cleared and refilled on each update.
        return _messages
    }

    private fun updateMessages() {
        _messages.clear()
        _messages.addAll(airshipManager.getMessages())
    }

    fun fetch() {
        airshipManager.fetch()
    }

    fun addListener(listener: MessageCenterUpdateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: MessageCenterUpdateListener) {
        listeners.remove(listener)
    }

    fun markAllRead() {
        _messages.forEach { it.isRead = true }
        airshipManager.markAllRead()
    }

    fun markRead(predicate: (String) -> Boolean) {
        _messages
            .filter { predicate(it.messageType) }
            .forEach { it.isRead = true }
        airshipManager.markRead(predicate)
    }

    fun getUnreadCount(predicate: (String) -> Boolean): Int {
        return _messages
            .filter {
                predicate(it.messageType) &&
                    (it.isRead).not()
            }
            .count()
    }

    fun getUnreadCount(): Int {
        return _messages.count { it.isRead.not() }
    }

    interface MessageCenterUpdateListener {
        fun onUpdate()
    }
}
