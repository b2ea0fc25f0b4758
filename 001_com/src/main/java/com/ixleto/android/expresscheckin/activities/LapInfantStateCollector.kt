/*
 * A FlowCollector of lap infant detail states that ignores every value it receives.
 */
package com.ixleto.android.expresscheckin.activities

import com.ixleto.android.models.network.State
import kotlinx.coroutines.flow.FlowCollector
import models.checkin.lapinfants.LapInfantDetailsResponse

private object LapInfantStateCollector : FlowCollector<State<LapInfantDetailsResponse>> {
    /**
     * Collecting with this object only drains the flow; no state reaches the UI.
     */
    override suspend fun emit(value: State<LapInfantDetailsResponse>) = Unit
}
