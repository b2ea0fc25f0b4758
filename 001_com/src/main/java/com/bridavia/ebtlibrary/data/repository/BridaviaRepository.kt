package com.bridavia.ebtlibrary.data.repository

import android.content.pm.PackageManager
import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.ProtocolDescription
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.User
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest

/**
 * App repository interface
 */
interface BridaviaRepository {
    @get:Throws(BridaviaException::class)
    val user: User?
    /**
     * Log in to user account
     */
    @Throws(BridaviaException::class)
    suspend fun login(username: String, password: String)

    /**
     * Log out of user account
     */
    @Throws(BridaviaException::class)
    fun logout()

    /**
     * Get whether user is logged in
     */
    @get:Throws(BridaviaException::class)
    val isLoggedIn: Boolean

    /**
     * Perform pre-flight operations
     */
    @Throws(BridaviaException::class)
    suspend fun getPreflightData(): PreflightData

    /**
     * Create external device update protocol, part 1
     */
    suspend fun getUpdateData(email: String, protocolDescription: ProtocolDescription, labelData: String, verifyData: VerifyData): UpdateData

    /**
     * Create external device update protocol, part 2
     */
    suspend fun confirmUpdate(deviceType: String, protocolDescription: ProtocolDescription, verifyData: VerifyData, labelId: String)

    /**
     * Create external device register protocol, part 1
     */
    suspend fun getRegisterData(protocolDescription: ProtocolDescription, verifyData: VerifyData, ebtRequest: EbtRequest): UpdateData

    /**
     * Create external device register protocol, part 2
     */
    suspend fun confirmRegister(deviceType: String, protocolDescription: ProtocolDescription, verifyData: VerifyData, ebtRequest: EbtRequest, labelId: String)

    /**
     * Create external device un-register protocol, part 1
     */
    suspend fun getClearData(email: String, protocolDescription: ProtocolDescription, labelData: String, verifyData: VerifyData): UpdateData

    /**
     * Create external device un-register protocol, part 2
     */
    suspend fun confirmClear(deviceType: String, protocolDescription: ProtocolDescription, verifyData: VerifyData, labelId: String)

    /**
     * Build client information
     */
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun buildClientInfo(): ClientInfo

    /**
     * Create session UUID
     */
    fun createSessionUuid()
}
