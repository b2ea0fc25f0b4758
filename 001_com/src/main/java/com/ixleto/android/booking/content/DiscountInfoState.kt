/*
 * Carries the discount text, request context and offline message, plus callbacks for memo state,
 * the requested code and the bottom sheet.
 */
package com.ixleto.android.booking.content

data class DiscountInfoState(
    val onMemoStateChange: (DiscountMemoState) -> Unit,
    val onLastRequestedCodeChange: (String) -> Unit,
    val onShowBottomSheet: () -> Unit,
    val lastRequestedCode: String,
    val userAgent: String,
    val offlineErrorMessage: String,
    val value: String
)
