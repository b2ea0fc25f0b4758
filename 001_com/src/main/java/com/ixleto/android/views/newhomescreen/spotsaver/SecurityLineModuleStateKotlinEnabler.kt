/*
 * Forwards each non-null security line module state from the view model to a callback, but only
 * while the fragment is at least started.
 */
package com.ixleto.android.views.newhomescreen.spotsaver

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.fragments.FlightFragment
import com.ixleto.android.models.security_line.SecurityLineModuleState
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel
import kotlinx.coroutines.launch

fun FlightFragment.collectSecurityLineModuleSate(
    clearSecurityLineViewModel: ClearSecurityLineViewModel,
    onClearSecurityLineState: (SecurityLineModuleState) -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // This repeats on the fragment's own lifecycle, inside a coroutine tied to the view
        // lifecycle, so collection restarts on each start and is cancelled on each stop.
        this@collectSecurityLineModuleSate.repeatOnLifecycle(Lifecycle.State.STARTED) {
            clearSecurityLineViewModel.securityLineModuleState.collect { state ->
                state?.let { onClearSecurityLineState(it) }
            }
        }
    }
}
