/*
 * Serializable check-in item with a nullable type, a nullable subtype and optional boarding
 * passes.
 */
package models.checkin

import kotlinx.serialization.Serializable
import models.checkin.boardingpass.BoardingPasses

@Serializable
data class Item(
    val itemType: String?,
    val itemSubType: String?,
    val boardingPasses: BoardingPasses?
)
