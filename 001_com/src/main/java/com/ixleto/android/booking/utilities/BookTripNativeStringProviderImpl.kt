/*
 * Resolves the native book-trip screen's localized text from Android string resources through the
 * held Context. labels() gathers the fixed strings into one BookTripNativeLabels value. The other
 * three methods fill templated strings with arguments known only at runtime. Nothing is cached, so
 * each call looks the strings up again.
 */
package com.ixleto.android.booking.utilities

import android.content.Context

import com.ixleto.android.R

/**
 * [BookTripNativeStringProvider] backed by the app's string resources. Each call to [labels]
 * resolves the label strings from the [context].
 */
class BookTripNativeStringProviderImpl(
    private val context: Context,
) : BookTripNativeStringProvider {

    /**
     * Builds a new BookTripNativeLabels on every call, with one getString lookup per field and no
     * format arguments. bulletPrefix comes from an upgrade-term resource rather than the
     * book_trip_native set.
     */
    override fun labels(): BookTripNativeLabels = BookTripNativeLabels(
        noPreferenceLabel = context.getString(R.string.book_trip_native_upgrade_no_preference_short),
        silverLabel = context.getString(R.string.book_trip_native_upgrade_silver_short),
        goldLabel = context.getString(R.string.book_trip_native_upgrade_gold_short),
        platinumLabel = context.getString(R.string.book_trip_native_upgrade_platinum_short),
        titaniumLabel = context.getString(R.string.book_trip_native_upgrade_titanium_short),
        upgradeCertificateLabel = context.getString(R.string.book_trip_native_upgrade_certificate_short),
        dateLabel = context.getString(R.string.book_trip_native_date),
        datesLabel = context.getString(R.string.book_trip_native_dates),
        selectDateLabel = context.getString(R.string.book_trip_native_select_date),
        cityNoMatchMessage = context.getString(R.string.book_trip_native_city_no_matching_airports),
        cityLoadErrorMessage = context.getString(R.string.book_trip_native_city_load_error),
        discountUnavailableMessage = context.getString(R.string.book_trip_native_discount_not_available),
        discountInvalidTitle = context.getString(R.string.book_trip_native_discount_invalid_title),
        validationRequiredMessage = context.getString(R.string.book_trip_native_validation_required),
        validationSameCityMessage = context.getString(R.string.book_trip_native_validation_same_city),
        validationDateInPastMessage = context.getString(R.string.book_trip_native_validation_date_in_past),
        validationDatesOutOfOrderMessage = context.getString(R.string.book_trip_native_validation_dates_out_of_order),
        errorDepartureRequired = context.getString(R.string.book_trip_native_error_departure_required),
        errorArrivalRequired = context.getString(R.string.book_trip_native_error_arrival_required),
        errorDateRequired = context.getString(R.string.book_trip_native_error_date_required),
        errorDatesRequired = context.getString(R.string.book_trip_native_error_dates_required),
        errorSameCity = context.getString(R.string.book_trip_native_error_same_city),
        errorDateInPast = context.getString(R.string.book_trip_native_error_date_in_past),
        errorDatesOutOfOrder = context.getString(R.string.book_trip_native_error_dates_out_of_order),
        errorUpgradePointsConflict = context.getString(R.string.book_trip_native_error_upgrade_points_conflict),
        errorMcUmnrNotSupported = context.getString(R.string.book_trip_native_error_mc_umnr_not_supported),
        bulletPrefix = context.getString(R.string.upgrade_to_fc_term_bullet),
    )

    /**
     * The label is passed as the template's only format argument.
     */
    override fun upgradePaxCountOne(label: String): String =
        context.getString(R.string.book_trip_native_error_upgrade_pax_count_1, label)

    /**
     * Arguments go in as label, then maxPax, so the template's placeholders must expect a string
     * first and an integer second. For example, ("Gold", 4) fills the first with "Gold" and the
     * second with 4.
     */
    override fun upgradePaxCountN(label: String, maxPax: Int): String =
        context.getString(R.string.book_trip_native_error_upgrade_pax_count_n, label, maxPax)

    /**
     * The index is inserted unchanged, so whether numbering starts at 0 or 1 is decided by
     * callers.
     */
    override fun flightNumber(index: Int): String =
        context.getString(R.string.book_trip_native_flight_number, index)
}
