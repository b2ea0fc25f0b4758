package com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models

// Screen View tracking
/**
 * Represents the different screen views in the application for analytics tracking.
 * Each value corresponds to a specific page or view in the app.
 */
enum class ScreenView(val screenName: String) {
    /**
     * Every screenName is the atmos: prefix followed by a kebab-case page key.
     */
    LANDING_PAGE("atmos:landing"),
    JOIN_PAGE("atmos:join"),
    JOIN_FORM_COMPLETE_PAGE("atmos:join-form-complete"),
    JOIN_CREATE_ACCOUNT_PAGE("atmos:join-create-account"),
    JOIN_CREATE_ACCOUNT_FORM_COMPLETE_PAGE("atmos:join-account-create-form-complete"),

    HOME_PAGE("atmos:home"),
    /**
     * Strings don't always follow the constant name, as account-overview shows here, so match on
     * screenName rather than on name.
     */
    ACCOUNT_PAGE("atmos:account-overview"),
    ACCOUNT_AVAILABLE_POINTS_PAGE("atmos:account-available-points"),
    ACCOUNT_STATUS_POINTS_PAGE("atmos:account-status-points"),
    ACCOUNT_NEXT_MILESTONE_PAGE("atmos:account-next-milestone"),
    ACCOUNT_NEXT_STATUS_PAGE("atmos:account-next-status"),
    ACCOUNT_STATUS_BENEFITS_PAGE("atmos:account-status-benefits"),
    ACCOUNT_ID_CARD_PAGE("atmos:account-id-card"),

    REWARDS_REDEEM_VIEW("atmos:rewards-redeem"),
    REWARDS_EARN_VIEW("atmos:rewards-earn"),

    SETTINGS_ABOUT_VIEW("atmos:settings-about"),
    SETTINGS_INFO_VIEW("atmos:settings-info"),
    SETTINGS_COMMUNICATION_VIEW("atmos:settings-communication"),

    KEEPING_YOUR_STATUS_INFORMATION("atmos:keeping-your-status-information");
}
