/*
 * Composes the manual passport entry section as one lazy-list item, passing it the current
 * passengers needing manual entry and the background color.
 */
package com.ixleto.android.activities.idv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.core.network.response.IntlPassenger

internal class TimaticManualPassportEntryItem(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val passengersNeedingManualEntryState: State<List<IntlPassenger>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        activity.ManualPassportEntrySection(
            timaticPassengers = passengersNeedingManualEntryState.value,
            color = backgroundColor,
        )
    }
}
