/*
 * One drawer menu entry: a label resource, a tap action, and a debug flag.
 */
package com.ixleto.android.adapters

import androidx.annotation.StringRes

data class DrawerItem(
    @StringRes val text: Int,
    val action: () -> Unit,
    val debug: Boolean = false
)
