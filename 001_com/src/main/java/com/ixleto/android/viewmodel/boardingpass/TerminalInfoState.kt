/*
 * Holds a terminal value and a flag for whether to show it.
 */
package com.ixleto.android.viewmodel.boardingpass

data class TerminalInfoState(
    val terminal: String,
    val showTerminal: Boolean,
)
