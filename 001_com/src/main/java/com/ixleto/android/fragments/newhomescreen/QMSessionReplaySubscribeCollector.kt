/*
 * A singleton collector that logs the loading, success or failure state of a QM Session Replay
 * subscribe flow under the home fragment's log tag. It changes no other state.
 */
package com.ixleto.android.fragments.newhomescreen

import android.util.Log
import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector

object QMSessionReplaySubscribeCollector : FlowCollector<State<*>> {
    override suspend fun emit(value: State<*>) {
        when(value) {
            State.LoadingState -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to QM Session Replay is loading")
            }
            is State.DataState<*> -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to QM Session Replay is successful")
            }
            is State.ErrorState -> {
                Log.d(NewHomeFragment.LOG_TAG, "Subscribe to QM Session Replay is failed")
            }
        }
    }

}
