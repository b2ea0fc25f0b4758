/*
 * Contract for the remote EBT operations. preflight takes the protocol version as an Int.
 * register, update and clear take it as a String together with device type and VerifyData, and
 * each returns UpdateData. Each of these three has a confirm call that also takes a labelId and
 * returns nothing.
 */
package com.bridavia.ebtlibrary.data.datasource

import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest

interface EbtDataSource {
    suspend fun preflight(clientInfo: ClientInfo, protocolVersion: Int): PreflightData

    suspend fun register(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        ebtRequest: EbtRequest
    ): UpdateData

    suspend fun update(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        email: String,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData

    suspend fun clear(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        email: String,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData

    /**
     * Like register, this takes an EbtRequest. confirmUpdate and confirmClear drop email and
     * labelData and keep only verifyData and labelId.
     */
    suspend fun confirmRegister(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        ebtRequest: EbtRequest,
        labelId: String
    )

    suspend fun confirmUpdate(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        labelId: String
    )

    suspend fun confirmClear(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        labelId: String
    )
}
