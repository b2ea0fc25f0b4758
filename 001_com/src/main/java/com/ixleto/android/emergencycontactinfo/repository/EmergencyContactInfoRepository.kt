/*
 * Contract for saving emergency contact information, returning a flow whose NetworkResult<Unit>
 * values report loading state and final outcome.
 */
package com.ixleto.android.emergencycontactinfo.repository

import com.ixleto.android.emergencycontactinfo.data.SaveEmergencyContactInfoRequestBody
import com.ixleto.android.utils.NetworkResult
import kotlinx.coroutines.flow.Flow

interface EmergencyContactInfoRepository {
    fun saveEmergencyContactInformation(saveEmergencyContactInfoRequestBody: SaveEmergencyContactInfoRequestBody): Flow<NetworkResult<Unit>>
}
