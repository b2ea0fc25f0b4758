/*
 * Resolves feature flags and remote variables, asking Optimizely first and, for isEnabled only,
 * falling back to Firebase Remote Config. isEnabled and isEnabledWithDefault differ only in what
 * they do when Optimizely returns null. The variable getters pass straight through and leave
 * defaults to their callers. The named helpers fix a key and rely on the default parameters, so
 * they pass the shared Optimizely instance, the application environment, version "8.2.1" and a
 * non-debug setting.
 */
package com.ixleto.android.utils.featuretoggle

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.environment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Utility functions to allow features to be toggled on/off
 */

/**
 * Check the status of a given flag, falling back to [defaultValue] when Optimizely has no value
 */
fun isEnabledWithDefault(
    flag: String,
    optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely(),
    currentAppVersionName: String = "8.2.1",
    isDebugBuild: Boolean = false,
    alaskaApplication: AlaskaApplication = AlaskaApplication.getInstance(),
    defaultValue: Boolean = false
): Boolean {
    // A null result means Optimizely gave no decision for this flag; Remote Config is never read
    // on this path.
    val enabled = optimizely.isEnabled(
        flag,
        currentAppVersionName,
        isDebugBuild,
        alaskaApplication.environment
    )

    // Example: with defaultValue true, a null from Optimizely yields true, while an explicit false
    // from Optimizely is kept.
    return enabled ?: defaultValue
}

/**
 * Order: a non-null Optimizely answer wins; otherwise Remote Config decides, and a true
 * "<flag>_preReleaseProd" key forces true on non-debug calls whatever the flag's own value.
 */
fun isEnabled(
    flag: String,
    optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely(),
    firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(),
    currentAppVersionName: String = "8.2.1",
    isDebugBuild: Boolean = false,
    alaskaApplication: AlaskaApplication = AlaskaApplication.getInstance()
): Boolean {
    val enabled = optimizely.isEnabled(
        flag,
        currentAppVersionName,
        isDebugBuild,
        alaskaApplication.environment
    )

    // Only null falls through, so an explicit false from Optimizely cannot be overridden by either
    // Remote Config key.
    if (enabled != null)
        return enabled

    val firebaseValue = firebaseRemoteConfig.getBoolean(flag)

    // Example with Optimizely null for flag "x": Remote Config x=false and x_preReleaseProd=true
    // gives true when isDebugBuild is false, but false when it is true, and the && short-circuit
    // skips reading the pre-release key on debug calls.
    return if (!isDebugBuild && firebaseRemoteConfig.getBoolean("${flag}_preReleaseProd"))
        true
    else
        firebaseValue
}


/**
 * Goes only to Optimizely, with no Remote Config fallback.
 */
fun getVariationKey(flag: String, optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely()) = optimizely.getVariationKey(flag)

/**
 * The nullable result is returned as given, so each caller picks its own fallback, as the ?: and
 * == true uses below do.
 */
fun getBooleanVariable(
    flag: String,
    variableKey: String,
    optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely(),
): Boolean? = optimizely.getBooleanVariable(flag, variableKey)

fun getDoubleVariable(
    flag: String,
    variableKey: String,
    optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely(),
): Double? = optimizely.getDoubleVariable(flag, variableKey)

/**
 * The cast does not check entry types; a null stays null, while a non-Map value would throw
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun getJsonMapVariable(
    flag: String,
    variableKey: String,
    optimizely: OptimizelyInterface = AlaskaApplication.getOptimizely(),
): Map<String, Any>? = optimizely.getJsonMapVariable(flag, variableKey) as Map<String, Any>?

fun isNativeAddCardUpdatesEnabled() = isEnabled("is_native_add_card_updates_enabled")

/**
 * Helpers that pass only a key to isEnabled go through Optimizely, then the flag's Remote Config
 * and pre-release keys.
 */
fun isNewAdvisoryEnabled() = isEnabled("is_new_advisory_enabled")

fun isPayAtAirportBoardingPassEnabled() = isEnabled("is_pay_at_airport_boarding_pass_enabled")

fun isHomeScreenDocVAirSideEnabled() = isEnabled("home_screen_airside_docv_enabled")

fun isFlightCardDocVAirSideEnabled() = isEnabled("flight_card_airside_docv_enabled")

fun isBagTrackingUnhappyPathEnabled() = isEnabled("is_bagtracking_unhappypath_enabled")

fun isGenderXOptionsEnabled() = isEnabled("is_gender_x_options_enabled")

fun isBagTrackingPersonalizedBagsEnabled() = isEnabled("bag_tracking_personalized_bags_enabled")

fun isBaggageFilingAClaimEnabled() = isEnabled("baggage_filing_a_claim")

fun isFCAAEnabledUpgrade() = isEnabled("fcaa-enabled")

fun isBagTrackingBottomBannerEnabled() = isEnabled("bag_tracking_bottom_banner_enabled")

fun isFilterOutInactiveBagEnabled() = isEnabled("bag_tracking_inactive_bag_filter")

fun isFCAACheckInEnabled() = isEnabled("fcaa_checkin_enabled")

fun isSeatsServiceV2Enabled() = isEnabled("seats_service_v2_enabled")

fun isPaymentMicroSiteEnabled() =
    isEnabled("payment_micro_site_enabled")

fun isExpressCheckInDisplaySeatMapEnabled() =
    isEnabled("express_check_in_display_seat_map_enabled")

fun isExpressCheckInUpsellEnabled() =
    isEnabled("express_check_in_upsell_enabled")

fun isSslBypassEnabled() = isEnabled("ssl_bypass_enabled")

fun isNewHomescreenCarouselOfferEnabled() =
    isEnabled("new_homescreen_carousel_offer_enabled")

fun isPreCheckInSeatsEnabled() =
    isEnabled("pre_checkin_seats_enabled")

fun isDisableSeatForUnticketedReservations() =
    isEnabled("disable_seat_for_unticketed_reservations")

fun isFlightActivityTrackerEnabled() = isEnabled("flight_activity_tracker_enabled")

// IXREREX
fun isIxrerexEnabled() = isEnabled("ixrerex_docv_verification_enabled")
fun isQuantumMetricsEnabled() = isEnabled("quantum_metrics_enabled")
fun isTealiumEnabled() = isEnabled("tealium_enabled")
fun isNewSecurityAppointmentEnabled() = isEnabled("new_security_appointment_enabled")
/**
 * Flag and variable key are the same string; 3.0 is used when Optimizely returns null, with no
 * unit conversion here, unlike the eligibility intervals below.
 */
fun ixrerexDocVStatusFetchInterval() = getDoubleVariable(
    flag = "ixrerex_docv_status_fetch_interval",
    variableKey = "ixrerex_docv_status_fetch_interval"
) ?: 3.0

/**
 * The "loaderStrings" entry must be an ArrayList, otherwise or on a null variable the result is
 * empty; non-string items are dropped, so ["a", 2, "b"] becomes ["a", "b"].
 */
fun ixrerexDocVStatusLoaderText() = (getJsonMapVariable(
    flag = "ixrerex_docv_status_loader_text",
    variableKey = "ixrerex_docv_status_loader_text"
)?.get("loaderStrings") as? ArrayList<*>)?.filterIsInstanceTo(ArrayList<String>()) ?: ArrayList<String>()

fun isFlightRefreshSilentPushEnabled() = isEnabled("flight_refresh_silent_push_enabled")
fun isFlightLiveActivityWatchEnabled() = isEnabled("flight_live_activity_watch_enabled")
fun isASHACodeShareEnabled() = isEnabled("as_ha_codeshare_enabled")
fun isRebrandingEnabled() = isEnabled("rebranding_enabled")
fun isBofaBannerEnabled() = isEnabled("bofa_banner_enabled")
fun isBarclaysCardEnabled() = isEnabled("barclays_card_enabled")
fun isNewPaymentInfoEnabled() = isEnabled("new_payment_info_endpoint_enabled")
fun isCarrierConnectClimb2Enabled() = isEnabled("carrier_connect_climb2_enabled")
fun isIdvNationalityOptionEnabled() = isEnabled("idv_nationality_option_enabled")
fun isTimaticEnabled() = isEnabled("timatic_enabled")
fun isSaverSameDayChangesEnabled() = isEnabled("saver_same_day_changes_enabled")
fun isHideIdvManualPassportEntryEnabled() = isEnabled("hide_manual_passport_on_international_docs_view_enabled")

fun isTravelAdvisoryBannerEnabled() = isEnabled("travel_advisory_banner_enabled")

fun isSameDayChangesGetEligibilityEnabled() = isEnabled("sdc_get_eligibility_enabled")

fun isNewProfileEnabled() = isEnabled("new_profile_endpoint_update_enabled")

fun isAddBagsAfterCheckInEnabled() = isEnabled("add_bags_after_check_in_enabled")

fun isProfileV3Enabled() = isEnabled("is_profile_v3_enabled")

fun isMembershipModuleProgramViewEnabled() = isEnabled("is_membership_module_program_view_enabled")

fun isNewCheckInEligibilityEnabled() = isEnabled("new_checkin_eligibility_enabled")
/**
 * The value is taken as minutes under the new_checkin_eligibility_enabled flag: 5.0 becomes 300000
 * ms, 0.25 becomes 15000 ms, and null gives 180000 ms; toLong truncates fractional milliseconds.
 */
fun newCheckInEligibilityCacheRefreshInterval(): Long {
    return getDoubleVariable(
        flag = "new_checkin_eligibility_enabled",
        variableKey = "new_checkin_eligibility_cache_refresh_interval"
    )?.let { minutes -> (minutes * 60 * 1000).toLong() } ?: (3 * 60 * 1000L)
}
/**
 * Same flag, but read as hours: 1.5 becomes 5400000 ms, and null gives 86400000 ms (24 hours).
 */
fun newCheckInEligibilityCacheExpiry(): Long {
    return getDoubleVariable(
        flag = "new_checkin_eligibility_enabled",
        variableKey = "new_checkin_eligibility_cache_expiry"
    )?.let { hours -> (hours * 60 * 60 * 1000).toLong() } ?: (24 * 60 * 60 * 1000L)
}
/**
 * True here means polling is turned off, the opposite sense of most helpers in this file.
 */
fun isEligibilityCachePollingDisabled() = isEnabled("disable_eligibility_cache_polling")
fun isEligibilityCacheSilentPushUpdatesEnabled() = isEnabled("eligibility_cache_silent_push_updates_enabled")

fun isUnifiedTripsListEnabled() = isEnabled("unified_trips_list_enabled")
fun isNewFlightStatusEnabled() = isEnabled("new_flight_status_enabled")
fun isRedesignedTripsListEnabled() = isEnabled("redesigned_trips_list_enabled")
fun isFlightCardChangeReservationActionEnabled() = isEnabled("flight_card_change_reservation_action_enabled")

fun isAuth0RedirectAfterLogoutEnabled() = isEnabled("redirect_after_logout_enabled")
fun isRebrandingNativeSignUpEnabled() = isEnabled("rebranding_native_sign_up_enabled")

fun isFlightCardTravelerInfoActionWithBadgeEnabled() = isEnabled("flight_card_traveler_info_action_with_badge_enabled")

fun isFlightCardPrecheckFaqEnabled() = isEnabled("flight_card_precheck_faq_enabled")

fun isSelfMergeEnabled() = isEnabled("self_merge_cta_enabled")

fun isExpressCheckinLapInfantV2Enabled() = isEnabled("express_checkin_lapinfant_v2_enabled")

fun isSameDayConfirmedCheckinEnabled() = isEnabled("is_same_day_confirmed_checkin_enabled")

fun isIbeEnabled() = isEnabled("ibe_enabled")

fun isAddNewTripsOnAppActivationEnabled() = isEnabled("is_add_new_trips_on_app_activation_enabled")

fun isSeatUpsellBadgeV2Enabled() = isEnabled("is_seat_upsell_badge_v2_enabled")
fun isReservationLookupV2Enabled() = isEnabled("is_reservation_lookup_v2_enabled")

/**
 * These four use isEnabledWithDefault, so they are true unless Optimizely explicitly returns
 * false; Remote Config plays no part.
 */
fun isThemeSwitchingMenuOptionEnabled() = isEnabledWithDefault("is_theme_switching_menu_option_enabled", defaultValue = true)
fun isHawaiianThemeEnabled() = isEnabledWithDefault("is_hawaiian_theme_enabled", defaultValue = true)
fun isDualBrandHeaderEnabled() = isEnabledWithDefault("is_dual_brand_header_enabled", defaultValue = true)
fun isDualBrandMobileExperienceEnabled() = isEnabledWithDefault("is_dual_brand_mobile_experience_enabled", defaultValue = true)

//Preorder Food WebView
fun isPreorderFoodWebViewEnabled() = isEnabled("is_preorder_food_webview_enabled")
/**
 * Reads a variable of the flag isPreorderFoodWebViewEnabled checks, without calling that check; ==
 * true turns null or false into false.
 */
fun isPreorderFoodWebViewAuthUsersEnabled() = getBooleanVariable(
        flag = "is_preorder_food_webview_enabled",
        variableKey = "auth_users_enabled") == true

fun isNewBookingEnabled() = isEnabled("is_new_booking_enabled")

fun isBoardingPassEligibilityEnabled() = isEnabled("boarding_pass_eligibility_enabled")

fun isSkipSecurityLineEnabled() = isEnabled("skip_security_line_enabled")

fun isAccountNextStopTierSectionEnabled() = isEnabled("account_next_stop_tier_section_enabled")
