/*
 * Chooses between an IBE web flow and the app's own screens for a cached reservation, and matches
 * a flight to one reservation segment. The two Fragment extensions read the reservation from the
 * view model's local cache and open its change or seat URL in a custom tab when the reservation is
 * IBE and the URL is present; every other case calls the fallback lambda. getFlightSlice flattens
 * the itinerary into segments and returns the first one whose flight number, carrier, airports and
 * departure time match the flight.
 */
@file:JvmName("NewReservationUtilsKt")

package com.ixleto.android.utils.reservation

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.ixleto.android.models.Flight
import com.ixleto.android.repository.reservationservice.NewReservationViewModel
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.openCustomTab

import kotlinx.coroutines.launch

import models.reservation_details.ReservationDetailsResponse

fun Fragment.launchIbeChangeReservation(confirmationCode: String, newReservationViewModel: NewReservationViewModel, useCurrentSeatMapHandling: () -> Unit) {
    // Runs in the view lifecycle scope, so it is cancelled with the fragment's view;
    // requireContext throws if the fragment is detached.
    viewLifecycleOwner.lifecycleScope.launch {
        (newReservationViewModel.getReservationFromLocalCache(confirmationCode) as? ReservationDetailsResponse)?.let { response ->
            if (response.isIBE == true) {
                val changeUrl = response.reservationURLs?.`as`?.changeURL
                // A null or empty URL sends an IBE reservation to the fallback too.
                if (!changeUrl.isNullOrEmpty()) {
                    openCustomTab(requireContext(), changeUrl)
                    return@launch
                } else {
                    useCurrentSeatMapHandling.invoke()
                }
            } else {
                useCurrentSeatMapHandling.invoke()
            }
        } ?: useCurrentSeatMapHandling.invoke()
    }
}

fun Fragment.launchIbeSeatMap(confirmationCode: String,
                              newReservationViewModel: NewReservationViewModel,
                              useCurrentSeatMapHandling: () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        (newReservationViewModel.getReservationFromLocalCache(confirmationCode) as? ReservationDetailsResponse)?.let { response ->
            if (response.isIBE == true) {
                val seatChangesURL = response.reservationURLs?.`as`?.seatChangesURL
                if (!seatChangesURL.isNullOrEmpty()) {
                    openCustomTab(requireContext(), seatChangesURL)
                    return@launch
                } else {
                    useCurrentSeatMapHandling.invoke()
                }
            } else {
                useCurrentSeatMapHandling.invoke()
            }
        } ?: useCurrentSeatMapHandling.invoke()
    }
}

fun getFlightSlice(newReservation: ReservationDetailsResponse,
                   flight: Flight
): ReservationDetailsResponse.Itinerary.ItinerarySlice.Segment? {

    // Each of the scheduled, estimated and actual departure times is reformatted with the two
    // patterns, so a segment matches when its scheduled departure equals any one of them.
    val alternateDates = listOf(
        AlaskaDateUtil.formatDate(flight.departureInfo.scheduledLocalDateTime, "EEE, MMM dd, yyyy h:mm a","yyyy-MM-dd'T'HH:mm:ss"),
        AlaskaDateUtil.formatDate(flight.departureInfo.estimatedLocalDateTime, "EEE, MMM dd, yyyy h:mm a","yyyy-MM-dd'T'HH:mm:ss"),
        AlaskaDateUtil.formatDate(flight.departureInfo.actualLocalDateTime, "EEE, MMM dd, yyyy h:mm a","yyyy-MM-dd'T'HH:mm:ss")
    )

    val segments =
        newReservation.itinerary?.itinerarySlices?.filterNotNull()?.flatMap { it.segments.orEmpty() }

    // Null segments never match; the result is null when nothing matches or the itinerary or its
    // slices are null.
    return segments?.find {
        it?.let { segment ->
            (segment.marketingFlightNumber == flight.marketedBy.flightNumber) &&
                    (segment.marketingAirlineCode == flight.marketedBy.airline.code) &&
                    (segment.arrivalAirport == flight.arrivalInfo.airport.code) &&
                    (segment.departureAirport == flight.departureInfo.airport.code) &&
                    alternateDates.contains(segment.scheduledDepartureDateTime)
        } ?: false
    }
}
