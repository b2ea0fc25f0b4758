package com.ixleto.android.views.upgradeperks

/** Default lazy list mapping that yields no value for any item. */
object SeatPerksInfoDefaultKey : (Any?) -> Any? {
    /**
     * One shared stateless instance serves every list, because the item is ignored.
     */
    override fun invoke(item: Any?): Any? = null
}
