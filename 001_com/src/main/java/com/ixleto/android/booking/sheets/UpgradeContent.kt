package com.ixleto.android.booking.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ixleto.android.booking.controls.BookTripFieldErrorText
import com.ixleto.android.booking.controls.UpgradeDropdown
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.utilities.BookTripNativeLabels
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

/**
 * Body of the "select upgrade type" section: the upgrade dropdown and, below it, the message of the
 * last submit when the chosen upgrade does not fit the number of travelers.
 */
@Composable
fun UpgradeContent(
    tokens: BasicTokens.ColorTokens,
    upgradeOptions: List<UpgradeType>,
    selectedUpgrade: UpgradeType,
    onUpgradeSelected: (UpgradeType) -> Unit,
    upgradeInlineError: String?,
    labels: BookTripNativeLabels,
    usePoints: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100),
        horizontalAlignment = Alignment.Start
    ) {
        UpgradeDropdown(
            colors = tokens,
            options = upgradeOptions,
            selected = selectedUpgrade,
            onSelected = onUpgradeSelected,
            labels = labels,
            usePoints = usePoints,
        )
        if (!upgradeInlineError.isNullOrBlank()) {
            BookTripFieldErrorText(message = upgradeInlineError)
        }
    }
}
