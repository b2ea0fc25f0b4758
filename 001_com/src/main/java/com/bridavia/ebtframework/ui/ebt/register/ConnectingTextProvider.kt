/*
 * Supplies the connecting string resource for every text state, whichever state it is given.
 */
package com.bridavia.ebtframework.ui.ebt.register

import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.ui.ebt.TextStates

internal object ConnectingTextProvider : (TextStates) -> Int {
    override fun invoke(textState: TextStates): Int = R.string.bridavia_register_connecting
}
