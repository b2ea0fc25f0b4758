/*
 * Builds the lazy list for the international travel document screen as a function applied to a
 * LazyListScope. It emits three sections in order: a contact tracing header item, one verification
 * row per passenger, and a final manual passport entry item. Each passenger row picks a badge from
 * that passenger's document status in the current segment. It falls back to the unknown badge when
 * no segment is loaded or departure is outside the 72-hour window.
 */
package com.ixleto.android.activities.docvairside

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.activities.docvairside.view.PassengerDocVerificationView
import com.ixleto.android.models.FlightEndPoint
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.docverification.DocVerificationStatus
import com.ixleto.android.models.docverification.PassengerSegment
import com.ixleto.android.models.passport.PassportVerificationState
import com.ixleto.android.utils.compose.configobject.VerificationBadge

import java.util.Locale

internal class SetInternationalTravelDocScreenContent(
    private val passengers: List<Passenger>,
    private val backgroundColor: Color,
    private val activity: InternationalTravelDocsActivity,
    private val currentFlightEndPoint: FlightEndPoint,
    private val contactTracingStatus: String,
    private val isAirsideDocVOfferedToAllEnabled: Boolean,
    private val isAirsideAppInstalled: State<Boolean>,
    private val isDeviceAlreadyUsed: State<Boolean>,
    private val passengerSegment: State<PassengerSegment?>,
    private val confirmationCode: String,
    private val passportVerificationState: State<PassportVerificationState>
) : Function1<LazyListScope, Unit> {

    override operator fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            with(ContactTracingColumnContent(
                activity = activity,
                backgroundColor = backgroundColor,
                currentFlightEndPoint = currentFlightEndPoint,
                passengers = passengers,
                contactTracingStatus = contactTracingStatus,
                isAirsideDocVOfferedToAllEnabled = isAirsideDocVOfferedToAllEnabled,
                isAirsideAppInstalled = isAirsideAppInstalled,
                isDeviceAlreadyUsed = isDeviceAlreadyUsed
            )) { Content() }
        }

        // Rows are indexed by position, so each passenger is fetched by index from the same list.
        lazyColumn.itemsIndexed(passengers) { index, _ ->
            val passenger = passengers[index]
            // A null segment means statuses are not available yet, so the row shows the unknown
            // badge.
            val statusConfig = passengerSegment.value.let { passengerSegmentState ->
                if (passengerSegmentState != null) {
                    // Each passenger must have a status entry whose nameRefNumber equals its
                    // passengerId, because first throws NoSuchElementException when none matches.
                    val passengerDocumentStatus = passengerSegmentState.passengerDocumentStatus.first {
                        it.nameRefNumber == passenger.passengerId
                    }
                    // Both sides are lowercased, so a status in capitals still matches the
                    // lowercased text of the matching DocVerificationStatus. Unknown and any
                    // unrecognised text both give the unknown badge.
                    when (passengerDocumentStatus.documentStatus.lowercase(Locale.getDefault())) {
                        DocVerificationStatus.VerifyAtAirport.toString().lowercase(Locale.getDefault()) -> VerificationBadge.verifyAtAirportBadgeConfig
                        DocVerificationStatus.Incomplete.toString().lowercase(Locale.getDefault()) -> VerificationBadge.incompleteBadgeConfig
                        DocVerificationStatus.Verified.toString().lowercase(Locale.getDefault()) -> VerificationBadge.doneBadgeConfig
                        DocVerificationStatus.Unknown.toString().lowercase(Locale.getDefault()) -> VerificationBadge.unknownBadgeConfig
                        else -> VerificationBadge.unknownBadgeConfig
                    }
                } else {
                    VerificationBadge.unknownBadgeConfig
                }
            }

            val isDepartureOutside72Hours =
                activity.docVerificationViewModel.isDepartureOutside72Hours(currentFlightEndPoint)

            // Outside the 72-hour window the segment status is ignored, so even a Verified
            // passenger shows the unknown badge.
            val badgeConfig = if (isDepartureOutside72Hours)
                VerificationBadge.unknownBadgeConfig
            else
                statusConfig

            // Each row gets its own click action, built from this row's passenger plus the shared
            // confirmation code and flight endpoint.
            val passengerVerificationAction = AddDocumentClick(
                activity, passenger, confirmationCode, currentFlightEndPoint
            )
            // isDeviceAlreadyUsed is passed as isIxrerexEligible. Reading the State values here
            // makes the row recompose when they change.
            PassengerDocVerificationView(
                statusBadgeConfig = badgeConfig,
                isIxrerexEligible = isDeviceAlreadyUsed.value,
                isAirsideAppInstalled = isAirsideAppInstalled.value,
                passenger = passenger,
                onAddClick = passengerVerificationAction
            )
        }

        // The manual passport entry item always comes last, after every passenger row.
        lazyColumn.item {
            with(ManualPassportEntryItem(activity, backgroundColor, passportVerificationState)) { Content() }
        }
    }
}
