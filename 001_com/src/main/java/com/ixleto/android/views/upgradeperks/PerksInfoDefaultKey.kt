package com.ixleto.android.views.upgradeperks

/** Default lazy list mapping that yields no value for any item. */
object PerksInfoDefaultKey : (Any?) -> Any? {
    /**
     * One shared stateless instance serves every list, since the result never depends on the item.
     */
    override fun invoke(item: Any?): Any? = null
}
