/*
 * Starts three concurrent collectors on the scope that keep the home fragment's next-flight
 * display in step with its view model's flows.
 */
package com.ixleto.android.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.observeNfm(homeFragment: HomeFragment){

    // A collect call suspends until its flow completes, so each flow gets its own launch to be
    // observed in parallel.
    launch {
        homeFragment.nextFlightViewModel.stateFlightBoardingStatus.collect { state ->
            homeFragment.refreshNFMUi()
        }
    }

    launch {
        homeFragment.nextFlightViewModel.upcomingFlight.collect { flight ->
            flight?.let { homeFragment.syncSecurityLineAppointmentDetailsFromApi(it) }
            homeFragment.refreshNFMUi(flight)
        }
    }

    launch {
        homeFragment.nextFlightViewModel.upcomingFlightHasChanged.collect { hasChanged ->
            homeFragment.resetTrackingsIfUpcomingFlight(hasChanged)
        }
    }

}
