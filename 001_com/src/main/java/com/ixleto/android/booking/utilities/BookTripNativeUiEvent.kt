/*
 * Defines every event the native Book-a-Trip screen can emit, as one sealed interface.
 * Payload-free actions are singleton objects, and actions that carry data are data classes.
 * Because the interface is sealed, a `when` over it can be exhaustive, so adding a subtype forces
 * each exhaustive `when` to handle it.
 */
package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.models.AgeInfo
import com.ixleto.android.booking.models.CityField
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.proxies.CityOption
import com.ixleto.android.models.state.Result

import java.time.LocalDate

/**
 * Events for the native Book-a-Trip screen.
 */
sealed interface BookTripNativeUiEvent {
    /**
     * As an object, every dispatch of this event is the same instance and carries nothing, so
     * repeated dispatches cannot be told apart.
     */
    object Initialize : BookTripNativeUiEvent

    /**
     * Data-class equality means two resumes with the same flag compare equal.
     */
    data class LifecycleResumed(val isSignedIn: Boolean) : BookTripNativeUiEvent

    /**
     * The star-projected Result hides its type arguments, so a reader gets values only as their
     * upper bounds; null is also accepted.
     */
    data class AuthResultUpdated(
        val result: Result<*, *>?,
    ) : BookTripNativeUiEvent

    // ── Itinerary structure ──────────────────────────────────────────────────
    data class TripTypeSelected(val tripType: TripType) : BookTripNativeUiEvent
    object RoundTripSwapped : BookTripNativeUiEvent
    object OneWaySwapped : BookTripNativeUiEvent
    /** Swap on the multi-city leg at [index]. */
    data class MultiCitySwapped(val index: Int) : BookTripNativeUiEvent
    /**
     * Nothing here checks index against the number of legs or rejects negative values.
     */
    data class MultiCityLegRemoved(val index: Int) : BookTripNativeUiEvent
    object MultiCityLegAdded : BookTripNativeUiEvent

    // ── City sheet ───────────────────────────────────────────────────────────
    data class CitySheetOpened(val field: CityField) : BookTripNativeUiEvent
    object CitySheetDismissed : BookTripNativeUiEvent
    data class CitySelected(val option: CityOption) : BookTripNativeUiEvent
    /**
     * The query is passed unfiltered and may be empty.
     */
    data class CityQueryChanged(val query: String) : BookTripNativeUiEvent

    // ── Traveler sheet ───────────────────────────────────────────────────────
    object TravelerSheetOpened : BookTripNativeUiEvent
    object TravelerSheetDismissed : BookTripNativeUiEvent
    /**
     * Shares its payload type with PendingTravelerCountsChanged, so only the event type separates
     * the two.
     */
    data class TravelerSheetApplied(val counts: TravelersCounts) : BookTripNativeUiEvent
    data class PendingTravelerCountsChanged(val counts: TravelersCounts) : BookTripNativeUiEvent

    // ── Discount ──────────────────────────────────────────────────────────────
    data class DiscountExpandedChanged(val expanded: Boolean) : BookTripNativeUiEvent
    data class DiscountCodeChanged(val value: String) : BookTripNativeUiEvent
    object DiscountAlertDismissed : BookTripNativeUiEvent
    /**
     * Pairs the toggle with a sign-in flag so one event carries both.
     */
    data class UsePointsToggled(val enabled: Boolean, val isSignedIn: Boolean) : BookTripNativeUiEvent
    data class AgeInfoSelected(val info: AgeInfo) : BookTripNativeUiEvent
    object AgeInfoDismissed : BookTripNativeUiEvent

    // ── Upgrade section ───────────────────────────────────────────────────────
    data class UpgradeExpandedChanged(val expanded: Boolean) : BookTripNativeUiEvent
    data class UpgradeSelected(val value: UpgradeType) : BookTripNativeUiEvent
    data class FlexibleDatesChanged(val value: Boolean) : BookTripNativeUiEvent

    // ── Date picker ──────────────────────────────────────────────────────────
    data class DatePickerOpened(
        val mode: DatePickerMode,
        val activeLegIndex: Int?,
    ) : BookTripNativeUiEvent
    object DatePickerDismissed : BookTripNativeUiEvent
    /**
     * Either bound may be null, and nothing enforces start not after end.
     */
    data class DatesSelected(val start: LocalDate?, val end: LocalDate?) : BookTripNativeUiEvent

    // ── Submit ────────────────────────────────────────────────────────────────
    object SubmitClicked : BookTripNativeUiEvent
    object ValidationAlertDismissed : BookTripNativeUiEvent
}
