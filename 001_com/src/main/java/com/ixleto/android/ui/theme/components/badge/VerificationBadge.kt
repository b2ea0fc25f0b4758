/*
 * Fixed StatusBadgeConfig values for verification and passenger check-in states, each pairing a
 * string resource with text, border and background color resources. All are immutable vals created
 * once with the object, so every caller shares the same instances. Two styles recur: filled badges
 * give no border and a colored background, while outlined badges put matching text and border
 * colors on white.
 */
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
     * configs name borderStrokeColorId. It therefore depends on that parameter order.
     */
    val missingDocumentsBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.missing_documents,
        statusStringColorId = R.color.warning_text,
        null,
        backgroundColorId = R.color.advisory_warning,
        maxLines = 1
    )

    /**
     * Shares the advisory_warning background with missingDocumentsBadgeConfig but draws its text
     * in black rather than warning_text.
     */
    val confirmationNeededBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.confirmation_needed,
        statusStringColorId = R.color.black,
        borderStrokeColorId = null,
        backgroundColorId = R.color.advisory_warning,
        maxLines = 1
    )

    /**
     * Uses the same text and background colors as doneBadgeConfig and checkedInBadgeConfig, so a
     * color change meant for all three must be made in each.
     */
    val completeBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.verified,
        statusStringColorId = R.color.white,
        borderStrokeColorId = null,
        backgroundColorId = R.color.alert_on_light_success,
        maxLines = 1
    )

    val doneBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.done,
        statusStringColorId = R.color.white,
        borderStrokeColorId = null,
        backgroundColorId = R.color.alert_on_light_success,
        maxLines = 1
    )

    /**
     * Reverses the completed style: the success color moves to the text and border, and the
     * background becomes white.
     */
    val processingBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.processing,
        statusStringColorId = R.color.alert_on_light_success,
        borderStrokeColorId = R.color.alert_on_light_success,
        backgroundColorId = R.color.white,
        maxLines = 1
    )

    /**
     * The same secondary text color, matching border and white background recur in the
     * verifyAtAirport, incomplete and notCheckedIn configs, so only the string resource tells
     * these four apart.
     */
    val needsVerificationBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.needs_verification,
        statusStringColorId = R.color.text_on_light_secondary,
        borderStrokeColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        maxLines = 1
    )

    val verifyAtAirportBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.verify_at_airport,
        statusStringColorId = R.color.text_on_light_secondary,
        borderStrokeColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        maxLines = 1
    )

    val incompleteBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.incomplete,
        statusStringColorId = R.color.text_on_light_secondary,
        borderStrokeColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        maxLines = 1
    )

    /**
     * borderStrokeColorId is omitted and takes the StatusBadgeConfig default, whereas the other
     * filled badges pass null.
     */
    val checkedInBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.passenger_checked_in,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.alert_on_light_success,
        maxLines = 1
    )

    /**
     * Outlined counterpart of checkedInBadgeConfig, which is filled with the success color
     * instead.
     */
    val notCheckedInBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.passenger_not_checked_in,
        statusStringColorId = R.color.text_on_light_secondary,
        borderStrokeColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        maxLines = 1
    )

    /**
     * Uses -1 in place of every resource id and is the only config here that leaves maxLines at
     * its StatusBadgeConfig default.
     */
    val unknownBadgeConfig = StatusBadgeConfig(
        statusStringId = -1,
        statusStringColorId = -1,
        borderStrokeColorId = null,
        backgroundColorId = -1
    )
}
