/*
 * FeatureManagerImpl answers each of FeatureManager's flag queries by calling a top-level function
 * in the featuretoggle utilities package, writing the value to the debug log, and returning that
 * value unchanged. Nothing is cached or combined here, so every call goes back to the util and
 * callers get whatever it returns at that moment. Most overrides call a util function of their
 * own. The block near the end instead passes a fixed string key to the shared isEnabled lookup.
 * Four overrides return a Double, a list or a Long instead of a Boolean, and no call order is
 * required.
 */
package com.ixleto.android.managers.feature

import android.util.Log

/**
 * Implementation backed by the feature toggle utilities; every lookup is logged.
 * Toggle functions are called by their package-qualified names so they are not
 * resolved to the member functions of the same name.
 */
class FeatureManagerImpl : FeatureManager() {

    /**
     * The companion holds only the log tag, so the class keeps no per-instance state and any
     * number of instances behave the same.
     */
    companion object {
        /**
         * Every Log.d call in the class uses this tag, so filtering logcat by it shows each flag
         * read in the order the calls happen.
         */
        private const val LOG_TAG = "FeatureManagerImpl"
    }

    /**
     * The value is read first, logged second and returned third, so the logged value is always
     * exactly what the caller receives.
     */
    override fun isExpressCheckInDisplaySeatMapEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isExpressCheckInDisplaySeatMapEnabled()
        Log.d(LOG_TAG, "isExpressCheckInDisplaySeatMapEnabled: $result")
        return result
    }

    /**
     * The log label matches the override name here and in most methods, so searching logcat for a
     * method name finds its reads.
     */
    override fun isExpressCheckInUpsellEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isExpressCheckInUpsellEnabled()
        Log.d(LOG_TAG, "isExpressCheckInUpsellEnabled: $result")
        return result
    }

    /**
     * This is one of the places where three names disagree. The override is
     * isPersonalizedBagTrackingEnabled, the util function is isBagTrackingPersonalizedBagsEnabled,
     * and the log label is isBagTrackingPersonalizedEnabled. Search logcat for the last of these.
     */
    override fun isPersonalizedBagTrackingEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBagTrackingPersonalizedBagsEnabled()
        Log.d(LOG_TAG, "isBagTrackingPersonalizedEnabled: $result")
        return result
    }

    /**
     * This flag is read independently of the personalized bag flag above; this class applies no
     * dependency between the bag tracking flags.
     */
    override fun isBagTrackingUnhappyPathEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBagTrackingUnhappyPathEnabled()
        Log.d(LOG_TAG, "isBagTrackingUnhappyPathEnabled: $result")
        return result
    }

    override fun isFlightCardDocVAirSideEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightCardDocVAirSideEnabled()
        Log.d(LOG_TAG, "isFlightCardDocVAirSideEnabled: $result")
        return result
    }

    override fun isBaggageFilingAClaimEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBaggageFilingAClaimEnabled()
        Log.d(LOG_TAG, "isBaggageFilingAClaimEnabled: $result")
        return result
    }

    /**
     * The override name and the util name differ: isFirstClassAsAncillaryUpgradeEnabled calls
     * isFCAAEnabledUpgrade, and the log uses the override's name.
     */
    override fun isFirstClassAsAncillaryUpgradeEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFCAAEnabledUpgrade()
        Log.d(LOG_TAG, "isFirstClassAsAncillaryUpgradeEnabled: $result")
        return result
    }

    override fun isBagTrackingBottomBannerEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBagTrackingBottomBannerEnabled()
        Log.d(LOG_TAG, "isBagTrackingBottomBannerEnabled: $result")
        return result
    }

    override fun isFilterOutInactiveBagEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFilterOutInactiveBagEnabled()
        Log.d(LOG_TAG, "isFilterOutInactiveBagEnabled: $result")
        return result
    }

    /**
     * This is a separate util function from the one at isFirstClassAsAncillaryUpgradeEnabled. The
     * two values are read independently and can disagree.
     */
    override fun isFCAACheckInEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFCAACheckInEnabled()
        Log.d(LOG_TAG, "isFCAACheckInEnabled: $result")
        return result
    }

    override fun isSeatsServiceV2Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSeatsServiceV2Enabled()
        Log.d(LOG_TAG, "isSeatsServiceV2Enabled: $result")
        return result
    }

    override fun isPaymentMicroSiteEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isPaymentMicroSiteEnabled()
        Log.d(LOG_TAG, "isPaymentMicroSiteEnabled: $result")
        return result
    }

    /**
     * As with every flag here, the util's value is passed through with no default or extra
     * condition added by this class.
     */
    override fun isSslBypassEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSslBypassEnabled()
        Log.d(LOG_TAG, "isSslBypassEnabled: $result")
        return result
    }

    override fun isNewHomescreenCarouselOfferEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewHomescreenCarouselOfferEnabled()
        Log.d(LOG_TAG, "isNewHomescreenCarouselOfferEnabled: $result")
        return result
    }

    override fun isPreCheckInSeatsEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isPreCheckInSeatsEnabled()
        Log.d(LOG_TAG, "isPreCheckInSeatsEnabled: $result")
        return result
    }

    override fun isDisableSeatForUnticketedReservations(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isDisableSeatForUnticketedReservations()
        Log.d(LOG_TAG, "isDisableSeatForUnticketedReservations: $result")
        return result
    }

    override fun isFlightActivityTrackerEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightActivityTrackerEnabled()
        Log.d(LOG_TAG, "isFlightActivityTrackerEnabled: $result")
        return result
    }

    /**
     * This Boolean is not consulted by the two ixrerexDocVStatus methods below. They return their
     * values whether or not it is true, so gating is left to callers.
     */
    override fun isIxrerexEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isIxrerexEnabled()
        Log.d(LOG_TAG, "isIxrerexEnabled: $result")
        return result
    }

    override fun isQuantumMetricsEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isQuantumMetricsEnabled()
        Log.d(LOG_TAG, "isQuantumMetricsEnabled: $result")
        return result
    }

    override fun isTealiumEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isTealiumEnabled()
        Log.d(LOG_TAG, "isTealiumEnabled: $result")
        return result
    }

    override fun isNewSecurityAppointmentEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewSecurityAppointmentEnabled()
        Log.d(LOG_TAG, "isNewSecurityAppointmentEnabled: $result")
        return result
    }

    /**
     * The Double is returned as received. Its unit and range come from the util and are not
     * checked here, so a zero or negative value reaches the caller unchanged.
     */
    override fun ixrerexDocVStatusFetchInterval(): Double {
        val result = com.ixleto.android.utils.featuretoggle.ixrerexDocVStatusFetchInterval()
        Log.d(LOG_TAG, "ixrerexDocVStatusFetchInterval: $result")
        return result
    }

    /**
     * The log prints the list through ArrayList.toString. Entries "A" and "B" log as
     * "ixrerexDocVStatusLoaderText: [A, B]" and an empty list logs as "[]". The same list object
     * is returned with no copy made in this method.
     */
    override fun ixrerexDocVStatusLoaderText(): ArrayList<String> {
        val result = com.ixleto.android.utils.featuretoggle.ixrerexDocVStatusLoaderText()
        Log.d(LOG_TAG, "ixrerexDocVStatusLoaderText: $result")
        return result
    }

    /**
     * This flag and isEligibilityCacheSilentPushUpdatesEnabled further down are separate util
     * reads; turning one on says nothing about the other here.
     */
    override fun isFlightRefreshSilentPushEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightRefreshSilentPushEnabled()
        Log.d(LOG_TAG, "isFlightRefreshSilentPushEnabled: $result")
        return result
    }

    override fun isFlightLiveActivityWatchEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightLiveActivityWatchEnabled()
        Log.d(LOG_TAG, "isFlightLiveActivityWatchEnabled: $result")
        return result
    }

    /**
     * Like the neighbouring flags, this one is a plain pass-through. The name is used as it stands
     * for the util call and the log label.
     */
    override fun isASHACodeShareEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isASHACodeShareEnabled()
        Log.d(LOG_TAG, "isASHACodeShareEnabled: $result")
        return result
    }

    override fun isRebrandingEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isRebrandingEnabled()
        Log.d(LOG_TAG, "isRebrandingEnabled: $result")
        return result
    }

    override fun isMembershipModuleProgramViewEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isMembershipModuleProgramViewEnabled()
        Log.d(LOG_TAG, "isMembershipModuleProgramViewEnabled: $result")
        return result
    }

    override fun isBofaBannerEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBofaBannerEnabled()
        Log.d(LOG_TAG, "isBofaBannerEnabled: $result")
        return result
    }

    override fun isBarclaysCardEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isBarclaysCardEnabled()
        Log.d(LOG_TAG, "isBarclaysCardEnabled: $result")
        return result
    }

    override fun isNewPaymentInfoEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewPaymentInfoEnabled()
        Log.d(LOG_TAG, "isNewPaymentInfoEnabled: $result")
        return result
    }

    override fun isCarrierConnectClimb2Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isCarrierConnectClimb2Enabled()
        Log.d(LOG_TAG, "isCarrierConnectClimb2Enabled: $result")
        return result
    }

    /**
     * The log label adds a "FromUtil" suffix: "isIdvNationalityOptionEnabledFromUtil". The same
     * suffix appears for the manual passport, travel advisory and new profile flags below.
     */
    override fun isIdvNationalityOptionEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isIdvNationalityOptionEnabled()
        Log.d(LOG_TAG, "isIdvNationalityOptionEnabledFromUtil: $result")
        return result
    }

    override fun isTimaticEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isTimaticEnabled()
        Log.d(LOG_TAG, "isTimaticEnabled: $result")
        return result
    }

    override fun isSaverSameDayChangesEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSaverSameDayChangesEnabled()
        Log.d(LOG_TAG, "isSaverSameDayChangesEnabled: $result")
        return result
    }

    /**
     * This logs as "isHideIdvManualPassportEntryEnabledFromUtil", not by the override name.
     */
    override fun isHideIdvManualPassportEntryEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isHideIdvManualPassportEntryEnabled()
        Log.d(LOG_TAG, "isHideIdvManualPassportEntryEnabledFromUtil: $result")
        return result
    }

    /**
     * This is read independently of isSaverSameDayChangesEnabled above; no ordering or combination
     * between the two is enforced here.
     */
    override fun isSameDayChangesGetEligibilityEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSameDayChangesGetEligibilityEnabled()
        Log.d(LOG_TAG, "isSameDayChangesGetEligibilityEnabled: $result")
        return result
    }

    /**
     * This logs as "isTravelAdvisoryBannerEnabledFromUtil".
     */
    override fun isTravelAdvisoryBannerEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isTravelAdvisoryBannerEnabled()
        Log.d(LOG_TAG, "isTravelAdvisoryBannerEnabledFromUtil: $result")
        return result
    }

    /**
     * This logs as "isNewProfileEnabledFromUtil". It is independent of isProfileV3Enabled below,
     * and this class does nothing when both are true.
     */
    override fun isNewProfileEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewProfileEnabled()
        Log.d(LOG_TAG, "isNewProfileEnabledFromUtil: $result")
        return result
    }

    override fun isAddBagsAfterCheckInEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isAddBagsAfterCheckInEnabled()
        Log.d(LOG_TAG, "isAddBagsAfterCheckInEnabled: $result")
        return result
    }

    override fun isProfileV3Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isProfileV3Enabled()
        Log.d(LOG_TAG, "isProfileV3Enabled: $result")
        return result
    }

    /**
     * This gate does not affect the interval, expiry or polling values below. Each of them is
     * fetched on its own call whatever this returns.
     */
    override fun isNewCheckInEligibilityEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewCheckInEligibilityEnabled()
        Log.d(LOG_TAG, "isNewCheckInEligibilityEnabled: $result")
        return result
    }

    /**
     * The Long passes through with no unit conversion, so the caller must apply whatever unit the
     * util uses. A value of 300 logs as "newCheckInEligibilityCacheRefreshInterval: 300" and
     * returns 300.
     */
    override fun newCheckInEligibilityCacheRefreshInterval(): Long {
        val result = com.ixleto.android.utils.featuretoggle.newCheckInEligibilityCacheRefreshInterval()
        Log.d(LOG_TAG, "newCheckInEligibilityCacheRefreshInterval: $result")
        return result
    }

    /**
     * Expiry is read separately from the refresh interval. No check here relates the two, such as
     * expiry being at least the interval.
     */
    override fun newCheckInEligibilityCacheExpiry(): Long {
        val result = com.ixleto.android.utils.featuretoggle.newCheckInEligibilityCacheExpiry()
        Log.d(LOG_TAG, "newCheckInEligibilityCacheExpiry: $result")
        return result
    }

    /**
     * The polarity is inverted relative to most flags here: true means polling is disabled, so
     * callers must not treat it as an "enabled" switch.
     */
    override fun isEligibilityCachePollingDisabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEligibilityCachePollingDisabled()
        Log.d(LOG_TAG, "isEligibilityCachePollingDisabled: $result")
        return result
    }

    override fun isEligibilityCacheSilentPushUpdatesEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEligibilityCacheSilentPushUpdatesEnabled()
        Log.d(LOG_TAG, "isEligibilityCacheSilentPushUpdatesEnabled: $result")
        return result
    }

    /**
     * This flag and isRedesignedTripsListEnabled are read independently. If both are true, this
     * class does not choose between them.
     */
    override fun isUnifiedTripsListEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isUnifiedTripsListEnabled()
        Log.d(LOG_TAG, "isUnifiedTripsListEnabled: $result")
        return result
    }

    override fun isNewFlightStatusEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewFlightStatusEnabled()
        Log.d(LOG_TAG, "isNewFlightStatusEnabled: $result")
        return result
    }

    override fun isRedesignedTripsListEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isRedesignedTripsListEnabled()
        Log.d(LOG_TAG, "isRedesignedTripsListEnabled: $result")
        return result
    }

    override fun isFlightCardChangeReservationActionEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightCardChangeReservationActionEnabled()
        Log.d(LOG_TAG, "isFlightCardChangeReservationActionEnabled: $result")
        return result
    }

    /**
     * As elsewhere, the Boolean comes straight from the util, and a change in the util's source
     * shows up on the next call since nothing is stored here.
     */
    override fun isAuth0RedirectAfterLogoutEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isAuth0RedirectAfterLogoutEnabled()
        Log.d(LOG_TAG, "isAuth0RedirectAfterLogoutEnabled: $result")
        return result
    }

    override fun isRebrandingNativeSignUpEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isRebrandingNativeSignUpEnabled()
        Log.d(LOG_TAG, "isRebrandingNativeSignUpEnabled: $result")
        return result
    }

    /**
     * The log label drops the "is" prefix and logs as "selfMergeEnabled", so search logcat for
     * that string.
     */
    override fun isSelfMergeEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSelfMergeEnabled()
        Log.d(LOG_TAG, "selfMergeEnabled: $result")
        return result
    }

    override fun isFlightCardTravelerInfoActionWithBadgeEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightCardTravelerInfoActionWithBadgeEnabled()
        Log.d(LOG_TAG, "isFlightCardTravelerInfoActionWithBadgeEnabled: $result")
        return result
    }

    override fun isFlightCardPrecheckFaqEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isFlightCardPrecheckFaqEnabled()
        Log.d(LOG_TAG, "isFlightCardPrecheckFaqEnabled: $result")
        return result
    }

    /**
     * The V2 flags in this class, such as this one, the seat upsell badge and reservation lookup,
     * each read only their own toggle. There is no fallback to a V1 value here.
     */
    override fun isExpressCheckinLapInfantV2Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isExpressCheckinLapInfantV2Enabled()
        Log.d(LOG_TAG, "isExpressCheckinLapInfantV2Enabled: $result")
        return result
    }

    override fun isSameDayConfirmedCheckinEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSameDayConfirmedCheckinEnabled()
        Log.d(LOG_TAG, "isSameDayConfirmedCheckinEnabled: $result")
        return result
    }

    override fun isIbeEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isIbeEnabled()
        Log.d(LOG_TAG, "isIbeEnabled: $result")
        return result
    }

    override fun isAddNewTripsOnAppActivationEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isAddNewTripsOnAppActivationEnabled()
        Log.d(LOG_TAG, "isAddNewTripsOnAppActivationEnabled: $result")
        return result
    }

    override fun isSeatUpsellBadgeV2Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isSeatUpsellBadgeV2Enabled()
        Log.d(LOG_TAG, "isSeatUpsellBadgeV2Enabled: $result")
        return result
    }

    override fun isReservationLookupV2Enabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isReservationLookupV2Enabled()
        Log.d(LOG_TAG, "isReservationLookupV2Enabled: $result")
        return result
    }

    /**
     * This flag is independent of isHawaiianThemeEnabled and the dual brand flags below; none of
     * them is derived from another in this class.
     */
    override fun isThemeSwitchingMenuOptionEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isThemeSwitchingMenuOptionEnabled()
        Log.d(LOG_TAG, "isThemeSwitchingMenuOptionEnabled: $result")
        return result
    }

    override fun isHawaiianThemeEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isHawaiianThemeEnabled()
        Log.d(LOG_TAG, "isHawaiianThemeEnabled: $result")
        return result
    }

    override fun isDualBrandHeaderEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isDualBrandHeaderEnabled()
        Log.d(LOG_TAG, "isDualBrandHeaderEnabled: $result")
        return result
    }

    /**
     * The header and mobile experience dual brand flags are separate reads; enabling one does not
     * imply the other here.
     */
    override fun isDualBrandMobileExperienceEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isDualBrandMobileExperienceEnabled()
        Log.d(LOG_TAG, "isDualBrandMobileExperienceEnabled: $result")
        return result
    }

    override fun isNewBookingEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isNewBookingEnabled()
        Log.d(LOG_TAG, "isNewBookingEnabled: $result")
        return result
    }

    /**
     * This is the last override with a dedicated util function. The overrides after it go through
     * the shared string-keyed lookup.
     */
    override fun isBoardingPassEligibilityEnabled(): Boolean  {
        val result = com.ixleto.android.utils.featuretoggle.isBoardingPassEligibilityEnabled()
        Log.d(LOG_TAG, "isBoardingPassEligibilityEnabled: $result")
        return result
    }

    /*
     * These flags have no util function of their own; each reads its Optimizely flag through the
     * shared isEnabled lookup, so an unknown flag reads as off.
     */
    override fun isModernDigitalMembershipCardEnabled(): Boolean {
        // The key is a string literal passed verbatim. A spelling change compiles fine but reads a
        // different flag. For example, "modern_digital_membership_card_enabled" and
        // "modern_digital_membership_card_enable" are distinct keys to the lookup.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("modern_digital_membership_card_enabled")
        Log.d(LOG_TAG, "isModernDigitalMembershipCardEnabled: $result")
        return result
    }

    override fun isModernMileagePlanActivityEnabled(): Boolean {
        // Keys in this block are lowercase snake case and differ from the Kotlin method names, so
        // log labels use the method name, not the key.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("modern_mileage_plan_activity_enabled")
        Log.d(LOG_TAG, "isModernMileagePlanActivityEnabled: $result")
        return result
    }

    override fun isPerksLandingScreenEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("perks_landing_screen_enabled")
        Log.d(LOG_TAG, "isPerksLandingScreenEnabled: $result")
        return result
    }

    override fun isPremiumSplashScreenEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("premium_splash_screen_enabled")
        Log.d(LOG_TAG, "isPremiumSplashScreenEnabled: $result")
        return result
    }

    override fun isPremiumLandingScreenEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("premium_landing_screen_enabled")
        Log.d(LOG_TAG, "isPremiumLandingScreenEnabled: $result")
        return result
    }

    override fun isNewHomepageEnabled(): Boolean {
        // This reads key "new_homepage_enabled" and is unrelated to
        // isNewHomescreenCarouselOfferEnabled above, which uses its own util function.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("new_homepage_enabled")
        Log.d(LOG_TAG, "isNewHomepageEnabled: $result")
        return result
    }

    override fun isInFlightWifiEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("in_flight_wifi_enabled")
        Log.d(LOG_TAG, "isInFlightWifiEnabled: $result")
        return result
    }

    override fun isAirsideDocVOfferedToAllEnabled(): Boolean {
        // The key spells the term as "docv" in lowercase while the method uses DocV, so search for
        // the exact key when matching it to remote configuration.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("airside_docv_offered_to_all_enabled")
        Log.d(LOG_TAG, "isAirsideDocVOfferedToAllEnabled: $result")
        return result
    }

    override fun isBookingFlowOnASComEnabled(): Boolean {
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("booking_flow_on_ascom_enabled")
        Log.d(LOG_TAG, "isBookingFlowOnASComEnabled: $result")
        return result
    }

    override fun isExpressCheckInForInternationalEnabled(): Boolean {
        // This international express check-in flag is read separately from the other express
        // check-in flags above, which use dedicated util functions.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("express_check_in_for_international_enabled")
        Log.d(LOG_TAG, "isExpressCheckInForInternationalEnabled: $result")
        return result
    }

    override fun isSeatsWebViewEnabledCheckIn(): Boolean {
        // The three seats webview keys differ only in their suffix: "check_in", "post_book" and
        // "post_check_in". Each is read separately, so enabling one stage leaves the others as
        // their own keys say.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("seats_webview_enabled_check_in")
        Log.d(LOG_TAG, "isSeatsWebViewEnabledCheckIn: $result")
        return result
    }

    override fun isSeatsWebViewEnabledPostBook(): Boolean {
        // This is the post-booking variant of the seats webview key. Its result is independent of
        // the check-in and post-check-in variants.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("seats_webview_enabled_post_book")
        Log.d(LOG_TAG, "isSeatsWebViewEnabledPostBook: $result")
        return result
    }

    override fun isSeatsWebViewEnabledPostCheckIn(): Boolean {
        // This is the post-check-in variant, and the last of the three seats webview keys.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("seats_webview_enabled_post_check_in")
        Log.d(LOG_TAG, "isSeatsWebViewEnabledPostCheckIn: $result")
        return result
    }

    override fun isLifetimeMilesEnabled(): Boolean {
        // A new string-keyed flag follows this shape. Because of the override modifier, it needs a
        // matching open or abstract member in FeatureManager, plus a key literal and a log label.
        val result = com.ixleto.android.utils.featuretoggle.isEnabled("lifetime_miles_enabled")
        Log.d(LOG_TAG, "isLifetimeMilesEnabled: $result")
        return result
    }
}
