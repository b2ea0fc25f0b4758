/*
 * Lists seven badge kinds, and declaration order sets their ordinals from ON_TIME at 0 to REFRESH
 * at 6.
 */
package com.ixleto.android.views.newhomescreen.nfm

enum class NfmBadgeType {
    ON_TIME,
    DELAYED,
    CANCELED,
    BOARDING,
    IN_FLIGHT,
    SCHEDULED,
    REFRESH
}
