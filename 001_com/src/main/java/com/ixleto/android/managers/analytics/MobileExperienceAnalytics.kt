package com.ixleto.android.managers.analytics

import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.logDebug
import org.koin.java.KoinJavaComponent

/**
 * Analytics service for mobile experience tracking
 * 
 * Tracks Install and More channel events:
 * 
 * ## Install Channel Events
 * - App Launch Screen
 * - Splash Screen
 * - Onboarding Intro Screen (multiple)
 * - Select Brand Experience Screen
 * - Onboarding Skip Button
 * - Select Brand Experience Continue Button
 * 
 * ## More Channel Events
 * - Home Screen
 * - More Screen
 * - Settings
 * - Select Brand Experience
 * - About
 * - Help Center
 * - Airport Maps
 * - Brand Selection Done Button
 */
object MobileExperienceAnalytics {

    private const val TAG = "MobileExperienceAnalytics"
    /**
     * Install page names always use this fixed code, not the current theme's prefix, so they read
     * the same whichever brand is active.
     */
    private const val INSTALL_BRAND_CODE = "ASHA"

    /**
     * Resolved lazily through Koin on first use, so Koin must be started before any method that
     * reads the theme runs. Install screen tracking never touches it.
     */
    private val themeService: ThemeService by KoinJavaComponent.inject(ThemeService::class.java)

    // ========================================
    // INSTALL CHANNEL
    // ========================================

    /**
     * Track App Launch Screen
     */
    fun trackLaunchScreen() {
        logDebug(
            TAG,
            "trackLaunchScreen -> page_name=Install: $INSTALL_BRAND_CODE Launch, page_type=launch, channel=Install"
        )
        trackInstallScreen("Install: $INSTALL_BRAND_CODE Launch", "launch")
    }

    /**
     * Track Splash Screen
     * 
     * @param index The 1-based index of the splash screen
     */
    fun trackSplashScreen(index: Int = 1) {
        // The index is not checked. For example, 2 gives "Install: ASHA Splash 2".
        val pageName = "Install: $INSTALL_BRAND_CODE Splash $index"
        logDebug(
            TAG,
            "trackSplashScreen -> page_name=$pageName, page_type=Splash, channel=Install"
        )
        trackInstallScreen(pageName, "Splash")
    }

    /**
     * Track Onboarding Intro Screen
     * 
     * @param screenName The specific intro screen name
     */
    fun trackAirshipOnboardingScreen(screenName: String = "Intro") {
        val pageName = "Install: $INSTALL_BRAND_CODE Onboarding $screenName"
        logDebug(
            TAG,
            "trackAirshipOnboardingScreen -> page_name=$pageName, page_type=Onboarding, channel=Install"
        )
        trackInstallScreen(pageName, "Onboarding")
    }

    /**
     * Track Onboarding Skip button clicked
     */
    fun trackAirshipOnboardingSkip() {
        // The prefix is prepended with no separator, so any separator must be part of the prefix,
        // e.g. prefix "XX_" gives "XX_Install: Onboarding Skip".
        val trackingPrefix = getTrackingPrefix()
        val linkName = "${trackingPrefix}Install: Onboarding Skip"
        logDebug(TAG, "trackAirshipOnboardingSkip -> link_tracking=$linkName")
        AnalyticsManager.getInstance().trackProp3(linkName)
    }

    /**
     * Track Onboarding Brand Selection Screen (select your brand experience during onboarding flow)
     */
    fun trackOnboardingBrandSelectionScreen() {
        logDebug(
            TAG,
            "trackOnboardingBrandSelectionScreen -> page_name=Install: $INSTALL_BRAND_CODE Select Brand Experience, page_type=Onboarding, channel=Install"
        )
        trackInstallScreen("Install: $INSTALL_BRAND_CODE Select Brand Experience", "Onboarding")
    }

    /**
     * Track Select Brand Experience - Continue button clicked
     * 
     * Uses event234 event handle and includes selected brand prefix in link_tracking
     *
     * @param selectedBrandPrefix The tracking prefix for the selected brand
     */
    fun trackBrandSelectionFromInstall(selectedBrandPrefix: String) {
        // Takes the caller's prefix instead of the current theme's, so the link names the brand
        // that was chosen whatever theme is active at call time.
        val linkName = "${selectedBrandPrefix}Install: Brand Selection Continue"
        logDebug(
            TAG,
            "trackBrandSelectionFromInstall -> link_tracking=$linkName, event=event234, selectedBrandPrefix=$selectedBrandPrefix"
        )
        AnalyticsManager.getInstance().trackLinkTrackingWithEvent(linkName, "event234")
    }

    // ========================================
    // MORE CHANNEL
    // ========================================

    /**
     * Track Home Screen
     */
    fun trackHomeScreen() {
        // Builds the page call inline rather than through trackMoreChannelScreen. It sends the
        // same variables under the More channel with page type "home".
        logDebug(TAG, "trackHomeScreen -> page_name=Home, page_type=home, channel=More")
        
        val variables = buildStandardVariables("home")
        AnalyticsManager.getInstance().trackPageWithVariables("Home", "More", variables)
    }

    /**
     * Track More Screen
     */
    fun trackMoreScreen() {
        logDebug(TAG, "trackMoreScreen -> page_name=More, page_type=menu, channel=More")
        trackMoreChannelScreen("More", "menu")
    }

    /**
     * Track Settings Screen
     */
    fun trackSettingsScreen() {
        logDebug(TAG, "trackSettingsScreen -> page_name=More: Settings, page_type=menu, channel=More")
        trackMoreChannelScreen("More: Settings", "menu")
    }

    /**
     * Track Select Brand Experience Screen
     */
    fun trackSettingsBrandSelectionScreen() {
        logDebug(
            TAG,
            "trackSettingsBrandSelectionScreen -> page_name=More: Select Brand Experience, page_type=settings, channel=More"
        )
        trackMoreChannelScreen("More: Select Brand Experience", "settings")
    }

    /**
     * Track About Screen
     */
    fun trackAboutScreen() {
        logDebug(TAG, "trackAboutScreen -> page_name=More: About, page_type=menu, channel=More")
        trackMoreChannelScreen("More: About", "menu")
    }

    /**
     * Track Help Center Screen
     */
    fun trackHelpCenterScreen() {
        logDebug(TAG, "trackHelpCenterScreen -> page_name=More: Help Center, page_type=menu, channel=More")
        trackMoreChannelScreen("More: Help Center", "menu")
    }

    /**
     * Track Airport Maps Screen
     */
    fun trackAirportMapsScreen() {
        logDebug(TAG, "trackAirportMapsScreen -> page_name=More: Airport Maps, page_type=menu, channel=More")
        trackMoreChannelScreen("More: Airport Maps", "menu")
    }

    /**
     * Track Airport Map Selection
     * 
     * @param airportCode The airport code (e.g., "ANC", "SEA")
     */
    fun trackAirportMapSelection(airportCode: String) {
        val trackingPrefix = getTrackingPrefix()
        // For example, "SEA" gives the tracking prefix followed by "Airport map: SEA".
        val linkName = "${trackingPrefix}Airport map: $airportCode"
        logDebug(TAG, "trackAirportMapSelection -> link_tracking=$linkName")
        AnalyticsManager.getInstance().trackProp3(linkName)
    }

    /**
     * Track Select Brand Experience - Brand Selection Done button clicked
     * 
     * Uses event234 event handle and includes selected brand prefix in link_tracking
     * 
     * @param selectedBrandPrefix The tracking prefix for the selected brand
     */
    fun trackBrandSelectionFromSettings(selectedBrandPrefix: String) {
        // Same rule as the install Continue button: the caller supplies the selected brand's
        // prefix, and the theme is not read.
        val linkName = "${selectedBrandPrefix}More: Brand Selection Done"
        logDebug(
            TAG,
            "trackBrandSelectionFromSettings -> link_tracking=$linkName, event=event234, selectedBrandPrefix=$selectedBrandPrefix"
        )
        AnalyticsManager.getInstance().trackLinkTrackingWithEvent(linkName, "event234")
    }

    /**
     * Track generic branded link click
     * 
     * @param linkName Link name, prefixed with the current tracking prefix
     */
    fun trackBrandedLink(linkName: String) {
        val trackingPrefix = getTrackingPrefix()
        val fullLinkName = "${trackingPrefix}$linkName"
        logDebug(TAG, "trackBrandedLink -> link_tracking=$fullLinkName")
        AnalyticsManager.getInstance().trackProp3(fullLinkName)
    }

    /**
     * Track App Review prompts and outcomes
     * 
     * @param action The review action to track
     */
    fun trackAppReview(action: String) {
        // All trailing underscores are stripped from the prefix, e.g. "XX_" becomes "XX", giving
        // "App Review: XX <action>".
        val brandCode = getBrandCode()
        val linkName = "App Review: $brandCode $action"
        logDebug(TAG, "trackAppReview -> link_tracking=$linkName, action=$action, brand=$brandCode")
        AnalyticsManager.getInstance().trackProp3(linkName)
    }

    /**
     * Track Error
     * 
     * Uses event5 for error tracking with error description in eVar3
     * 
     * @param errorDescription Description of the error
     */
    fun trackError(errorDescription: String) {
        logDebug(
            TAG,
            "trackError -> event=event5, error_description=$errorDescription, page_type=mobile app"
        )
        
        // The standard variables are built first and eVar3 is added on top, so the error
        // description travels with the usual page type, server and currency.
        val variables = buildStandardVariables("mobile app").apply {
            put("eVar3", errorDescription)
        }
        // The page name is left empty, so the error is sent only as event5 with its variables.
        AnalyticsManager.getInstance().trackPageEventWithVariables("", "event5", variables)
    }

    // ========================================
    // HELPER METHODS
    // ========================================

    private fun trackInstallScreen(pageName: String, pageType: String) {
        val variables = buildStandardVariables(pageType)
        AnalyticsManager.getInstance().trackPageWithVariables(pageName, "Install", variables)
    }

    private fun trackMoreChannelScreen(pageName: String, pageType: String) {
        val variables = buildStandardVariables(pageType)
        AnalyticsManager.getInstance().trackPageWithVariables(pageName, "More", variables)
    }

    /**
     * Builds a new mutable map on every call, so a caller can add entries such as eVar3 without
     * affecting later events. Server and currency never vary.
     */
    private fun buildStandardVariables(pageType: String): HashMap<String, String> = hashMapOf(
        "&&pageType" to pageType,
        "&&server" to "mobile:android",
        "&&currencyCode" to "USD"
    )

    /**
     * Read on every call, not cached, so a brand change applies to the next link tracked.
     */
    private fun getTrackingPrefix(): String {
        return themeService.getThemeInfo().analyticsTrackingPrefix
    }

    private fun getBrandCode(): String {
        return themeService.getThemeInfo().analyticsTrackingPrefix.trimEnd('_')
    }
}
