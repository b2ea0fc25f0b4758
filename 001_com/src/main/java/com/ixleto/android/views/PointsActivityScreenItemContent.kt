/*
 * Renders one activity row in a lazy list by finding its model by index and passing both on.
 */
package com.ixleto.android.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixleto.android.models.MileagePlanActivityModel

class PointsActivityScreenItemContent(
    val items: List<MileagePlanActivityModel>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // index must be inside items, or get throws.
        val item = items[index]
        PointsActivityItemInformation(index, item)
    }
}
