package com.ixleto.android.activities.docvairside

class ItemKeyLookup(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Passes the index and its item to key; an out-of-range index throws.
     */
    override fun invoke(p1: Int): Any? {
        return key(
            p1,
            items[p1]
        )
    }
}
