package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.baggage.PassengerBaggageItem

/** Comparator for [PassengerBaggageItem] by name ref number (ascending). */
internal class PassengerBaggageItemNameRefComparator : Comparator<PassengerBaggageItem> {
    /**
     * Nulls sort first. Equal nameRefNumbers compare equal, so sortedWith keeps their order.
     */
    override fun compare(a: PassengerBaggageItem, b: PassengerBaggageItem): Int =
        compareValues(a.nameRefNumber, b.nameRefNumber)
}
