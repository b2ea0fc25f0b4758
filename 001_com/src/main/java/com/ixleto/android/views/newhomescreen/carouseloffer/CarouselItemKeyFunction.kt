/*
 * Turns an (index, item) key function into one that takes only an index by looking the item up in
 * the list.
 */
package com.ixleto.android.views.newhomescreen.carouseloffer

private class CarouselItemKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
