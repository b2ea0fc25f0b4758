package com.ixleto.android.views.config

import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Pairs a badge config with textResId; neither field has a default.
 */
data class PassportVerificationStatus(
    val badgeConfig: StatusBadgeConfig,
    val textResId: Int
)
