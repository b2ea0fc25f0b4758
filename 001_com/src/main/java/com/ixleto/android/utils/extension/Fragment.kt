/*
 * Extension helpers that collect flows tied to a lifecycle. Each one launches a coroutine in a
 * lifecycle scope and wraps collection in repeatOnLifecycle, so collection stops when the owner
 * drops below the given state and restarts when it comes back.
 */
package com.ixleto.android.utils.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

fun <T> Fragment.collectState(
    flow: StateFlow<T>,
    collector: (T) -> Unit,
    skipInitialValue: Boolean,
    repeatOnLifecycle: Lifecycle.State
) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(repeatOnLifecycle) {
            // Each restart collects again from the current value, so dropping one element skips
            // that value and only later changes reach the collector.
            flow.drop(if (skipInitialValue) 1 else 0).collect { collector(it) }
        }
    }
}

fun <T> Fragment.collectState(
    flow: SharedFlow<T>,
    collector: (T) -> Unit,
    repeatOnLifecycle: Lifecycle.State
) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(repeatOnLifecycle) {
            flow.collect { collector(it) }
        }
    }
}

/**
 * This uses the receiver's own lifecycle rather than a fragment's view lifecycle, and always runs
 * while RESUMED.
 */
fun <T> LifecycleOwner.collectFlow(
    flow: Flow<T>,
    collector: (T) -> Unit
) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { collector(it) }
        }
    }
}
