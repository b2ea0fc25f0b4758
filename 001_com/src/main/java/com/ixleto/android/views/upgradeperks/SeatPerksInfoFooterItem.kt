/*
 * Draws the list footer by passing the footer text, a text color looked up in colorToken by
 * noteMessageColor, and the small body style to SeatUpgradeFooterSection.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixleto.android.ui.theme.typography.AlaskaTypography

class SeatPerksInfoFooterItem(
    private val footerText: String,
    private val colorToken: Map<String, String>,
    private val noteMessageColor: String,
    private val typographyToken: AlaskaTypography?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A missing color key or null typography passes null.
        SeatUpgradeFooterSection(
            footerMessage = footerText,
            primaryTextColor = colorToken[noteMessageColor],
            style = typographyToken?.textBodySm
        )
    }
}
