/*
 * Pairs an id with a display name and a flag for UI visibility.
 */
package com.ixleto.android.core.network.response

data class PurposeOfStayDetails(
    val id: String,
    val displayName: String,
    val showInUI: Boolean
)
