/*
 * Bundles check-in visibility, an optional security line state that defaults to null, and a
 * required timezone region name.
 */
package com.ixleto.android.views.newhomescreen.nfm

import com.ixleto.android.models.security_line.SecurityLineModuleState

data class NfmActionButtonParams(
    val isCheckInVisible: Boolean,
    val securityLineModuleState: SecurityLineModuleState? = null,
    val timezoneRegionName: String,
)
