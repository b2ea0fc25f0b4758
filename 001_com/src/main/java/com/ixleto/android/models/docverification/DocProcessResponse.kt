/*
 * Gson response for document processing, with JSON keys pinned by SerializedName: an eligibility
 * flag, a status string, and nullable ineligible items and untyped error details.
 */
package com.ixleto.android.models.docverification

import com.google.gson.annotations.SerializedName

data class DocProcessResponse(
    @SerializedName("errorDetails")
    var errorDetails: Any?,
    @SerializedName("isEligible")
    var isEligible: Boolean,
    @SerializedName("ineligibleItems")
    var ineligibleItems: List<String>?,
    @SerializedName("status")
    var status: String
)
