package com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models

/**
 * Represents different events that can be tracked within the LoyaltyMembership module.
 * These events are used for analytics and tracking user interactions.
 */
enum class TrackingEvent(val eventName: String) {
    // Landing page events
    LANDING_SIGN_IN("AtmosLanding_SignIn"),
    /**
     * Names follow Atmos<Screen>_<Action> in PascalCase. The string, not the constant, is what
     * gets reported, so changing a string changes the reported event.
     */
    LANDING_JOIN("AtmosLanding_Join"),
    
    // Join flow events
    JOIN_CONTINUE("Join_Continue"),
    /**
     * Join flow names carry no Atmos prefix, unlike every other entry.
     */
    JOIN_JOIN_NOW("Join_JoinNow"),
    
    // Home screen events
    HOME_NEXT_MILESTONE("AtmosHome_NextMilestone"),
    /**
     * The action part can repeat the screen part, giving AtmosHome_Home.
     */
    HOME_HOME("AtmosHome_Home"),
    HOME_REWARDS("AtmosHome_Rewards"),
    HOME_ACCOUNT("AtmosHome_Account"),
    
    // Rewards screen events
    REWARDS_REDEEM("AtmosRewards_Redeem"),
    REWARDS_EARN("AtmosRewards_Earn"),
    
    // Account screen events
    ACCOUNT_CARD("AtmosAccount_Card"),
    ACCOUNT_CURRENT_STATUS_EARN("AtmosAccount_CurrentStatusEarn"),
    /**
     * Account entries share the AtmosAccount screen part, so only the action part tells them
     * apart.
     */
    ACCOUNT_NEXT_MILESTONE("AtmosAccount_NextMilestone"),
    ACCOUNT_NEXT_STATUS_BENEFITS("AtmosAccount_NextStatusBenefits"),
    ACCOUNT_MM_PROGRESS_LEARN("AtmosAccount_MMProgressLearn"),
    ACCOUNT_AVAILABLE_POINTS_ACTIVITY("AtmosAccount_AvailablePointsActivity"),
    ACCOUNT_CURRENT_STATUS_BENEFITS("AtmosAccount_CurrentStatusBenefits"),
    ACCOUNT_BUY_SHARE_GIFT("AtmosAccount_BuyShareGift"),
    ACCOUNT_PROFILE_AND_SETTINGS("AtmosAccount_ProfileAndSettings"),
    ACCOUNT_CONTACT_US("AtmosAccount_ContactUs"),
    ACCOUNT_ABOUT("AtmosAccount_About"),
    ACCOUNT_SIGN_OUT("AtmosAccount_SignOut"),
    
    // Available Points screen events
    AVAILABLE_POINTS_EARN("AtmosAvailablePoints_Earn"),
    
    // Status Points screen events
    STATUS_POINTS_BENEFITS("AtmosStatusPoints_Benefits"),
    
    // Next Milestone screen events
    NEXT_MILESTONE_REWARDS("AtmosNextMilestone_Rewards"),

    // Next Status Benefits screen events
    NEXT_STATUS_BENEFITS("AtmosNextStatus_Benefits"),

    // Status Benefits screen events
    STATUS_BENEFITS_REWARDS("AtmosStatusBenefits_Rewards"),
    STATUS_BENEFITS_COMPARE("AtmosStatusBenefits_Compare"),
    
    // Settings/About screen events
    SETTINGS_ABOUT_DELETE_ACCOUNT("AtmosSettingsAbout_DeleteAccount"),
    SETTINGS_ABOUT_PRIVACY_POLICY("AtmosSettingsAbout_PrivacyPolicy"),
    SETTINGS_ABOUT_TERMS("AtmosSettingsAbout_Terms")
}
