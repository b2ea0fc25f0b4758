package com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models

// Analytics event categories for tracking various authentication and API events
/**
 * Represents specific analytics events related to authentication, membership, and error tracking.
 *
 * @property eventName The standardized name of the event for analytics reporting
 */
enum class AnalyticsEvent(val eventName: String) {
    /**
     * eventName, not the constant name, is the reported value: renaming a constant leaves reports
     * unchanged, editing a string changes them. Each string is the constant name in lower snake
     * case.
     */
    SIGN_UP_STARTED("sign_up_started"),
    SIGN_UP_CANCELLED("sign_up_cancelled"),
    SIGN_UP_SUCCESSFUL("sign_up_successful"),
    SIGN_UP_FAILED("sign_up_failed"),
    
    LOGIN_STARTED("login_started"),
    LOGIN_SUCCESSFUL("login_successful"),
    LOGIN_CANCELLED("login_cancelled"),
    LOGIN_FAILED("login_failed"),
    
    /**
     * Manual login has only outcome events, with no started or cancelled pair.
     */
    MANUAL_LOGIN_SUCCESSFUL("manual_login_successful"),
    MANUAL_LOGIN_FAILED("manual_login_failed"),
    
    LOGOUT_STARTED("logout_started"),
    LOGOUT_SUCCESSFUL("logout_successful"),
    LOGOUT_FAILED("logout_failed"),
    
    CONTENT_CARD_LOAD_SUCCESSFUL("content_card_load_successful"),
    CONTENT_CARD_LOAD_FAILED("content_card_load_failed"),
    
    GET_MEMBERSHIP_STATUS_SUCCESSFUL("get_membership_status_successful"),
    GET_MEMBERSHIP_STATUS_FAILED("get_membership_status_failed"),
    
    GET_REWARDS_TAB_CONTENT_SUCCESSFUL("get_rewards_tab_content_successful"),
    GET_REWARDS_TAB_CONTENT_FAILED("get_rewards_tab_content_failed"),
    
    API_ERROR("api_error"),
    NETWORK_ERROR("network_error"),
    UNKNOWN_ERROR("unknown_error")
}
