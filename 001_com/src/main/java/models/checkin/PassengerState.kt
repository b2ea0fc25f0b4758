/*
 * Serializable check-in summary: two completion flags and passengers, read from JSON key
 * passengerStateList.
 */
package models.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PassengerState(
  val allCompleted: Boolean,
  val atLeastOneCompleted: Boolean,
  @SerialName("passengerStateList")
  val passengers: List<Passenger>,
)
