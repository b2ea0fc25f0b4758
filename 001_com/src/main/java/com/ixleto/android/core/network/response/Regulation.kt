/*
 * One regulation: its code, name, evaluation result string and texts.
 */
package com.ixleto.android.core.network.response

data class Regulation(
    val code: String,
    val name: String,
    val regulationEvaluationResult: String,
    val texts: List<RegulationText>
)
