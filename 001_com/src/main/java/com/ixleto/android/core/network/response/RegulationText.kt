package com.ixleto.android.core.network.response

/**
 * One text of a Timatic regulation (HTML).
 */
data class RegulationText(
    val text: String
)
