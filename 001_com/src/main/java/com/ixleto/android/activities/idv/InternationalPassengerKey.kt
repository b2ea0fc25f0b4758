/*
 * Builds a lazy-list item key from an index by passing that index and its passenger to the
 * supplied key function.
 */
package com.ixleto.android.activities.idv

import com.ixleto.android.models.Passenger

class InternationalPassengerKey(
    private val key: (Int, Passenger) -> Any,
    private val items: List<Passenger>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
