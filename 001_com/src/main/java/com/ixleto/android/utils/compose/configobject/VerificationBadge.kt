package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Badges with a white background set background2 to the same colour as their text. Filled badges
 * leave it null.
 */
object VerificationBadge {
    val notCheckedInBadgeConfig = StatusBadgeConfig(
        text = R.string.passenger_not_checked_in,
        textColor = R.color.text_on_light_secondary,
        background = R.color.white,
        background2 = R.color.text_on_light_secondary,
    )
    /**
     * background2 is omitted here, so it takes StatusBadgeConfig's default value.
     */
    val checkedInBadgeConfig = StatusBadgeConfig(
        text = R.string.passenger_checked_in,
        textColor = R.color.white,
        background = R.color.alert_on_light_success,
    )
    val incompleteBadgeConfig = StatusBadgeConfig(
        text = R.string.incomplete,
        textColor = R.color.text_on_light_secondary,
        background = R.color.white,
        background2 = R.color.text_on_light_secondary,
    )
    val verifyAtAirportBadgeConfig = StatusBadgeConfig(
        text = R.string.verify_at_airport,
        textColor = R.color.text_on_light_secondary,
        background = R.color.white,
        background2 = R.color.text_on_light_secondary,
    )
    val needsVerificationBadgeConfig = StatusBadgeConfig(
        text = R.string.needs_verification,
        textColor = R.color.text_on_light_secondary,
        background = R.color.white,
        background2 = R.color.text_on_light_secondary,
    )
    val doneBadgeConfig = StatusBadgeConfig(
        text = R.string.done,
        textColor = R.color.white,
        background = R.color.alert_on_light_success,
        background2 = null,
    )
    /**
     * The text shown is the verified string, not a "complete" string.
     */
    val completeBadgeConfig = StatusBadgeConfig(
        text = R.string.verified,
        textColor = R.color.white,
        background = R.color.alert_on_light_success,
        background2 = null,
    )
    val confirmationNeededBadgeConfig = StatusBadgeConfig(
        text = R.string.confirmation_needed,
        textColor = R.color.black,
        background = R.color.advisory_warning,
        background2 = null,
    )
    /**
     * This uses the same background as the confirmation-needed badge, but its text colour is
     * warning_text rather than black.
     */
    val missingDocumentsBadgeConfig = StatusBadgeConfig(
        text = R.string.missing_documents,
        textColor = R.color.warning_text,
        background = R.color.advisory_warning,
        background2 = null,
    )
    /**
     * -1 is not a resource id, and resource lookups throw on it. Callers must check for this
     * config before resolving its text or colours.
     */
    val unknownBadgeConfig = StatusBadgeConfig(
        text = -1,
        textColor = -1,
        background = -1,
        background2 = null,
    )
    val processingBadgeConfig = StatusBadgeConfig(
        text = R.string.processing,
        textColor = R.color.alert_on_light_success,
        background = R.color.white,
        background2 = R.color.alert_on_light_success,
    )
}
