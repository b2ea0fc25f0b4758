package com.ixleto.android.views

private class PreviewItemsIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // No content type is given; the item is only looked up.
    override fun invoke(index: Int): Any? {
        // Out-of-range indexes still throw here, as in the key and item lookups.
        items[index]
        return null
    }
}
