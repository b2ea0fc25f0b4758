/*
 * Produces each row's key by handing the index and the passenger at that index to the supplied key
 * function.
 */
package com.ixleto.android.activities.idv.view

import com.ixleto.android.models.Passenger

class ItemsIndexedIncompleteKey(
    private val key: (index: Int, item: Passenger) -> Any,
    private val items: List<Passenger>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, this.items[index])
    }
}
