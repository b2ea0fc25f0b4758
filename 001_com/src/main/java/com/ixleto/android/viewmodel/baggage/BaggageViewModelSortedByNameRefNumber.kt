/*
 * Orders items by nameRefNumber, casting both arguments to PassengerBaggageItem, so any other
 * element type throws ClassCastException.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.baggage.PassengerBaggageItem

class BaggageViewModelSortedByNameRefNumber<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
        (a as PassengerBaggageItem).nameRefNumber,
        (b as PassengerBaggageItem).nameRefNumber,
    )
}
