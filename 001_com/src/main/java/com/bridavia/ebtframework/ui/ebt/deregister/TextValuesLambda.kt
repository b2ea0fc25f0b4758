/*
 * Maps every TextStates value to the same deregister-connecting string resource, ignoring the
 * argument.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.ui.ebt.TextStates

object TextValuesLambda : Function1<TextStates, Int?> {
    override fun invoke(state: TextStates): Int? {
        return R.string.bridavia_deregister_connecting
    }
}
