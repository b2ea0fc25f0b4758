package com.bridavia.ebtlibrary.data.datasource

import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.Token

interface BridaviaDataSource {
    /**
     * Both calls throw BridaviaException on failure. refreshToken takes the current Token and
     * returns a new one.
     */
    @Throws(BridaviaException::class)
    suspend fun login(
        clientInfo: ClientInfo,
        username: String,
        password: String
    ): Token

    @Throws(BridaviaException::class)
    suspend fun refreshToken(clientInfo: ClientInfo, token: Token): Token
}
