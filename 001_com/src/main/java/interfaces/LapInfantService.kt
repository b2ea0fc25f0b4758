/*
 * Declares adding, reading and removing lap infants, each as a suspending call with its own
 * request type and a nullable response. Add and remove share the LapInfantResponse type.
 */
package interfaces

import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsRequest
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse
import models.checkin.lapinfants.RemoveLapInfantRequest

interface LapInfantService {
    suspend fun addLapInfant(addLapInfantRequest: AddLapInfantRequest): LapInfantResponse?
    suspend fun getLapInfantDetails(
        lapInfantDetailsRequest: LapInfantDetailsRequest
    ): LapInfantDetailsResponse?
    suspend fun removeLapInfant(removeLapInfantRequest: RemoveLapInfantRequest): LapInfantResponse?
}
