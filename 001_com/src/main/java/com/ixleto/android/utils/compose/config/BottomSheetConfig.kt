package com.ixleto.android.utils.compose.config

/**
 * Configuration class for a bottom sheet displayed in the UI.
 *
 * This class holds all the necessary data and actions to display a bottom sheet, including
 * its content (header, subheader), icon styling, and the call-to-action button functionality.
 *
 * @property iconId Resource ID for the icon displayed in the bottom sheet.
 * @property iconTintId Resource ID for the icon tint.
 * @property header The main title text displayed at the top of the bottom sheet.
 * @property subHeader Secondary descriptive text providing additional context.
 * @property ctaLabel Label of the call-to-action button.
 * @property onCtaClick Functional callback invoked when the call-to-action button is clicked.
 */
data class BottomSheetConfig(
    val iconId: Int,
    val iconTintId: Int,
    val header: String,
    val subHeader: String,
    val ctaLabel: String,
    val onCtaClick: () -> Unit
)
