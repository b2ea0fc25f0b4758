/*
 * Groups trip segments and purpose-of-stay details with an optional PassengerAction.
 */
package com.ixleto.android.core.network.response

data class ValidateDocumentsResponse(
    val tripSegments: List<TripSegment>,
    val purposeOfStayDetails: List<PurposeOfStayDetails>,
    val passengers: PassengerAction?
)
