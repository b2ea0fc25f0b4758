/*
 * Maps each card height option to a dp value, with UNLIMITED carrying null.
 */
package com.solbetix.loyaltymembership_module_android.common.content

enum class ContentCardHeight(val heightDp: Int?) {
    COMPACT(224),
    DEFAULT(440),
    TALL(500),
    UNLIMITED(null)
}
