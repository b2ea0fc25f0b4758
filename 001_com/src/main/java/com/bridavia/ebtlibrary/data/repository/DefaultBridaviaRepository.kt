/*
 * Implements the repository by running each remote call on defaultDispatcher, attaching a freshly
 * built ClientInfo to every request, and reducing failures to the library's exception types. login
 * stores the token and the user decoded from the access token in settingsDataSource. logout clears
 * them, and isLoggedIn and user read them back. getPreflightData sends the cached protocol version
 * and returns the server's protocol or the cached one. Update, register and clear each have a
 * get*Data and a confirm* call, and all requests made between createSessionUuid calls share one
 * sessionUuid.
 */
package com.bridavia.ebtlibrary.data.repository

import android.os.Build
import android.util.Base64
import com.bridavia.ebtlibrary.data.datasource.BridaviaDataSource
import com.bridavia.ebtlibrary.data.datasource.EbtDataSource
import com.bridavia.ebtlibrary.data.datasource.SettingsDataSource
import com.bridavia.ebtlibrary.data.provider.appinfo.AppInfoProvider
import com.bridavia.ebtlibrary.data.provider.connectivity.ConnectivityProvider
import com.bridavia.ebtlibrary.data.provider.location.LocationProvider
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.exception.BridaviaException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.Payload
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.ProtocolDescription
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.User
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest
import com.bridavia.ebtlibrary.util.JwtDecoder
import com.bridavia.ebtlibrary.util.ext.toIsoString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import java.util.UUID

/*
private constants
 */
private const val INITIAL_PROTOCOL_VERSION = 0

/**
 * Every suspending method except buildClientInfo switches to defaultDispatcher, so a different
 * dispatcher passed here changes where all network and storage work runs.
 */
class DefaultBridaviaRepository(
    private val remoteBridaviaDataSource: BridaviaDataSource,
    private val ebtDataSource: EbtDataSource,
    private val settingsDataSource: SettingsDataSource,
    private val appInfoProvider: AppInfoProvider,
    private val connectivityProvider: ConnectivityProvider,
    private val locationProvider: LocationProvider,
    private val jwtDecoder: JwtDecoder,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BridaviaRepository {

    // track UUID for a client flow such as Login -> Update -> Confirm
    private var sessionUuid = UUID.randomUUID().toString()

    override suspend fun login(username: String, password: String) {
        withContext(defaultDispatcher) {
            try {
                // ClientInfo is built before the request, so a failing app-info lookup ends the
                // login before any credentials are sent.
                val token = remoteBridaviaDataSource.login(buildClientInfo(), username, password)
                // The token is saved before its payload is decoded; if decoding fails below, the
                // token stays stored but user is not updated.
                settingsDataSource.token = token

                // Get sub and User Object into settingsDataSource
                val payloadString = Base64.decode(token.accessToken.split(".")[1], Base64.URL_SAFE).toString(Charset.defaultCharset())
                // The decoded text is the JWT payload, the second dot-separated segment of the
                // access token. A token with fewer segments or an unparsable payload throws here
                // or just above, and that error is wrapped as BridaviaException.
                val payload = jwtDecoder.gson.fromJson(payloadString, Payload::class.java)
                // Stored so that every later buildClientInfo sends it as subUuid.
                settingsDataSource.subUuid = payload.sub
                settingsDataSource.user = payload.getUser()
            } catch (e: Exception) {
                // Library exceptions and a cancellation pass through unchanged. Anything else is
                // wrapped, so callers only ever see these two types or a cancellation. The same
                // pattern repeats in every call below (logout cannot be cancelled).
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException)
                    throw e
                else throw BridaviaException(cause = e)
            }
        }
    }

    /**
     * Only token and user are cleared; subUuid and sessionUuid keep their values for later
     * requests.
     */
    override fun logout() {
        try {
            settingsDataSource.token = null
            settingsDataSource.user = null
        } catch (e: Exception) {
            if (e is BridaviaException || e is BridaviaApiException) throw e else throw BridaviaException(cause = e)
        }
    }

    /**
     * Both a token and a user must be stored; a stored token on its own gives false.
     */
    override val isLoggedIn: Boolean get() =  settingsDataSource.token != null && settingsDataSource.user != null

    override val user: User? get() = settingsDataSource.user

    /**
     * For example, with no cached protocol the version sent is 0, and the response's protocol is
     * cached and returned. With a cached protocol of version 3 and a response carrying no
     * protocol, the cached protocol is returned unchanged. A response protocol always replaces the
     * cache before the checks below run.
     */
    override suspend fun getPreflightData(): PreflightData {
        return withContext(defaultDispatcher) {
            try {
                val protocol = settingsDataSource.protocol
                // A missing cache, or a cached protocol without a version, sends 0.
                val protocolVersion = protocol?.version ?: 0
                val preflightData =
                    ebtDataSource.preflight(buildClientInfo(), protocolVersion)

                // save to cache
                if (preflightData.protocol != null) {
                    settingsDataSource.protocol = preflightData.protocol
                }

                // capture the malformed case
                if (protocolVersion == 0 && preflightData.protocol == null) {
                    // Once version 0 has been sent, a response without a protocol is an API error,
                    // even if some protocol is cached.
                    throw BridaviaApiException(Exception("protocolVersion: 0 was sent but no protocol was returned in the response"))
                }

                // capture the requires internet with no cache
                if (protocol == null && preflightData.protocol == null) {
                    throw BridaviaApiException(Exception("No cached or response protocol"))
                }

                // protocol may be fetched from cache
                return@withContext PreflightData(preflightData.protocol ?: protocol)

            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun getUpdateData(
        email: String,
        protocolDescription: ProtocolDescription,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData {
        return withContext(defaultDispatcher) {
            try {
                // Only deviceType and protocolVersion are read from protocolDescription, and the
                // data source's UpdateData is returned as it is.
                ebtDataSource.update(buildClientInfo(), protocolDescription.deviceType, protocolDescription.protocolVersion, email, labelData, verifyData)
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun getRegisterData(
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData,
        ebtRequest: EbtRequest
    ): UpdateData {
        return withContext(defaultDispatcher) {
            try {
                // Unlike update and clear, no email or labelData is sent; the ebtRequest travels
                // instead.
                ebtDataSource.register(buildClientInfo(), protocolDescription.deviceType, protocolDescription.protocolVersion, verifyData, ebtRequest)
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun getClearData(
        email: String,
        protocolDescription: ProtocolDescription,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData {
        return withContext(defaultDispatcher) {
            try {
                // Takes the same arguments as getUpdateData but calls ebtDataSource.clear.
                ebtDataSource.clear(buildClientInfo(), protocolDescription.deviceType, protocolDescription.protocolVersion, email, labelData, verifyData)
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun confirmRegister(
        deviceType: String,
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData,
        ebtRequest: EbtRequest,
        labelId: String
    ) {
        withContext(defaultDispatcher) {
            try {
                // deviceType comes from the parameter, not from protocolDescription as in the
                // get*Data calls; only protocolVersion is read from protocolDescription.
                ebtDataSource.confirmRegister(
                    buildClientInfo(),
                    deviceType,
                    protocolDescription.protocolVersion,
                    verifyData,
                    ebtRequest,
                    labelId
                )
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun confirmUpdate(
        deviceType: String,
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData,
        labelId: String
    ) {
        withContext(defaultDispatcher) {
            try {
                // Same shape as confirmRegister, minus the ebtRequest.
                ebtDataSource.confirmUpdate(
                    buildClientInfo(),
                    deviceType,
                    protocolDescription.protocolVersion,
                    verifyData,
                    labelId
                )
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    override suspend fun confirmClear(
        deviceType: String,
        protocolDescription: ProtocolDescription,
        verifyData: VerifyData,
        labelId: String
    ) {
        withContext(defaultDispatcher) {
            try {
                ebtDataSource.confirmClear(
                    buildClientInfo(),
                    deviceType,
                    protocolDescription.protocolVersion,
                    verifyData,
                    labelId
                )
            } catch (e: Exception) {
                if (e is BridaviaException || e is BridaviaApiException || e is CancellationException) throw e else throw BridaviaException(cause = e)
            }
        }
    }

    /*
        This function builds the required fields for the clientInfo request body based on established rules
     */
    override suspend fun buildClientInfo(): ClientInfo {
        // This call can throw NameNotFoundException. The callers in this class wrap it as
        // BridaviaException, but a direct caller of buildClientInfo receives it unwrapped and on
        // its own dispatcher.
        val appInfo = appInfoProvider.getAppInfo()
        // When this is null, latitude, longitude and accuracy are all sent as null.
        val location = locationProvider.getCurrentLocation()

        // envUuid persists per environment, sessionUuid lasts until createSessionUuid() is called,
        // and callUuid is new for every request.
        return ClientInfo(
            envUuid = settingsDataSource.getOrCreateEnvironmentUuid(),
            sessionUuid = sessionUuid,
            subUuid = settingsDataSource.subUuid,
            callUuid = UUID.randomUUID().toString(),
            localTime = Date().toIsoString(),
            libType = "EBT",
            libVersion = settingsDataSource.frameworkVersion,
            osType = "Android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            appName = appInfo.appName,
            appVersion = appInfo.appVersion,
            language = Locale.getDefault().toLanguageTag(),
            connectionType = connectivityProvider.getNetworkName(),
            latitude = location?.latitude,
            longitude = location?.longitude,
            accuracy = location?.accuracy,
            appUuid = settingsDataSource.appUuid
        )
    }

    /**
     * Every ClientInfo built after this carries the new value; requests already built keep the old
     * one.
     */
    override fun createSessionUuid() {
        sessionUuid = UUID.randomUUID().toString()
    }

}
