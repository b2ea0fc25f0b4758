/*
 * Lists the availability states a preorder can report, starting from Unknown.
 */
package com.ixleto.android.models.preorder

enum class AvailabilityStatus {
    Unknown,
    NoFood,
    InFlightFoodOnly,
    NotOpenYet,
    Open,
    ClosedSoldOut,
    Closed
}
