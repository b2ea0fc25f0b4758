/*
 * Lists the `type` strings of homepage sections. HomeParser compares each section's type with
 * TYPE_ADVISORY to route advisory items separately.
 */
package com.ixleto.android.utils

/**
 * Homepage sections `type`
 */
object HomepageSectionTypes {
    const val TYPE_HEADER = "header"
    const val TYPE_DISPLAY_GROUP = "displayGroup"
    const val TYPE_ADVISORY = "advisory"
    const val TYPE_BOOK_NOW = "bookNow"
    const val TYPE_MARKETING_SMALL = "marketingSmall"
    const val TYPE_MARKETING_BANNER = "marketingBanner"
}
