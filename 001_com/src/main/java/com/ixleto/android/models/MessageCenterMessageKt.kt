/*
 * Maps an Airship message-center Message to MessageCenterMessage, taking the title, type, image
 * and call-to-action data from its extras.
 */
@file:JvmName("MessageCenterMessageKt")

package com.ixleto.android.models

import com.urbanairship.messagecenter.Message

fun Message.toMessageCenterMessage() : MessageCenterMessage{
    val title = extras.get("title")
    val type = extras.getString("messageType") ?: ""
    val imageUrl = extras.getString("imageUrl")
    val actionUrl = extras.getString("actionUrl")
    val cta = extras.getString("ctaText")
    val tracking = extras.getString("tracking")

    // ctaText with actionUrl gives a LinkOut and ctaText alone gives an Action; without ctaText
    // there is no call to action, even when actionUrl exists.
    val callToAction : CallToAction? = if(actionUrl != null && cta != null){
        CallToAction.LinkOut(cta, actionUrl, tracking)
    }else if(cta != null){
        CallToAction.Action(cta, tracking)
    } else {
        null
    }

    return MessageCenterMessage(messageId, title as? String, this.title, isRead , sentDate, type, imageUrl, expirationDate, callToAction, extras)
}
