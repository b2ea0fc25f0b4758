/*
 * Maps an index to a key by passing it and items[index] to key.
 */
package com.ixleto.android.activities.docvairside

class ItemKeyLookup(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(
            index,
            items[index]
        )
    }
}
