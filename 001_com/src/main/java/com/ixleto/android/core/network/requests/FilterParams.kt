/*
 * Pairs a departure airport code with the ValidateDocPassenger entries it applies to.
 */
package com.ixleto.android.core.network.requests

data class FilterParams(val departureAirportCode : String,
                        val passengers : List<ValidateDocPassenger>)
