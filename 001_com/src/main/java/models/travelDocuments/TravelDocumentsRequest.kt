/*
 * Serializable request with two optional traveler numbers, each set to null when absent from
 * decoded input.
 */
package models.travelDocuments

import kotlinx.serialization.Serializable

@Serializable
public data class TravelDocumentsRequest(
    public val knownTravelerNumber: String? = null,
    public val redressNumber: String? = null
)
