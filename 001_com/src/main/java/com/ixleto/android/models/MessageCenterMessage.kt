/*
 * Holds one message-center entry for display; isRead is the only mutable field, and each instance
 * gets its own fresh empty Bundle for extras.
 */
package com.ixleto.android.models

import android.os.Bundle
import java.util.Date

data class MessageCenterMessage(
    val messageId: String,
    val title : String?,
    val message: String,
    var isRead: Boolean,
    val sentDate : Date,
    val messageType : String,
    val imageUrl :String? = null,
    val expDate: Date? = null,
    val cta : CallToAction? = null,
    val extras: Bundle = Bundle(),
)
