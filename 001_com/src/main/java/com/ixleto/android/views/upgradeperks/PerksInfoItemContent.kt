/*
 * Draws one lazy list row from the item at an index, handing it with the stored color and
 * typography tokens to SeatPerksInfoItem.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.views.config.upgradeperks.PerksInfoDynamicConfig

public class PerksInfoItemContent(
    private val items: List<Any?>,
    private val colorToken: Map<String, String>,
    private val typographyToken: AlaskaTypography?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null or other-typed item throws ClassCastException here.
        val item = items[index] as PerksInfoDynamicConfig
        SeatPerksInfoItem(colorToken = colorToken, typographyToken = typographyToken, dynamicConfig = item)
    }
}
