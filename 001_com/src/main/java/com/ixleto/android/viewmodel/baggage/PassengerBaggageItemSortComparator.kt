/*
 * Orders passenger baggage items by ascending name ref number; compareValues places any null
 * numbers first.
 */
package com.ixleto.android.viewmodel.baggage

import com.ixleto.android.models.baggage.PassengerBaggageItem

internal class PassengerBaggageItemSortComparator : Comparator<PassengerBaggageItem> {
    override fun compare(a: PassengerBaggageItem, b: PassengerBaggageItem): Int =
        compareValues(a.nameRefNumber, b.nameRefNumber)
}
