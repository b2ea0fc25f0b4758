package com.ixleto.android.booking.utilities

/**
 * Labels and messages for the native booking widget.
 *
 * Every field defaults to an empty string.
 */
data class BookTripNativeLabels(
    // Tier labels + upgrade certificate label.
    val noPreferenceLabel: String = "",
    val silverLabel: String = "",
    val goldLabel: String = "",
    val platinumLabel: String = "",
    val titaniumLabel: String = "",
    val upgradeCertificateLabel: String = "",

    // Date field labels.
    val dateLabel: String = "",
    val datesLabel: String = "",
    val selectDateLabel: String = "",

    // City matching + discount notices.
    val cityNoMatchMessage: String = "",
    val cityLoadErrorMessage: String = "",
    val discountUnavailableMessage: String = "",
    val discountInvalidTitle: String = "",

    // Validation messages.
    val validationRequiredMessage: String = "",
    val validationSameCityMessage: String = "",
    val validationDateInPastMessage: String = "",
    val validationDatesOutOfOrderMessage: String = "",

    // Required-field error messages.
    val errorDepartureRequired: String = "",
    val errorArrivalRequired: String = "",
    val errorDateRequired: String = "",
    val errorDatesRequired: String = "",

    // Other error messages.
    val errorSameCity: String = "",
    val errorDateInPast: String = "",
    val errorDatesOutOfOrder: String = "",
    val errorUpgradePointsConflict: String = "",
    val errorMcUmnrNotSupported: String = "",

    // Bullet prefix for error lines.
    val bulletPrefix: String = "",
)
