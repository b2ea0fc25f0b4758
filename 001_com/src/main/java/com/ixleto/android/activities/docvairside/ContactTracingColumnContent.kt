/*
 * Renders one lazy-list item: a column on the given background that stacks the contact-tracing
 * module above the passport-verification module. Constructor arguments carry the data, and Content
 * is an extension on LazyItemScope, so it can only be called inside a lazy list item. Both State
 * values are read during composition, so a change to either recomposes the passport module.
 */
package com.ixleto.android.activities.docvairside

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.ixleto.android.activities.docvairside.view.PassportVerificationModuleView
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger

class ContactTracingColumnContent(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val currentFlightEndPoint: FlightEndPoint,
    private val passengers: List<Passenger>,
    private val contactTracingStatus: String,
    private val isAirsideDocVOfferedToAllEnabled: Boolean,
    private val isAirsideAppInstalled: State<Boolean>,
    private val isDeviceAlreadyUsed: State<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            activity.ContactTracingVerificationModuleView(
                currentFlightEndPoint,
                passengers.first().lastName,
                contactTracingStatus
            )
            PassportVerificationModuleView(
                isAirsideAppInstalled.value,
                isDeviceAlreadyUsed.value,
                activity.downloadAirsideResultLauncher
            )
        }
    }
}
