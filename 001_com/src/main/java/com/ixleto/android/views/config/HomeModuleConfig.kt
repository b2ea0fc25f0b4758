/*
 * Groups three required feature flags into a value that cannot be changed once built.
 */
package com.ixleto.android.views.config

data class HomeModuleConfig(
    val isNfmEnabled: Boolean,
    val isDocVerificationEnabled: Boolean,
    val isAirsideDocVOfferedToAllEnabled: Boolean
)
