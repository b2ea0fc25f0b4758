package com.ixleto.android.views.upgradeperks

/** Resolves the content type of the item at a lazy list index. */
public class SeatPerksInfoItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws. The resolved content type may be null.
     */
    public override fun invoke(index: Int): Any? = contentType(items[index])
}
