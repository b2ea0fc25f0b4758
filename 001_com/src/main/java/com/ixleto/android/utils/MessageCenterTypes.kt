/*
 * Type strings compared against a message's messageType.
 */
package com.ixleto.android.utils

object MessageCenterTypes {
    const val FOOD = "food"
    const val FLIGHT_EVENT = "flightEvent"
    const val VOLSOL = "volsol"
    const val LOBBY_PAY_FOR_BAGS = "lobbyPayForBags"
}
