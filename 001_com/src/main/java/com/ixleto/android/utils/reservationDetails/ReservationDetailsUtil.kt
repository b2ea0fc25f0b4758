/*
 * Tells if a segment has a brand; a null segment or an empty brand gives false.
 */
package com.ixleto.android.utils.reservationDetails

import models.reservation_details.ReservationDetailsResponse

object ReservationDetailsUtil {
    fun ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment?.hasBrand(): Boolean {
        return this?.brand.isNullOrEmpty().not()
    }
}
