/*
 * Turns the two-argument key function into an index-only lookup that passes along the item at that
 * index.
 */
package com.ixleto.android.views

private class PreviewItemsIndexedKey(
    private val items: List<Any?>,
    private val key: (index: Int, item: Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
