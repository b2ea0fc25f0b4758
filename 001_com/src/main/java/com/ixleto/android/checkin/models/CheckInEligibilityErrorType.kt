package com.ixleto.android.checkin.models

import com.ixleto.android.R

/**
 * Why a reservation cannot be checked in, keyed by the message key of the eligibility answer
 * (info.messageKey of a refused check-in experience), or by the app's own keys "generic_error" (no
 * answer or a network error) and "unsupported_error" (no segment can be checked in here). Each type
 * carries the banner or dialog text shown for it and, where the guest can fix the cause, the route
 * that fixes it.
 */
enum class CheckInEligibilityErrorType(
    val messageKey: String,
    val errorBanner: CheckIneligibilityBannerModel
) {
    CHECK_IN_GENERIC_ERROR(
        "generic_error",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.check_in_not_available_error_title,
            contentStringId = R.string.check_in_not_available_error
        )
    ),
    CHECK_IN_UNSUPPORTED_ERROR(
        "unsupported_error",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.checkin_unsupported_error_title,
            contentStringId = R.string.checkin_unsupported_error
        )
    ),
    CHECK_IN_TOO_EARLY_TO_CHECK_IN(
        "checkIn_too_early_to_check_in",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.checkin_too_early_to_check_in_title,
            contentStringId = R.string.checkin_too_early_to_check_in
        )
    ),
    CHECK_IN_TOO_LATE_TO_CHECK_IN(
        "checkIn_too_late_to_check_in",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.checkin_too_late_to_check_in_title,
            contentStringId = R.string.checkin_too_late_to_check_in
        )
    ),
    CHECK_IN_TOO_LATE_TO_BOARD(
        "checkIn_too_late_to_board",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.checkin_too_late_to_board_title,
            contentStringId = R.string.checkin_too_late_to_board
        )
    ),
    CHECK_IN_CALL_RESERVATIONS(
        "checkIn_call_reservations",
        CheckIneligibilityBannerModel(
            contentStringTitleId = R.string.checkin_call_reservations_title,
            contentStringId = R.string.checkin_call_reservations
        )
    ),
    CHECK_IN_MISSING_PASSPORT_INFO(
        "checkIn_intl_passport_required",
        CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_intl_passport_required,
            contentStringLinkId = R.string.checkin_intl_passport_required_link,
            route = CheckInEligibilityBannerRoute.PassportRoute
        )
    ),
    CHECK_IN_MISSING_CONTACT_TRACING(
        "checkIn_contactTracing_incomplete",
        CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_contactTracing_incomplete,
            contentStringLinkId = R.string.checkin_contactTracing_incomplete_link,
            route = CheckInEligibilityBannerRoute.ContactTracingRoute
        )
    ),
    CHECK_IN_MISSING_EMERGENCY_CONTACT(
        "checkIn_emergencyContact_incomplete",
        CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_emergencyContact_incomplete,
            contentStringLinkId = R.string.checkin_emergencyContact_incomplete_link,
            route = CheckInEligibilityBannerRoute.EmergencyContactRoute
        )
    ),
    CHECK_IN_MISSING_SECURE_FLIGHT_DOCS(
        "checkIn_secureFlight_incomplete",
        CheckIneligibilityBannerModel(
            contentStringId = R.string.checkin_secureFlight_incomplete,
            contentStringLinkId = R.string.checkin_secureFlight_incomplete_link,
            route = CheckInEligibilityBannerRoute.SecureInfoRoute
        )
    );

    companion object {
        /**
         * The type of a message key, or null for a key the app has no type for.
         */
        fun getByMessageKey(messageKey: String): CheckInEligibilityErrorType? =
            entries.firstOrNull { it.messageKey == messageKey }
    }
}
