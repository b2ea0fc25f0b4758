/*
 * Carries confirmation code, last name and filter parameters together as one immutable request.
 */
package com.ixleto.android.core.network.requests

data class ValidateDocumentsRequest(
    val confirmationCode: String,
    val lastName: String,
    val filterParams: FilterParams
)
