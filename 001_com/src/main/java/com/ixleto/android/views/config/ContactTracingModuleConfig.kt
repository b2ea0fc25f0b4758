/*
 * Bundles call-to-action text, a status description and a StatusBadgeConfig; none has a default,
 * so all three are required.
 */
package com.ixleto.android.views.config

import com.ixleto.android.utils.compose.config.StatusBadgeConfig

data class ContactTracingModuleConfig(
    val ctaString: String,
    val statusDescription: String,
    val statusBadgeConfig: StatusBadgeConfig
)
