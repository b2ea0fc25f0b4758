/*
 * Holds three boolean flags that are compared and copied by value.
 */
package com.ixleto.android.activities.idv

internal data class PassportVerificationViewState(
    val hasVerifiedPassenger: Boolean,
    val isAirsideAppInstalled: Boolean,
    val isDeviceAlreadyUsed: Boolean,
)
