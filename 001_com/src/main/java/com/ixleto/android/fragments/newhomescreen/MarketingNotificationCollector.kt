/*
 * Logs each state of a marketing notification subscription flow. Only on success does it record in
 * the fragment's preferences that deals and promotions are enabled. Loading and error states are
 * logged and nothing more.
 */
package com.ixleto.android.fragments.newhomescreen

import android.util.Log
import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector

class MarketingNotificationCollector(
    private val fragment: NewHomeFragment
) : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when(value) {
            State.LoadingState -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to marketing notification is loading")
            }
            is State.DataState<*> -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to marketing notification is successful")
                // Nothing here resets this flag to false, so an error after an earlier success
                // leaves it true.
                fragment.preferences.edit().putBoolean("deals_and_promotions_enabled", true).apply()
            }
            is State.ErrorState -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to marketing notification is failed")
            }
        }
    }
}
