/*
 * Lists the refer-out results getReferOut can return, each carrying the button type to show, or
 * none; verbiage is null for every entry.
 */
package com.ixleto.android.utils.flight

import com.ixleto.android.views.flightcard.HawaiianButtonType

/**
 * Refer-Out indicates the Hawaiian flight eligibility to perform actions
 */
enum class HawaiianReferOut (val buttonType: HawaiianButtonType? = null, val verbiage: Int? = null){
    NONE(null, null),
    MANAGE_ONLY(HawaiianButtonType.MANAGE_TRIP),
    MANAGE_WITH_SEATS_OUTSIDE_24_HRS(HawaiianButtonType.MANAGE_TRIP),
    CHECK_IN_WITHIN_24_HRS(HawaiianButtonType.CHECK_IN),
    MANAGE_WITH_SEATS(HawaiianButtonType.MANAGE_TRIP)
}
