/*
 * Suspending post of one passenger's travel documents, by confirmation code and passenger name
 * number.
 */
package interfaces

import models.travelDocuments.TravelDocumentsRequest

interface TravelDocumentsService {
    suspend fun postTravelDocumentsRequest(
        confirmationCode: String,
        passengerNameNumber: String,
        travelDocumentsRequest: TravelDocumentsRequest
    )
}
