/*
 * Drawer entry with a string resource label, a click callback and a debug flag that defaults to
 * false.
 */
package com.ixleto.android.views.navigationdrawer

import androidx.annotation.StringRes

data class NewDrawerItem(
    @StringRes val text: Int,
    val action: () -> Unit,
    val debug: Boolean = false
)
