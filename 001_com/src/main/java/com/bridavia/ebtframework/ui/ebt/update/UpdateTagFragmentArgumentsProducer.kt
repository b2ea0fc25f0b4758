/*
 * Supplies a fragment's arguments bundle on demand and throws IllegalStateException when the
 * fragment has none, so callers never receive null.
 */
package com.bridavia.ebtframework.ui.ebt.update

import android.os.Bundle
import androidx.fragment.app.Fragment

class UpdateTagFragmentArgumentsProducer(
    private val fragment: Fragment,
) : () -> Bundle {
    override operator fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
