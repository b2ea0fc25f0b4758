/*
 * Carries a page name, a back-button visibility flag and an action string.
 */
package com.ixleto.android.models.booktrip

data class MessageBody(
    val page: String,
    val isBackButtonHidden: Boolean,
    val action: String
)
