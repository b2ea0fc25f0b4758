/*
 * Serializable holder for the passes and multiPasses lists.
 */
package models.checkin.boardingpass

import kotlinx.serialization.Serializable

/**
 * Absent keys decode as empty lists.
 */
@Serializable
data class BoardingPasses(
        val passes: List<BoardingPass>? = emptyList(),
        val multiPasses: List<MultiPass>? = emptyList()
)
