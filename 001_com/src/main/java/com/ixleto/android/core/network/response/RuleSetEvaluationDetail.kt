/*
 * Groups regulations under a rule set type with its evaluation result string.
 */
package com.ixleto.android.core.network.response

data class RuleSetEvaluationDetail(
    val ruleSetType: RuleSetType,
    val ruleSetEvaluationResult: String,
    val regulations: List<Regulation>
)
