/*
 * Converts API passengers to app passengers in list order, copying identity and travel-document
 * fields and rebuilding nested loyalty and SSR info as new app objects when present.
 */
package com.ixleto.android.models.mapper

import models.reservation.Passenger

fun List<Passenger>.toPassengers(): List<com.ixleto.android.models.Passenger> =
    map {
        com.ixleto.android.models.Passenger().apply {
            passengerId = it.passengerId
            firstName = it.firstName
            lastName = it.lastName
            fullName = it.fullName
            ticketNumber = it.ticketNumber
            knownTravelerNumber = it.knownTravelerNumber
            redressNumber = it.redressNumber
            isExitRowEligible = it.isExitRowEligible ?: false
            ssrCodes = it.ssrCodes
            // Lap-infant status is derived from presence alone: any non-null lapInfant object
            // marks the passenger as carrying a lap infant, whatever its contents.
            isLapInfant = it.lapInfant != null
            // A null loyaltyInfo stays null; otherwise a new LoyaltyInfo is built, with its
            // airline left null when the API loyalty record has none.
            loyaltyInfo = it.loyaltyInfo?.let { loyalty ->
                com.ixleto.android.models.LoyaltyInfo().apply {
                    airline = loyalty.airline?.let { api ->
                        com.ixleto.android.models.Airline().apply {
                            code = api.code
                            name = api.name
                        }
                    }
                    number = loyalty.number
                    programName = loyalty.programName
                    tierStatus = loyalty.tierStatus
                    tierStatusCode = loyalty.tierStatusCode
                    oneWorldTierStatus = loyalty.oneWorldTierStatus
                }
            }
            loyaltyDisplayFormat = it.loyaltyDisplayFormat
            ssrInfo = it.ssrInfo?.let { ssr ->
                com.ixleto.android.models.ssr.SsrInfo().apply {
                    // The API's plural descriptions field feeds the singular description property.
                    description = ssr.descriptions
                    canEditSsrs = ssr.canEditSsrs
                    requiresAssistance = ssr.requiresAssistance
                    showWheelchairForm = ssr.showWheelchairForm
                }
            }

        }
    }
