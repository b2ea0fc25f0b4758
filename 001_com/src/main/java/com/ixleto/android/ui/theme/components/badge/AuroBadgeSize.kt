/*
 * Lists three badge sizes; XSmall is declared last, so ordinal order isn't size order.
 */
package com.ixleto.android.ui.theme.components.badge

enum class AuroBadgeSize {
    Small, Default, XSmall
}
