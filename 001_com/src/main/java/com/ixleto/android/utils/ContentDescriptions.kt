/*
 * Provides fixed strings used as accessibility content descriptions for icons and controls. The
 * strings are grouped by screen area under comment headings.
 */
package com.ixleto.android.utils

object ContentDescriptions {
    // EXPRESS CHECK-IN
    const val EXPRESS_CHECK_IN_PLANE_ICON = "ExpressCheckInPlaneIcon"
    const val EXPRESS_CHECK_IN_SEAT_ICON = "ExpressCheckInSeatIcon"
    const val EXPRESS_CHECK_IN_HAZMAT_ICON = "ExpressCheckInHazmatIcon"

    // FLIGHT ROW SWITCHER
    const val FLIGHT_SWITCHER_GO_PREVIOUS_FLIGHT = "GoToPreviousFlight"
    const val FLIGHT_SWITCHER_GO_NEXT_FLIGHT = "GoToNextFlight"

    // MARKETING BANNER
    const val DESCRIPTION_MARKETING_BANNER = "MarketingBanner"

    // IN FLIGHT
    const val IN_FLIGHT_CLOSE_ICON = "CloseIcon"
    const val IN_FLIGHT_WIFI_ICON = "WifiIcon"

    // CUSTOM TEXT FIELDS
    const val CUSTOM_TEXT_FIELD = "CustomTextField"

    // Email Related
    const val EMAIL_PRIMARY_SWITCH = "EmailPrimarySwitch"

    // STATUS BADGE
    const val STATUS_BADGE_ICON = "StatusBadgeIcon"
    /**
     * These sit under the status badge heading but describe a sheet handle and generic left, right
     * and inline icons.
     */
    const val BOTTOM_SHEET_HANDLE_ICON = "BottomSheetHandleIconDesc"
    const val LEFT_ICON_DESC = "LeftIcon"
    const val RIGHT_ICON_DESC = "RightIcon"
    const val INLINE_ICON_DESC = "InlineIcon"

    // CUSTOM LIST
    const val CUSTOM_LIST_ACTION_ICON = "CustomListActionIconDesc"
}
