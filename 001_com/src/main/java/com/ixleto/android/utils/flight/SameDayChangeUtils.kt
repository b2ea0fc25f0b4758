package com.ixleto.android.utils.flight

import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight

class SameDayChangeUtils(val featureManager: FeatureManager) {

    /**
     * Builds params for the legacy change flight API: the joined flight numbers, the route and the
     * compare keys of flights that are eligible for same day change.
     * @return Empty values when eligibility is fetched elsewhere or no flights are given
     */
    fun buildLegacyChangeFlightAvailableParam(eligibleFlights: List<Flight>): Triple<String, String, List<String>> {
        // With the eligibility flag on, this returns the same empty result as for an empty list,
        // so callers cannot tell the two apart.
        if (featureManager.isSameDayChangesGetEligibilityEnabled()) return Triple("", "", emptyList())
        if (eligibleFlights.isEmpty()) return Triple("", "", emptyList())

        val compareKeyList = mutableListOf<String?>()
        val sbRoutes: String = buildSbRoutes(eligibleFlights)
        // Uses the operating carrier's flight numbers, e.g. flights 100 and 200 give "100-200".
        val sbCarrierCodes = buildString {
            for (i in 0 until eligibleFlights.size) {
                if (i != 0) append("-")
                append(eligibleFlights[i].operatedBy.flightNumber)
            }
        }

        eligibleFlights.forEach { flight ->
            compareKeyList.add(flight.compareKey)
        }

        // Flights without a compare key are dropped, so this list can be shorter than the flight
        // list.
        return Triple(sbCarrierCodes, sbRoutes, compareKeyList.filterNotNull().toList())
    }

    /**
     * Assumes connected legs: SEA-HNL then HNL-OGG gives "SEA-HNL-OGG", and only the first leg's
     * departure airport is written.
     */
    private fun buildSbRoutes(eligibleFlights: List<Flight>): String {
        return buildString {
            for (i in eligibleFlights.indices) {
                if (i == 0) {
                    append(eligibleFlights[i].departureInfo.airport.code)
                    append("-")
                    append(eligibleFlights[i].arrivalInfo.airport.code)
                } else {
                    append("-")
                    append(eligibleFlights[i].arrivalInfo.airport.code)
                }
            }
        }
    }
}
