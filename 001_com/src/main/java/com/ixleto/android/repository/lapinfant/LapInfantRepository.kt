/*
 * Declares lap infant operations in two groups. Suspending calls add, remove or fetch infant
 * details by booking. Non-suspending calls list, add or update, and delete LapInfantModel records
 * keyed by confirmation code and passenger full name.
 */
package com.ixleto.android.repository.lapinfant

import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.models.lapinfant.LapInfantPostRequest
import com.ixleto.android.repository.base.BaseRepository

import models.checkin.lapinfants.AddLapInfantRequest
import models.checkin.lapinfants.LapInfantDetailsResponse
import models.checkin.lapinfants.LapInfantResponse
import models.checkin.lapinfants.RemoveLapInfantRequest

interface LapInfantRepository : BaseRepository {
    /**
     * The V2 add and remove calls return a nullable LapInfantResponse, so callers must handle
     * null.
     */
    suspend fun addLapInfantV2(addLapInfantRequest: AddLapInfantRequest): LapInfantResponse?
    suspend fun removeLapInfantV2(removeLapInfantRequest: RemoveLapInfantRequest): LapInfantResponse?
    suspend fun addOrRemoveLapInfant(lapInfantPostRequest: LapInfantPostRequest)
    suspend fun getLapInfantDetailsV2(confirmationCode: String, lastName: String, airport: String): LapInfantDetailsResponse?
    suspend fun getLapInfantInfo(confirmationCode: String? = null, passengerFullName: String? = null): LapInfantModel?
    fun getAllLapInfantInfo(): List<LapInfantModel>
    /**
     * previousPassengerFullName defaults to null; the Boolean result reports the outcome to the
     * caller.
     */
    fun addOrUpdateLapInfant(confirmationCode: String, previousPassengerFullName: String? = null, passengerFullName: String, lapInfantModel: LapInfantModel): Boolean
    fun deleteLapInfant(confirmationCode: String, passengerFullName: String): Boolean
    /**
     * Takes no key and returns a Boolean, unlike deleteLapInfant, which needs a confirmation code
     * and a passenger name.
     */
    fun deleteAllLapInfant(): Boolean
}
