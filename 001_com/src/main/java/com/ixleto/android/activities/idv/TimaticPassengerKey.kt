/*
 * Produces a lazy-list key for an index by calling the supplied key function with that index and
 * the passenger stored there.
 */
package com.ixleto.android.activities.idv

import com.ixleto.android.models.Passenger

class TimaticPassengerKey(
    private val key: (Int, Passenger) -> Any,
    private val items: List<Passenger>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
