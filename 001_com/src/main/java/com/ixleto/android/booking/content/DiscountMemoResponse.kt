/*
 * Discount memo result with status, campaign name and HTML, each of which may be null.
 */
package com.ixleto.android.booking.content

data class DiscountMemoResponse(
    val status: Int?,
    val campaignName: String?,
    val memoHtml: String?
)
