/*
 * Draws one lazy list row by casting the item at an index to SeatPerksInfoConfig for
 * SeatPerksInfoItem.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.views.config.upgradeperks.SeatPerksInfoConfig

public class SeatPerksInfoItemContent(
    private val items: List<Any?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        SeatPerksInfoItem(config = items[index] as SeatPerksInfoConfig)
    }
}
