package com.ixleto.android.managers.feature

import java.util.ArrayList

/**
 * FeatureManager interface which contains methods for all feature toggles
 */
interface FeatureManager {
    /**
     * Each flag is read through the interface getter, so an implementation may compute it on every
     * access rather than once.
     */
    val isAddBagsAfterCheckInEnabled: Boolean
    val isFlightCardDocVAirSideEnabled: Boolean
    /**
     * This and the refresh interval are bare Long values with no unit in the signature, so
     * implementations and callers must agree on the unit.
     */
    fun newCheckInEligibilityCacheExpiry(): Long
    fun newCheckInEligibilityCacheRefreshInterval(): Long
    val isSeatUpsellBadgeV2Enabled: Boolean
    val isBarclaysCardEnabled: Boolean
    val isNewCheckInEligibilityEnabled: Boolean
    val isNewPaymentInfoEnabled: Boolean
    val isFCAACheckInEnabled: Boolean
    val isNewSecurityAppointmentEnabled: Boolean
    val isBoardingPassEligibilityEnabled: Boolean
    val isExpressCheckInDisplaySeatMapEnabled: Boolean
    val isReservationLookupV2Enabled: Boolean
    val isSslBypassEnabled: Boolean
    val isSelfMergeEnabled: Boolean
    val isSameDayConfirmedCheckinEnabled: Boolean
    val isProfileV3Enabled: Boolean
    val isTimaticEnabled: Boolean
    val isIbeEnabled: Boolean
    val isRebrandingEnabled: Boolean
    val isSeatsServiceV2Enabled: Boolean
    val isFlightCardPrecheckFaqEnabled: Boolean
    val isAddNewTripsOnAppActivationEnabled: Boolean
    val isTravelAdvisoryBannerEnabled: Boolean
    val isFirstClassAsAncillaryUpgradeEnabled: Boolean
    val isPreCheckInSeatsEnabled: Boolean
    val isFilterOutInactiveBagEnabled: Boolean
    val isTealiumEnabled: Boolean
    val isQuantumMetricsEnabled: Boolean
    val isSameDayChangesGetEligibilityEnabled: Boolean
    val isBagTrackingUnhappyPathEnabled: Boolean
    val isSaverSameDayChangesEnabled: Boolean
    val isCarrierConnectClimb2Enabled: Boolean
    val isDualBrandMobileExperienceEnabled: Boolean
    val isDualBrandHeaderEnabled: Boolean
    val isHawaiianThemeEnabled: Boolean
    val isExpressCheckInUpsellEnabled: Boolean
    val isFlightCardChangeReservationActionEnabled: Boolean
    val isFlightCardTravelerInfoActionWithBadgeEnabled: Boolean
    val isExpressCheckinLapInfantV2Enabled: Boolean
    val isUnifiedTripsListEnabled: Boolean
    val isHideIdvManualPassportEntryEnabled: Boolean
    val isIdvNationalityOptionEnabled: Boolean
    val isPersonalizedBagTrackingEnabled: Boolean
    val isThemeSwitchingMenuOptionEnabled: Boolean
    val isBagTrackingBottomBannerEnabled: Boolean
    val isNewBookingEnabled: Boolean
    val isNewFlightStatusEnabled: Boolean
    val isASHACodeShareEnabled: Boolean
    val isNewProfileEnabled: Boolean
    val isNewHomescreenCarouselOfferEnabled: Boolean
    val isMembershipModuleProgramViewEnabled: Boolean
    val isIxrerexEnabled: Boolean
    /**
     * Returns the concrete java.util.ArrayList, so the signature lets callers change the list they
     * receive.
     */
    fun ixrerexDocVStatusLoaderText(): ArrayList<String>
    /**
     * Returns a Double rather than a Long like the cache values above, so fractional intervals can
     * be expressed.
     */
    fun ixrerexDocVStatusFetchInterval(): Double
    val isRebrandingNativeSignUpEnabled: Boolean
    val isBofaBannerEnabled: Boolean
    val isPaymentMicroSiteEnabled: Boolean
    val isBaggageFilingAClaimEnabled: Boolean
    /**
     * The sense is inverted: true turns polling off, unlike the is...Enabled flags around it.
     */
    val isEligibilityCachePollingDisabled: Boolean
    val isEligibilityCacheSilentPushUpdatesEnabled: Boolean
    /**
     * Like the polling flag, this name lacks the Enabled suffix, so read it literally when wiring
     * it.
     */
    val isDisableSeatForUnticketedReservations: Boolean
    val isRedesignedTripsListEnabled: Boolean
    val isFlightActivityTrackerEnabled: Boolean
    val isFlightLiveActivityWatchEnabled: Boolean
    val isFlightRefreshSilentPushEnabled: Boolean
    val isAuth0RedirectAfterLogoutEnabled: Boolean
}
