/*
 * Holds the whole state of the trip booking screen as one immutable value, so a screen can draw
 * from it and each change produces a new instance through the data class copy. Every field is a
 * val with a default, so the no-argument constructor gives a complete starting state: a round trip
 * with no dates, blank one-way and round-trip legs, no multi-city legs, zero-default traveler
 * counts and idle discount validation. Trip details, their field errors, sheet visibility, city
 * search progress, nearby airport lookup, alert text and labels all live side by side here.
 */
package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.controls.DatePickerMode
import com.ixleto.android.booking.models.AgeInfo
import com.ixleto.android.booking.models.CityField
import com.ixleto.android.booking.models.DiscountValidationState
import com.ixleto.android.booking.models.FieldErrors
import com.ixleto.android.booking.models.FlightLeg
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.proxies.CityOption
import java.time.LocalDate

/**
 * Each trip type has its own leg and error fields, so setting tripType alone changes none of the
 * stored data for the others. Traveler counts and the points flag each have a second pending field
 * beside the value used for the summary. The flag pairs nearbyAirportInFlight and
 * nearbyAirportResolved, and citySearchInFlight with citySearchError, are separate booleans, so no
 * single field says whether a lookup is done.
 */
data class BookTripNativeUiState(
    val initialized: Boolean = false,
    val tripType: TripType = TripType.RoundTrip,
    val datePickerMode: DatePickerMode = DatePickerMode.RoundTrip,
    val showDatePickerSheet: Boolean = false,
    val activeLegIndex: Int? = null,
    val travelerCounts: TravelersCounts = TravelersCounts(),
    val pendingTravelers: TravelersCounts = TravelersCounts(),
    val showTravelerSheet: Boolean = false,
    val ageInfoSheet: AgeInfo? = null,
    val usePoints: Boolean = false,
    val pendingUsePoints: Boolean = false,
    val discountExpanded: Boolean = false,
    val upgradeExpanded: Boolean = false,
    val discountCode: String = "",
    val selectedUpgrade: UpgradeType = UpgradeType.None,
    val upgradeOptions: List<UpgradeType> = emptyList(),
    val departDate: LocalDate? = null,
    val returnDate: LocalDate? = null,
    val flexibleDates: Boolean = false,
    val roundTripLeg: FlightLeg = FlightLeg("", "", "", "", "", "", null),
    val oneWayLeg: FlightLeg = FlightLeg("", "", "", "", "", "", null),
    val multiCityLegs: List<FlightLeg> = listOf(),
    val roundTripErrors: FieldErrors = FieldErrors(),
    val oneWayErrors: FieldErrors = FieldErrors(),
    val roundTripDatesError: String? = null,
    val oneWayDateError: String? = null,
    val multiCityErrors: List<FieldErrors> = listOf(),
    val travelersInlineError: String? = null,
    val upgradeInlineError: String? = null,
    val travelersSummary: String = "",
    val citySheetField: CityField? = null,
    val citySearchQuery: String = "",
    val citySearchResults: List<CityOption> = emptyList(),
    val citySearchError: String? = null,
    val citySearchInFlight: Boolean = false,
    val nearbyAirport: CityOption? = null,
    val nearbyAirportResolved: Boolean = false,
    val nearbyAirportInFlight: Boolean = false,
    val recentCitySelections: List<CityOption> = emptyList(),
    val showValidationAlert: Boolean = false,
    val validationAlertMessage: String = "",
    val discountValidationState: DiscountValidationState = DiscountValidationState.Idle,
    val showDiscountAlert: Boolean = false,
    val discountAlertTitle: String = "",
    val discountAlertMessage: String = "",
    val labels: BookTripNativeLabels = BookTripNativeLabels()
)
