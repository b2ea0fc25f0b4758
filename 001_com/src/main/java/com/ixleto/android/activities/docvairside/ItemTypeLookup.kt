package com.ixleto.android.activities.docvairside

class ItemTypeLookup(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // Every item, null or not, maps to null, so all items share one type.
        return when (items[p1]) {
            null -> null
            else -> null
        }
    }
}
