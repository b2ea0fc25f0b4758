package com.ixleto.android.views.flightcard

/**
 * Interface for handling Hawaiian airline link interactions.
 * Provides type-safe methods for launching different Hawaiian web app URLs.
 */
interface HawaiianLinkHandler {
    /** Launches the Hawaiian select seats page */
    fun launchSelectSeats()

    /** Launches the Hawaiian check-in page */
    fun launchCheckIn()

    /** Launches the Hawaiian manage trip page */
    fun launchManageTrip()
}
