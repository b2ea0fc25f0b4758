/*
 * Sorts check-in passengers by ascending name ref number; compareValues puts null numbers before
 * any value.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

internal class PostCheckInPassengerNameRefComparator :
    Comparator<ReservationForCheckIn.Flight.Passenger> {
    override fun compare(
        a: ReservationForCheckIn.Flight.Passenger,
        b: ReservationForCheckIn.Flight.Passenger
    ): Int = compareValues(a.nameRefNumber, b.nameRefNumber)
}
