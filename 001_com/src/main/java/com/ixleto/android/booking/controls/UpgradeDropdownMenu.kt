/*
 * Maps each upgrade type to its short label and renders the menu of upgrade choices from an
 * UpgradeDropdownConfig. The menu only reads expanded, options, selected and usePoints from the
 * config. It reports back only through onSelected and onExpandedChange, so the caller owns all of
 * the state and must feed changes back in.
 */
package com.ixleto.android.booking.controls

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.ixleto.android.booking.UpgradeDropdownConfig
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.utilities.BookTripNativeLabels
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens

/** Short label of an upgrade type, as shown in the dropdown and its menu. */
fun upgradeTypeFromSelection(type: UpgradeType, labels: BookTripNativeLabels): String = when (type) {
    // This `when` is exhaustive over the enum with no else branch, so adding an UpgradeType entry
    // fails to compile until it gets a label here.
    UpgradeType.None -> labels.noPreferenceLabel
    UpgradeType.Silver -> labels.silverLabel
    UpgradeType.Gold -> labels.goldLabel
    UpgradeType.Platinum -> labels.platinumLabel
    UpgradeType.Titanium -> labels.titaniumLabel
    UpgradeType.UpgradeCertificate -> labels.upgradeCertificateLabel
}

/**
 * The menu of [UpgradeDropdown]. Upgrade certificates are not offered when paying with points;
 * picking an option selects it and closes the menu.
 */
@Composable
fun UpgradeDropdownMenu(
    config: UpgradeDropdownConfig,
    tokens: BasicTokens.ColorTokens,
    labels: BookTripNativeLabels,
) {
    // The menu items use the theme's bodyDefault style, while their colour comes from the tokens
    // argument.
    val typography = currentThemeTypography()
    // Tapping outside or pressing Back only asks the caller to collapse the menu; it stays open
    // until config.expanded becomes false.
    DropdownMenu(
        expanded = config.expanded,
        onDismissRequest = { config.onExpandedChange(false) },
    ) {
        // The config's order is kept. The certificate entry is removed only when usePoints is
        // true, so five entries become four with points and stay five without. The selected option
        // is drawn bold.
        config.options
            .filter { !(config.usePoints && it == UpgradeType.UpgradeCertificate) }
            .forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = upgradeTypeFromSelection(option, labels),
                            color = tokens.textAndIcon.standard,
                            fontWeight = if (option == config.selected) FontWeight.Bold else FontWeight.Normal,
                            style = TextStyle().applyTypography(typography.bodyDefault),
                        )
                    },
                    onClick = {
                        config.onSelected(option)
                        config.onExpandedChange(false)
                    },
                )
            }
    }
}
