/*
 * Maps every text state to the connecting string resource; the argument is never read.
 */
package com.bridavia.ebtframework.ui.ebt.image

import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.ui.ebt.TextStates

internal object ConnectingTextValue : Function1<TextStates, Int?> {
    override fun invoke(textState: TextStates): Int = R.string.bridavia_update_image_connecting
}
