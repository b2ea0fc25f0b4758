package com.ixleto.android.views.config

import com.ixleto.android.utils.compose.config.StatusBadgeConfig

/**
 * Pairs a badge config with statusDescId; neither field has a default.
 */
data class PassportVerificationStatus(
    val statusBadgeConfig: StatusBadgeConfig,
    val statusDescId: Int
)
