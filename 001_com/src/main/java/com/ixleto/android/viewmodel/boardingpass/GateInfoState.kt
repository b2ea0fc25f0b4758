/*
 * Pairs a gate string with a flag saying whether to show it.
 */
package com.ixleto.android.viewmodel.boardingpass

data class GateInfoState(
    val gate: String,
    val showGate: Boolean
)
