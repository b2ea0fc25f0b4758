package com.ixleto.android.ui.theme.components.badge

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Verification Badge Config
 * Used to provide Text, Text Color, Border Color and Background Color for
 * StatusBadge
 *
 */
object VerificationBadge {
    /**
     * The unnamed null binds by position to the third constructor parameter, the one the other
     * configs name borderColorResId. It therefore depends on that parameter order.
     */
    val missingDocumentsBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.missing_documents,
        colorTextResId = R.color.warning_text,
        null,
        backgroundColorResId = R.color.advisory_warning,
        maxLines = 1
    )

    val confirmationNeededBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.confirmation_needed,
        colorTextResId = R.color.black,
        borderColorResId = null,
        backgroundColorResId = R.color.advisory_warning,
        maxLines = 1
    )

    val completeBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.verified,
        colorTextResId = R.color.white,
        borderColorResId = null,
        backgroundColorResId = R.color.alert_on_light_success,
        maxLines = 1
    )

    val doneBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.done,
        colorTextResId = R.color.white,
        borderColorResId = null,
        backgroundColorResId = R.color.alert_on_light_success,
        maxLines = 1
    )

    val processingBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.processing,
        colorTextResId = R.color.alert_on_light_success,
        borderColorResId = R.color.alert_on_light_success,
        backgroundColorResId = R.color.white,
        maxLines = 1
    )

    /**
     * needsVerification, verifyAtAirport, incomplete and notCheckedIn share one outlined secondary
     * style, so edit them together to keep them matching.
     */
    val needsVerificationBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.needs_verification,
        colorTextResId = R.color.text_on_light_secondary,
        borderColorResId = R.color.text_on_light_secondary,
        backgroundColorResId = R.color.white,
        maxLines = 1
    )

    val verifyAtAirportBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.verify_at_airport,
        colorTextResId = R.color.text_on_light_secondary,
        borderColorResId = R.color.text_on_light_secondary,
        backgroundColorResId = R.color.white,
        maxLines = 1
    )

    val incompleteBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.incomplete,
        colorTextResId = R.color.text_on_light_secondary,
        borderColorResId = R.color.text_on_light_secondary,
        backgroundColorResId = R.color.white,
        maxLines = 1
    )

    /**
     * borderColorResId is omitted and takes the StatusBadgeConfig default, whereas the other
     * filled badges pass null.
     */
    val checkedInBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.passenger_checked_in,
        colorTextResId = R.color.white,
        backgroundColorResId = R.color.alert_on_light_success,
        maxLines = 1
    )

    val notCheckedInBadgeConfig = StatusBadgeConfig(
        stringTextResId = R.string.passenger_not_checked_in,
        colorTextResId = R.color.text_on_light_secondary,
        borderColorResId = R.color.text_on_light_secondary,
        backgroundColorResId = R.color.white,
        maxLines = 1
    )

    /**
     * -1 is never a generated resource id, so none of these values can be resolved as a resource.
     * maxLines falls back to the StatusBadgeConfig default instead of one.
     */
    val unknownBadgeConfig = StatusBadgeConfig(
        stringTextResId = -1,
        colorTextResId = -1,
        borderColorResId = null,
        backgroundColorResId = -1
    )
}
