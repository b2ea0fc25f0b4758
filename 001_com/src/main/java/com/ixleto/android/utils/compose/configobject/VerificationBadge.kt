/*
 * Defines fixed StatusBadgeConfig values, one per check-in or verification state, each pairing a
 * status string resource with text, background and optional border colour resources. They are
 * read-only properties of one object, built when it is first used. Nothing here maps a state to a
 * badge, so callers choose the matching property.
 */
package com.ixleto.android.utils.compose.configobject

import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Badges with a white background set borderStrokeColorId to the same colour as their text. Filled badges
 * leave it null.
 */
object VerificationBadge {
    val notCheckedInBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.passenger_not_checked_in,
        statusStringColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        borderStrokeColorId = R.color.text_on_light_secondary,
    )
    /**
     * borderStrokeColorId is omitted here, so it takes StatusBadgeConfig's default value.
     */
    val checkedInBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.passenger_checked_in,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.alert_on_light_success,
    )
    /**
     * Incomplete, verify-at-airport, needs-verification and not-checked-in badges use identical
     * colours and differ only in their string.
     */
    val incompleteBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.incomplete,
        statusStringColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        borderStrokeColorId = R.color.text_on_light_secondary,
    )
    val verifyAtAirportBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.verify_at_airport,
        statusStringColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        borderStrokeColorId = R.color.text_on_light_secondary,
    )
    val needsVerificationBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.needs_verification,
        statusStringColorId = R.color.text_on_light_secondary,
        backgroundColorId = R.color.white,
        borderStrokeColorId = R.color.text_on_light_secondary,
    )
    /**
     * Done and complete badges share the filled success style; complete shows the verified string
     * rather than a complete one.
     */
    val doneBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.done,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.alert_on_light_success,
        borderStrokeColorId = null,
    )
    val completeBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.verified,
        statusStringColorId = R.color.white,
        backgroundColorId = R.color.alert_on_light_success,
        borderStrokeColorId = null,
    )
    /**
     * Both advisory badges share the warning background but differ in text colour: black here,
     * warning_text for missing documents.
     */
    val confirmationNeededBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.confirmation_needed,
        statusStringColorId = R.color.black,
        backgroundColorId = R.color.advisory_warning,
        borderStrokeColorId = null,
    )
    val missingDocumentsBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.missing_documents,
        statusStringColorId = R.color.warning_text,
        backgroundColorId = R.color.advisory_warning,
        borderStrokeColorId = null,
    )
    /**
     * Uses -1 for every id instead of a resource reference, with no border.
     */
    val unknownBadgeConfig = StatusBadgeConfig(
        statusStringId = -1,
        statusStringColorId = -1,
        backgroundColorId = -1,
        borderStrokeColorId = null,
    )
    /**
     * An outline variant of the success colour: text and border use alert_on_light_success over
     * white, unlike the filled done and complete badges.
     */
    val processingBadgeConfig = StatusBadgeConfig(
        statusStringId = R.string.processing,
        statusStringColorId = R.color.alert_on_light_success,
        backgroundColorId = R.color.white,
        borderStrokeColorId = R.color.alert_on_light_success,
    )
}
