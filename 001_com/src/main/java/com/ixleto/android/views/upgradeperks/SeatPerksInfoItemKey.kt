package com.ixleto.android.views.upgradeperks

/** Resolves the key of the item at a lazy list index. */
public class SeatPerksInfoItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws. The key lambda must never return null.
     */
    public override fun invoke(index: Int): Any = key(items[index])
}
