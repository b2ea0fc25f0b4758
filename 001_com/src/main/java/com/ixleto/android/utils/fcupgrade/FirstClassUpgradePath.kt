/*
 * Two-value enum distinguishing the PAYMENT_SUMMARY and SEAT_MAP upgrade paths.
 */
package com.ixleto.android.utils.fcupgrade

enum class FirstClassUpgradePath {
    PAYMENT_SUMMARY,

    SEAT_MAP
}
