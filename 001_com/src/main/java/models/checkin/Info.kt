/*
 * Serializable value holding three strings: an icon, a message key and a title key.
 */
package models.checkin

import kotlinx.serialization.Serializable

@Serializable
data class Info(
    val icon: String,
    val messageKey: String,
    val titleKey: String)
