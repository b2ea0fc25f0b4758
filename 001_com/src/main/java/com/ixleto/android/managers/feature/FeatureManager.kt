/*
 * Declares the app's feature-flag contract as an abstract class: concrete subclasses supply every
 * value, and callers query them through this type. Most members answer a Boolean on/off question,
 * but a few return tuning values instead: two Long settings for the check-in eligibility cache, a
 * list of loader strings and a Double fetch interval. The class holds no state of its own. The
 * property block at the end adds read-only views for a subset of flags, and each one calls the
 * matching abstract function on every read, so a property and its function always agree.
 */
package com.ixleto.android.managers.feature

import java.util.ArrayList

/**
 * FeatureManager interface which contains methods for all feature toggles
 */
abstract class FeatureManager {
    /**
     * Each flag is read through this function, so an implementation may compute it on every
     * access rather than once.
     */
    abstract fun isAddBagsAfterCheckInEnabled(): Boolean
    /**
     * Flags have no default here; every subclass must override all of them, so adding a flag means
     * updating each implementation.
     */
    abstract fun isFlightCardDocVAirSideEnabled(): Boolean
    /**
     * Returns a Long, not a Boolean; the unit and how it relates to the refresh interval below are
     * left to the implementation, so check it before comparing against clock times.
     */
    abstract fun newCheckInEligibilityCacheExpiry(): Long
    /**
     * Paired with the expiry above; nothing here requires the interval to be shorter than the
     * expiry, so a caller that relies on that order must check it itself.
     */
    abstract fun newCheckInEligibilityCacheRefreshInterval(): Long
    abstract fun isSeatUpsellBadgeV2Enabled(): Boolean
    abstract fun isBarclaysCardEnabled(): Boolean
    abstract fun isNewCheckInEligibilityEnabled(): Boolean
    abstract fun isNewPaymentInfoEnabled(): Boolean
    abstract fun isFCAACheckInEnabled(): Boolean
    abstract fun isNewSecurityAppointmentEnabled(): Boolean
    abstract fun isBoardingPassEligibilityEnabled(): Boolean
    abstract fun isExpressCheckInDisplaySeatMapEnabled(): Boolean
    abstract fun isReservationLookupV2Enabled(): Boolean
    abstract fun isSslBypassEnabled(): Boolean
    abstract fun isSelfMergeEnabled(): Boolean
    abstract fun isSameDayConfirmedCheckinEnabled(): Boolean
    abstract fun isProfileV3Enabled(): Boolean
    abstract fun isTimaticEnabled(): Boolean
    abstract fun isIbeEnabled(): Boolean
    abstract fun isRebrandingEnabled(): Boolean
    abstract fun isSeatsServiceV2Enabled(): Boolean
    abstract fun isFlightCardPrecheckFaqEnabled(): Boolean
    abstract fun isAddNewTripsOnAppActivationEnabled(): Boolean
    abstract fun isTravelAdvisoryBannerEnabled(): Boolean
    abstract fun isFirstClassAsAncillaryUpgradeEnabled(): Boolean
    abstract fun isPreCheckInSeatsEnabled(): Boolean
    abstract fun isFilterOutInactiveBagEnabled(): Boolean
    abstract fun isTealiumEnabled(): Boolean
    abstract fun isQuantumMetricsEnabled(): Boolean
    abstract fun isSameDayChangesGetEligibilityEnabled(): Boolean
    abstract fun isBagTrackingUnhappyPathEnabled(): Boolean
    abstract fun isSaverSameDayChangesEnabled(): Boolean
    abstract fun isCarrierConnectClimb2Enabled(): Boolean
    abstract fun isDualBrandMobileExperienceEnabled(): Boolean
    abstract fun isDualBrandHeaderEnabled(): Boolean
    abstract fun isHawaiianThemeEnabled(): Boolean
    abstract fun isExpressCheckInUpsellEnabled(): Boolean
    abstract fun isFlightCardChangeReservationActionEnabled(): Boolean
    abstract fun isFlightCardTravelerInfoActionWithBadgeEnabled(): Boolean
    abstract fun isExpressCheckinLapInfantV2Enabled(): Boolean
    abstract fun isUnifiedTripsListEnabled(): Boolean
    abstract fun isHideIdvManualPassportEntryEnabled(): Boolean
    abstract fun isIdvNationalityOptionEnabled(): Boolean
    abstract fun isPersonalizedBagTrackingEnabled(): Boolean
    abstract fun isThemeSwitchingMenuOptionEnabled(): Boolean
    abstract fun isBagTrackingBottomBannerEnabled(): Boolean
    abstract fun isNewBookingEnabled(): Boolean
    abstract fun isNewFlightStatusEnabled(): Boolean
    abstract fun isASHACodeShareEnabled(): Boolean
    abstract fun isNewProfileEnabled(): Boolean
    abstract fun isNewHomescreenCarouselOfferEnabled(): Boolean
    abstract fun isMembershipModuleProgramViewEnabled(): Boolean
    abstract fun isIxrerexEnabled(): Boolean
    /**
     * Returned as a mutable java.util.ArrayList rather than a read-only List, so a caller can
     * change its contents; whether each call builds a new list is up to the implementation.
     */
    abstract fun ixrerexDocVStatusLoaderText(): ArrayList<String>
    /**
     * Double rather than Long, so fractional values are possible; this declaration does not fix
     * the unit.
     */
    abstract fun ixrerexDocVStatusFetchInterval(): Double
    abstract fun isRebrandingNativeSignUpEnabled(): Boolean
    abstract fun isBofaBannerEnabled(): Boolean
    abstract fun isPaymentMicroSiteEnabled(): Boolean
    abstract fun isBaggageFilingAClaimEnabled(): Boolean
    /**
     * Phrased negatively, unlike most flags here: a caller that follows the name treats true as
     * turning polling off.
     */
    abstract fun isEligibilityCachePollingDisabled(): Boolean
    abstract fun isEligibilityCacheSilentPushUpdatesEnabled(): Boolean
    /**
     * Also named without the Enabled suffix; read true as meaning the disabling applies.
     */
    abstract fun isDisableSeatForUnticketedReservations(): Boolean
    abstract fun isRedesignedTripsListEnabled(): Boolean
    abstract fun isFlightActivityTrackerEnabled(): Boolean
    abstract fun isFlightLiveActivityWatchEnabled(): Boolean
    abstract fun isFlightRefreshSilentPushEnabled(): Boolean
    abstract fun isAuth0RedirectAfterLogoutEnabled(): Boolean
    abstract fun isModernDigitalMembershipCardEnabled(): Boolean
    abstract fun isModernMileagePlanActivityEnabled(): Boolean
    abstract fun isPerksLandingScreenEnabled(): Boolean
    abstract fun isPremiumSplashScreenEnabled(): Boolean
    abstract fun isPremiumLandingScreenEnabled(): Boolean
    abstract fun isNewHomepageEnabled(): Boolean
    abstract fun isInFlightWifiEnabled(): Boolean
    abstract fun isAirsideDocVOfferedToAllEnabled(): Boolean
    abstract fun isBookingFlowOnASComEnabled(): Boolean
    abstract fun isExpressCheckInForInternationalEnabled(): Boolean
    /**
     * Seat web view is split into three flags by flow (check-in, post-booking, post-check-in), so
     * each flow can be switched on its own.
     */
    abstract fun isSeatsWebViewEnabledCheckIn(): Boolean
    abstract fun isSeatsWebViewEnabledPostBook(): Boolean
    abstract fun isSeatsWebViewEnabledPostCheckIn(): Boolean
    abstract fun isLifetimeMilesEnabled(): Boolean

    /*
     * Kotlin callers read some flags as properties (featureManager.isRebrandingEnabled) and others
     * call the function; each property below returns the function's value. The JVM name keeps the
     * getter apart from the function of the same name.
     */
    val isASHACodeShareEnabled: Boolean
        /**
         * From Java this getter is reached as isASHACodeShareEnabledValue(), while
         * isASHACodeShareEnabled() stays the abstract function; Kotlin callers see both under one
         * name, with and without parentheses.
         */
        @JvmName("isASHACodeShareEnabledValue") get() = isASHACodeShareEnabled()
    val isAddBagsAfterCheckInEnabled: Boolean
        @JvmName("isAddBagsAfterCheckInEnabledValue") get() = isAddBagsAfterCheckInEnabled()
    val isBaggageFilingAClaimEnabled: Boolean
        @JvmName("isBaggageFilingAClaimEnabledValue") get() = isBaggageFilingAClaimEnabled()
    val isBoardingPassEligibilityEnabled: Boolean
        @JvmName("isBoardingPassEligibilityEnabledValue") get() = isBoardingPassEligibilityEnabled()
    val isCarrierConnectClimb2Enabled: Boolean
        @JvmName("isCarrierConnectClimb2EnabledValue") get() = isCarrierConnectClimb2Enabled()
    val isDisableSeatForUnticketedReservations: Boolean
        @JvmName("isDisableSeatForUnticketedReservationsValue") get() = isDisableSeatForUnticketedReservations()
    val isDualBrandHeaderEnabled: Boolean
        @JvmName("isDualBrandHeaderEnabledValue") get() = isDualBrandHeaderEnabled()
    val isDualBrandMobileExperienceEnabled: Boolean
        @JvmName("isDualBrandMobileExperienceEnabledValue") get() = isDualBrandMobileExperienceEnabled()
    val isEligibilityCacheSilentPushUpdatesEnabled: Boolean
        @JvmName("isEligibilityCacheSilentPushUpdatesEnabledValue") get() = isEligibilityCacheSilentPushUpdatesEnabled()
    val isExpressCheckInDisplaySeatMapEnabled: Boolean
        @JvmName("isExpressCheckInDisplaySeatMapEnabledValue") get() = isExpressCheckInDisplaySeatMapEnabled()
    val isExpressCheckInUpsellEnabled: Boolean
        @JvmName("isExpressCheckInUpsellEnabledValue") get() = isExpressCheckInUpsellEnabled()
    val isExpressCheckinLapInfantV2Enabled: Boolean
        @JvmName("isExpressCheckinLapInfantV2EnabledValue") get() = isExpressCheckinLapInfantV2Enabled()
    val isFCAACheckInEnabled: Boolean
        @JvmName("isFCAACheckInEnabledValue") get() = isFCAACheckInEnabled()
    val isFlightActivityTrackerEnabled: Boolean
        @JvmName("isFlightActivityTrackerEnabledValue") get() = isFlightActivityTrackerEnabled()
    val isFlightRefreshSilentPushEnabled: Boolean
        /**
         * These properties are final, because members of an abstract class are closed unless
         * marked open, so a subclass changes a property's value only by overriding the function it
         * forwards to.
         */
        @JvmName("isFlightRefreshSilentPushEnabledValue") get() = isFlightRefreshSilentPushEnabled()
    val isHideIdvManualPassportEntryEnabled: Boolean
        @JvmName("isHideIdvManualPassportEntryEnabledValue") get() = isHideIdvManualPassportEntryEnabled()
    val isIbeEnabled: Boolean
        @JvmName("isIbeEnabledValue") get() = isIbeEnabled()
    val isIdvNationalityOptionEnabled: Boolean
        @JvmName("isIdvNationalityOptionEnabledValue") get() = isIdvNationalityOptionEnabled()
    val isIxrerexEnabled: Boolean
        @JvmName("isIxrerexEnabledValue") get() = isIxrerexEnabled()
    val isMembershipModuleProgramViewEnabled: Boolean
        @JvmName("isMembershipModuleProgramViewEnabledValue") get() = isMembershipModuleProgramViewEnabled()
    val isModernDigitalMembershipCardEnabled: Boolean
        @JvmName("isModernDigitalMembershipCardEnabledValue") get() = isModernDigitalMembershipCardEnabled()
    val isModernMileagePlanActivityEnabled: Boolean
        @JvmName("isModernMileagePlanActivityEnabledValue") get() = isModernMileagePlanActivityEnabled()
    val isNewCheckInEligibilityEnabled: Boolean
        @JvmName("isNewCheckInEligibilityEnabledValue") get() = isNewCheckInEligibilityEnabled()
    val isNewFlightStatusEnabled: Boolean
        @JvmName("isNewFlightStatusEnabledValue") get() = isNewFlightStatusEnabled()
    val isPerksLandingScreenEnabled: Boolean
        @JvmName("isPerksLandingScreenEnabledValue") get() = isPerksLandingScreenEnabled()
    val isPreCheckInSeatsEnabled: Boolean
        @JvmName("isPreCheckInSeatsEnabledValue") get() = isPreCheckInSeatsEnabled()
    val isRebrandingEnabled: Boolean
        @JvmName("isRebrandingEnabledValue") get() = isRebrandingEnabled()
    val isRedesignedTripsListEnabled: Boolean
        @JvmName("isRedesignedTripsListEnabledValue") get() = isRedesignedTripsListEnabled()
    val isSameDayChangesGetEligibilityEnabled: Boolean
        @JvmName("isSameDayChangesGetEligibilityEnabledValue") get() = isSameDayChangesGetEligibilityEnabled()
    val isSeatsServiceV2Enabled: Boolean
        @JvmName("isSeatsServiceV2EnabledValue") get() = isSeatsServiceV2Enabled()
    val isTimaticEnabled: Boolean
        @JvmName("isTimaticEnabledValue") get() = isTimaticEnabled()
    val isUnifiedTripsListEnabled: Boolean
        /**
         * Only the flags listed here have property forms; any other flag must be read by calling
         * its function.
         */
        @JvmName("isUnifiedTripsListEnabledValue") get() = isUnifiedTripsListEnabled()
}
