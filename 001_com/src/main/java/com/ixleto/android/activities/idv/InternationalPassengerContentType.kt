/*
 * Gives each passenger row of a lazy list its content type, which is null for every index.
 */
package com.ixleto.android.activities.idv

import com.ixleto.android.models.Passenger

class InternationalPassengerContentType(
    private val items: List<Passenger>,
) : Function1<Int, Any?> {
    // Items share no content type.
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here before null is returned.
        items[index]
        return null
    }
}
