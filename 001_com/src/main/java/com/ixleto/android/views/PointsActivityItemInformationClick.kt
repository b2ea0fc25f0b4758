/*
 * Each call flips the given expanded state between true and false.
 */
package com.ixleto.android.views

import androidx.compose.runtime.MutableState

class PointsActivityItemInformationClick(
    val expanded: MutableState<Boolean>
) : () -> Unit by {
    expanded.value = !expanded.value
}
