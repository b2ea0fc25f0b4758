package com.ixleto.android.core.network.response

/**
 * The type of a Timatic rule set: its code (one of [RuleSetTypeEnum], e.g. "REQVIS") and its name.
 */
data class RuleSetType(
    val code: String,
    val name: String
)
