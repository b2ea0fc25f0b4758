package com.ixleto.android.utils.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Collects [flow] with [collector] while the activity is at least started.
 */
fun <T> AppCompatActivity.collectState(
    flow: StateFlow<T>,
    collector: (T) -> Unit
) {
    this.lifecycleScope.launch {
        // Collection stops below STARTED and restarts on return. Because a StateFlow replays its
        // current value, the collector sees the latest value again after each restart.
        this@collectState.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect{
                collector(it)
            }
        }
    }
}

/**
 * Collects [flow] with [collector] while the activity is at least in [repeatOnLifecycle],
 * optionally skipping the current value.
 */
fun <T> AppCompatActivity.collectState(
    flow: StateFlow<T>,
    collector: (T) -> Unit,
    skipInitialValue: Boolean,
    repeatOnLifecycle: Lifecycle.State
) {
    this.lifecycleScope.launch {
        this@collectState.repeatOnLifecycle(repeatOnLifecycle) {
            // The drop runs again on every restart, so the value that is current at each restart
            // is skipped, not only the first one.
            flow.drop(if (skipInitialValue) 1 else 0).collect {
                collector(it)
            }
        }
    }
}
