/*
 * Traveler counts default to one adult; each with method returns a changed copy, and total sums
 * all three unchecked.
 */
package com.ixleto.android.booking.models

data class TravelersCounts(
    val adults: Int = 1,
    val children: Int = 0,
    val lapInfants: Int = 0
) {
    val total: Int get() = adults + children + lapInfants
    fun withAdults(value: Int) = copy(adults = value)
    fun withChildren(value: Int) = copy(children = value)
    fun withLapInfants(value: Int) = copy(lapInfants = value)
}
