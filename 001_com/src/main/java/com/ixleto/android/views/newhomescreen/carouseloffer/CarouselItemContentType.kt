package com.ixleto.android.views.newhomescreen.carouseloffer

private class CarouselItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index
    override fun invoke(index: Int): Any? {
        items[index]
        // Null gives every item the same content type, so all slots are interchangeable.
        return null
    }
}
