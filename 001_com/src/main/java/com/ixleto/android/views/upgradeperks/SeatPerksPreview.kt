/*
 * Declares four Compose previews of SeatPerksScreen, one for each combination of the two boolean
 * flags given to SeatPerksConfigProvider.getFirstClassSeatPerks. All of them share the 999.0 first
 * argument, an empty color map, one typography and no-op button handlers.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.utils.compose.configutils.SeatPerksConfigProvider
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.bodyXXSmall

class SeatPerksPreview {

    companion object
    {
        // Built once and shared by every preview, mapping each body size to a style from the
        // textstyle helpers.
        private val ALASKA_TYPOGRAPHY = AlaskaTypography(
            textBodyLg = bodyLarge,
            textBodySm = bodySmall,
            textBodyXs = bodyXSmall,
            textBody2xs = bodyXXSmall
        )
    }
    @Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
    @Composable
    fun SeatPerksScreenPreviewSinglePaxInMainCabin() {
        // Arguments follow the preview name: the second flag is false for a single passenger and
        // the third is true for the main cabin, while the empty map supplies no color tokens.
        SeatPerksScreen(
            SeatPerksConfigProvider.getFirstClassSeatPerks(999.0, false, true),
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            onPerksPrimaryButtonClick = {},
            onPerksSecondaryButtonClick = {}
        )
    }

    @Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
    @Composable
    fun SeatPerksScreenPreviewSinglePaxInFirstClassCabin() {
        // Same as the single-passenger main cabin preview except the third flag is false.
        SeatPerksScreen(
            SeatPerksConfigProvider.getFirstClassSeatPerks(999.0, false, false),
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            onPerksPrimaryButtonClick = {},
            onPerksSecondaryButtonClick = {}
        )
    }
    @Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
    @Composable
    fun SeatPerksScreenPreviewMultiPaxInMainCabin() {
        // Second flag true for multiple passengers, third true for main cabin.
        SeatPerksScreen(
            SeatPerksConfigProvider.getFirstClassSeatPerks(999.0, true, true),
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            onPerksPrimaryButtonClick = {},
            onPerksSecondaryButtonClick = {}
        )
    }

    @Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
    @Composable
    fun SeatPerksScreenPreviewMultiPaxInFirstClassCabin() {
        // Both flags flip relative to the first preview: multiple passengers in first class.
        SeatPerksScreen(
            SeatPerksConfigProvider.getFirstClassSeatPerks(999.0, true, false),
            emptyMap(),
            ALASKA_TYPOGRAPHY,
            onPerksPrimaryButtonClick = {},
            onPerksSecondaryButtonClick = {}
        )
    }
}
