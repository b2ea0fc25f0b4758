/*
 * Returns the connecting string resource for every TextStates value; the nullable return is never
 * actually null.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.ui.ebt.TextStates

object UpdateFirmwareFragmentTextValues :(TextStates) -> Int? {
    override fun invoke(textState: TextStates): Int? {
        return R.string.bridavia_update_firmware_connecting
    }
}
