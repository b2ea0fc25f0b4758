/*
 * Yields null for every in-range index; items[index] is read first, so bad indexes throw.
 */
package com.ixleto.android.activities.docvairside

class ItemTypeLookup(
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return when (items[index]) {
            null -> null
            else -> null
        }
    }
}
