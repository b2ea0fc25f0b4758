/*
 * Names the display forms a security line countdown can take.
 */
package com.ixleto.android.viewmodel.securityline

enum class SecurityLineCountDownState {
    MINUTES_ONLY,
    HOUR_ONLY,
    MINUTES_AND_HOUR,
    NOW,
    NONE
}
