/*
 * Holds hours, minutes and countdown form, defaulting to zero and NONE.
 */
package com.ixleto.android.viewmodel.securityline

data class SecurityLineCountDownValue(
    val hourValue: Int = 0,
    val minutesValue: Int = 0,
    val securityLineCountDownState: SecurityLineCountDownState = SecurityLineCountDownState.NONE
)
