package com.ixleto.android.activities.idv.view

import com.ixleto.android.models.Passenger

class ItemsIndexedIncompleteContentType(private val items: List<Passenger>) :
    Function1<Int, Any?> {

    // The item is still looked up, but every item has the same null content type
    override fun invoke(index: Int): Any? {
        // Because of this lookup, an index outside items throws instead of quietly returning null.
        items[index]
        return null
    }
}
