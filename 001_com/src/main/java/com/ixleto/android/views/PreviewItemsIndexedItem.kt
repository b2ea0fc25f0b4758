/*
 * Renders one activity row per index by casting that list item to MileagePlanActivityModel and
 * passing it, with its position, to the row composable.
 */
package com.ixleto.android.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixleto.android.models.MileagePlanActivityModel

private class PreviewItemsIndexedItem(
    private val items: List<Any?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws when the index is out of range or the item is not a MileagePlanActivityModel.
        MileagePlanActivityItemInformation(index, items[index] as MileagePlanActivityModel)
    }
}
