/*
 * Groups JWT bags by passenger name and returns one eligibility response per passenger, listing
 * that passenger's bags.
 */
package com.ixleto.android.utils.ebt

import com.bridavia.ebtframework.EligibleCallback
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse

class EBTEligibleCallback(val destination: String, val bags: List<EBTJwt>) : EligibleCallback {
    override fun eligible(): List<EligibleResponse> {
        // Bags sharing a name land in one list; the map keeps insertion order, so passengers
        // follow their first appearance in bags.
        val passengers = mutableMapOf<String, MutableList<EBTJwt>>()
        for (bag in bags) {
            if(passengers[bag.passengerName] == null) passengers[bag.passengerName] = mutableListOf()
            passengers[bag.passengerName]?.add(bag)
        }

        return passengers.map { passenger ->
            EligibleResponse(passenger.key, passenger.value.map {
                // Each Bag carries one JWT; for destination SEA and number 123, the labels read
                // "Flight to SEA" and "Bag tag 123".
                Bag("Flight to $destination", "Bag tag ${it.bridaViaNumber}",
                    listOf(it.jwt), null
                )
            }, null, 0)
        }
    }
}
