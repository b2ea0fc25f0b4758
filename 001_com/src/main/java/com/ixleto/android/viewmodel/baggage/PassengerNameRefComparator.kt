/*
 * Uses compareValues, so a null name ref sorts first, and equal numbers give 0, keeping their
 * order in a stable sort.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn

/** Comparator for passengers by name ref number (ascending). */
internal class PassengerNameRefComparator : Comparator<ReservationForCheckIn.Flight.Passenger> {
    override fun compare(
        a: ReservationForCheckIn.Flight.Passenger,
        b: ReservationForCheckIn.Flight.Passenger
    ): Int = compareValues(a.nameRefNumber, b.nameRefNumber)
}
