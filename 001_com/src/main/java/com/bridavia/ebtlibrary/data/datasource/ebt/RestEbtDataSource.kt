package com.bridavia.ebtlibrary.data.datasource.ebt

import android.content.Context

import com.bridavia.ebtframework.R
import com.bridavia.ebtlibrary.data.datasource.EbtDataSource
import com.bridavia.ebtlibrary.data.network.EbtApiService
import com.bridavia.ebtlibrary.data.network.request.ConfirmUpdateRequest
import com.bridavia.ebtlibrary.data.network.request.PreflightRequest
import com.bridavia.ebtlibrary.data.network.request.RegisterRequest
import com.bridavia.ebtlibrary.data.network.request.UpdateRequest
import com.bridavia.ebtlibrary.data.network.response.ebt.ConfirmUpdateResponse
import com.bridavia.ebtlibrary.data.network.response.ebt.UpdateResponse
import com.bridavia.ebtlibrary.exception.BadRequestException
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.exception.UnauthorizedException
import com.bridavia.ebtlibrary.exception.UnknownErrorException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.UpdateData
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.ebt_request.DeregisterEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.EbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.FirmwareUpdateEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.ImageEbtRequest
import com.bridavia.ebtlibrary.model.ebt_request.RegisterEbtRequest

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Implements EbtDataSource over EbtApiService. Every call runs on ioDispatcher, and any Exception
 * it throws leaves as a BridaviaApiException, because anything else but a cancellation is wrapped
 * in the final catch.
 */
internal class RestEbtDataSource(
    private val context: Context,
    private val ebtApiService: EbtApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : EbtDataSource {


    /**
     * Sends the client info and protocol version and returns PreflightData built from
     * body.protocol when the server's statusCode is 0. withContext yields the value of the try
     * expression, so the one branch that does not throw becomes the result. Every other outcome
     * ends in an exception.
     */
    override suspend fun preflight(clientInfo: ClientInfo, protocolVersion: Int): PreflightData =
        withContext(ioDispatcher) {
            try {
                // The request carries only the client info and the integer protocol version. The
                // other methods here take the protocol version as a String.
                val req = PreflightRequest(clientInfo = clientInfo, protocolVersion = protocolVersion)
                val response = ebtApiService.preflight(req)
                // A 2xx response with a null body fails this check and falls through the code
                // branches to the last else. It then becomes a BridaviaApiException carrying the 2xx
                // code.
                if (response.isSuccessful && response.body() != null) {
                    // The !! cannot fail here, because the condition just above confirmed that
                    // body() is non-null.
                    val body = response.body()!!
                    // statusCode is the server's own result code inside an HTTP 2xx reply. It is
                    // separate from the HTTP code tested in the else-if branches below.
                    when (body.statusCode) {
                        0 -> {
                            PreflightData(body.protocol)
                        }
                        -127 -> {
                            // A statusCode of -127 is mapped straight to UnknownErrorException. No
                            // errorMessageResourceId is read or resolved for it.
                            throw UnknownErrorException()
                        }
                        else -> {
                            // getString resolves errorMessageResourceId as an Android string
                            // resource. If that id does not exist, Resources.NotFoundException is
                            // thrown, and the generic catch below wraps it, so the server's
                            // statusCode is lost. Example: statusCode 5 with a valid id gives a
                            // BridaviaApiException with code 5 and the resolved text as both cause
                            // message and status message.
                            val msg = context.getString(body.errorMessageResourceId)
                            throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                        }
                    }
                } else if (response.code() == 400) {
                    // 400 and 401 each get their own exception type, so callers can branch on them
                    // by type instead of by code.
                    throw BadRequestException()
                } else if (response.code() == 401) {
                    throw UnauthorizedException()
                } else {
                    // Any HTTP error other than 400 or 401 keeps only the HTTP code. Example: a
                    // 503 becomes BridaviaApiException with code 503 and no message.
                    throw BridaviaApiException(Exception(), response.code())
                }
            } catch (e: SocketTimeoutException) {
                // This handler comes before the generic Exception handler, so a timeout is
                // reported with the fixed message "API timeout" and no HTTP or server code. Only
                // the message is given to the constructor.
                throw BridaviaApiException(statusMessage = "API timeout")
            } catch (e: Exception) {
                // A BridaviaApiException from the try block is rethrown unchanged so its status code
                // and message survive, and a cancellation so that it propagates. Any other Exception
                // is wrapped, so callers only need to catch BridaviaApiException.
                when (e) {
                    is BridaviaApiException, is CancellationException -> throw e
                    else -> throw BridaviaApiException(e)
                }
            }
        }

    /**
     * Builds an UpdateRequest and sends it through ebtApiService.update. It returns UpdateData
     * only on a 2xx reply whose statusCode is 0 and whose labelId, deviceInfo and commands are all
     * present. HTTP failures and exceptions are mapped exactly as in preflight.
     */
    override suspend fun update(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        email: String,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData = withContext(ioDispatcher) {
        try {
            // labelData is sent under its own key, next to the verify data.
            val req = UpdateRequest(
                clientInfo = clientInfo,
                deviceType = deviceType,
                protocolVersion = protocolVersion,
                email = email,
                labelData = labelData,
                verifyData = verifyData.data
            )
            // Here the HTTP 2xx check and the body's statusCode together decide success. There is
            // no special case for -127, unlike preflight.
            val response = ebtApiService.update(req)
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // All four conditions must hold. Example: statusCode 0 with commands null goes to
                // the else branch and throws with code 0 and whatever message
                // errorMessageResourceId resolves to.
                if (body.statusCode == 0 && body.labelId != null && body.deviceInfo != null && body.commands != null) {
                    // The null checks in the condition above let labelId, deviceInfo and commands
                    // be passed here as non-null values.
                    UpdateData(
                        labelId = body.labelId,
                        deviceInfo = body.deviceInfo,
                        commands = body.commands
                    )
                } else {
                    val msg = context.getString(body.errorMessageResourceId)
                    throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                }
            } else if (response.code() == 400) {
                throw BadRequestException()
            } else if (response.code() == 401) {
                throw UnauthorizedException()
            } else {
                throw BridaviaApiException(Exception(), response.code())
            }
        } catch (e: SocketTimeoutException) {
            throw BridaviaApiException(statusMessage = "API timeout")
        } catch (e: Exception) {
            when (e) {
                is BridaviaApiException, is CancellationException -> throw e
                else -> throw BridaviaApiException(e)
            }
        }
    }


    /**
     * Sends the same UpdateRequest shape as update, but to ebtApiService.clear. The response
     * handling matches update line for line, so a change to one mapping usually needs mirroring in
     * the other.
     */
    override suspend fun clear(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        email: String,
        labelData: String,
        verifyData: VerifyData
    ): UpdateData = withContext(ioDispatcher) {
        try {
            val req = UpdateRequest(
                clientInfo = clientInfo,
                deviceType = deviceType,
                protocolVersion = protocolVersion,
                email = email,
                labelData = labelData,
                verifyData = verifyData.data
            )
            // Only the endpoint differs from update. Success still requires statusCode 0 and
            // non-null labelId, deviceInfo and commands.
            val response = ebtApiService.clear(req)
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                if (body.statusCode == 0 && body.labelId != null && body.deviceInfo != null && body.commands != null) {
                    UpdateData(
                        labelId = body.labelId,
                        deviceInfo = body.deviceInfo,
                        commands = body.commands
                    )
                } else {
                    val msg = context.getString(body.errorMessageResourceId)
                    throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                }
            } else if (response.code() == 400) {
                throw BadRequestException()
            } else if (response.code() == 401) {
                throw UnauthorizedException()
            } else {
                throw BridaviaApiException(Exception(), response.code())
            }
        } catch (e: SocketTimeoutException) {
            throw BridaviaApiException(statusMessage = "API timeout")
        } catch (e: Exception) {
            when (e) {
                is BridaviaApiException, is CancellationException -> throw e
                else -> throw BridaviaApiException(e)
            }
        }
    }

    /**
     * Chooses the endpoint from the runtime type of ebtRequest. Each branch yields a Response of
     * UpdateResponse, so a single success check serves all of them. The returned labelId is what
     * confirmRegister takes as its labelId parameter.
     */
    override suspend fun register(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        ebtRequest: EbtRequest
    ): UpdateData = withContext(ioDispatcher) {
        try {
            // The request is built without an access token or image. Only the ImageEbtRequest
            // branch fills those in, by mutating req before sending it.
            val req = RegisterRequest(
                clientInfo = clientInfo,
                deviceType = deviceType,
                protocolVersion = protocolVersion,
                verifyData = verifyData.data
            )
            // Any EbtRequest that matches none of the four is-checks falls through to the register
            // endpoint. That is the same call made for RegisterEbtRequest.
            val response : Response<UpdateResponse> = when (ebtRequest) {
                is ImageEbtRequest -> {
                    // For images, the token goes both as the separate first argument and inside
                    // the body, alongside the Base64 image. The other branches pass the token only
                    // as the argument.
                    req.accessToken = ebtRequest.accessToken
                    req.base64Image = ebtRequest.base64Image
                    ebtApiService.uploadImage(
                        ebtRequest.accessToken,
                        req
                    )
                }
                is DeregisterEbtRequest -> {
                    // Deregistration and firmware update reuse the bare RegisterRequest. Their
                    // endpoints receive only the token argument on top of it.
                    ebtApiService.deRegister(ebtRequest.accessToken, req)
                }
                is FirmwareUpdateEbtRequest -> {
                    ebtApiService.firmwareUpdate(ebtRequest.accessToken, req)
                }
                is RegisterEbtRequest-> {
                    ebtApiService.register(ebtRequest.accessToken, req)
                }
                else -> ebtApiService.register(ebtRequest.accessToken, req)
            }

            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // The success rule is the same as in update. A missing labelId, deviceInfo or
                // commands with statusCode 0 still throws, using the body's error message
                // resource.
                if (body.statusCode == 0 && body.labelId != null && body.deviceInfo != null && body.commands != null) {
                    UpdateData(
                        labelId = body.labelId,
                        deviceInfo = body.deviceInfo,
                        commands = body.commands
                    )
                } else {
                    val msg = context.getString(body.errorMessageResourceId)
                    throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                }
            } else if (response.code() == 400) {
                throw BadRequestException()
            } else if (response.code() == 401) {
                throw UnauthorizedException()
            } else {
                throw BridaviaApiException(Exception(), response.code())
            }
        } catch (e: SocketTimeoutException) {
            throw BridaviaApiException(statusMessage = "API timeout")
        } catch (e: Exception) {
            when (e) {
                is BridaviaApiException, is CancellationException -> throw e
                else -> throw BridaviaApiException(e)
            }
        }
    }

    /**
     * Confirms an update for labelId and returns nothing. It completes normally only on a 2xx
     * reply with a body whose statusCode is 0, and throws otherwise.
     */
    override suspend fun confirmUpdate(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        labelId: String,
    ) {
        // The value of withContext is discarded, because the method returns Unit. Its only effect
        // is to run the request on ioDispatcher and let exceptions out.
        withContext(ioDispatcher) {
            try {
                val req = ConfirmUpdateRequest(
                    clientInfo = clientInfo,
                    deviceType = deviceType,
                    protocolVersion = protocolVersion,
                    verifyData = verifyData.data,
                    labelId = labelId
                )
                val response = ebtApiService.confirmUpdate(req)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Only statusCode is checked here. Unlike update, a null labelId or other
                    // missing field in the reply does not make the call fail.
                    if (body.statusCode == 0) {
                        body.labelId
                    } else {
                        val msg = context.getString(body.errorMessageResourceId)
                        throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                    }
                } else if (response.code() == 400) {
                    throw BadRequestException()
                } else if (response.code() == 401) {
                    throw UnauthorizedException()
                } else {
                    throw BridaviaApiException(Exception(), response.code())
                }
            } catch (e: SocketTimeoutException) {
                throw BridaviaApiException(statusMessage = "API timeout")
            } catch (e: Exception) {
                when (e) {
                    is BridaviaApiException, is CancellationException -> throw e
                    is UnknownHostException -> {
                        // Unlike preflight, update, clear, register and confirmRegister, this
                        // method turns an UnknownHostException into a BridaviaApiException whose
                        // message is the localized internet-connection title string. In those
                        // other methods it is wrapped only as a cause.
                        throw BridaviaApiException(e, statusMessage = context.getString(R.string.bridavia_verify_error_internet_connection_title))
                    }
                    else -> throw BridaviaApiException(e)
                }
            }
        }
    }

    /**
     * Mirrors the type dispatch in register, but calls the matching confirm endpoint and adds
     * labelId to the request. It returns nothing and completes normally only when the body's
     * statusCode is 0.
     */
    override suspend fun confirmRegister(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        ebtRequest: EbtRequest,
        labelId: String
    ) {
        withContext(ioDispatcher) {
            try {
                val req = ConfirmUpdateRequest(
                    clientInfo = clientInfo,
                    deviceType = deviceType,
                    protocolVersion = protocolVersion,
                    verifyData = verifyData.data,
                    labelId = labelId
                )
                // The fallback for an unmatched EbtRequest calls confirmUpdate with no access
                // token. This differs from register, whose fallback still sends
                // ebtRequest.accessToken.
                val response : Response<ConfirmUpdateResponse> = when (ebtRequest) {
                    is DeregisterEbtRequest -> {
                        ebtApiService.confirmDeregister(ebtRequest.accessToken, req)
                    }
                    is RegisterEbtRequest -> {
                        ebtApiService.confirmRegister(ebtRequest.accessToken, req)
                    }
                    is ImageEbtRequest -> {
                        ebtApiService.confirmImage(
                            ebtRequest.accessToken,
                            req
                        )
                    }
                    is FirmwareUpdateEbtRequest -> {
                        ebtApiService.confirmFirmware(ebtRequest.accessToken, req)
                    }
                    else -> ebtApiService.confirmUpdate(req)
                }

                // UnknownHostException gets no special message in this method. It reaches the
                // generic wrap like any other non-API exception.
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    if (body.statusCode == 0) {
                        // The body is only inspected for its statusCode. Nothing from it is
                        // returned to the caller.
                        body
                    } else {
                        val msg = context.getString(body.errorMessageResourceId)
                        throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                    }
                } else if (response.code() == 400) {
                    throw BadRequestException()
                } else if (response.code() == 401) {
                    throw UnauthorizedException()
                } else {
                    throw BridaviaApiException(Exception(), response.code())
                }
            } catch (e: SocketTimeoutException) {
                throw BridaviaApiException(statusMessage = "API timeout")
            } catch (e: Exception) {
                when (e) {
                    is BridaviaApiException, is CancellationException -> throw e
                    else -> throw BridaviaApiException(e)
                }
            }
        }
    }

    /**
     * Behaves like confirmUpdate, including the UnknownHostException message mapping, but posts to
     * ebtApiService.confirmClear. It returns nothing and throws unless the reply's statusCode is
     * 0.
     */
    override suspend fun confirmClear(
        clientInfo: ClientInfo,
        deviceType: String,
        protocolVersion: String,
        verifyData: VerifyData,
        labelId: String,
    ) {
        withContext(ioDispatcher) {
            try {
                val req = ConfirmUpdateRequest(
                    clientInfo = clientInfo,
                    deviceType = deviceType,
                    protocolVersion = protocolVersion,
                    verifyData = verifyData.data,
                    labelId = labelId
                )
                val response = ebtApiService.confirmClear(req)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // As in confirmUpdate, only statusCode decides success. The labelId in the
                    // reply is not checked or returned.
                    if (body.statusCode == 0) {
                        body.labelId
                    } else {
                        val msg = context.getString(body.errorMessageResourceId)
                        throw BridaviaApiException(Exception(msg), body.statusCode, msg)
                    }
                } else if (response.code() == 400) {
                    throw BadRequestException()
                } else if (response.code() == 401) {
                    throw UnauthorizedException()
                } else {
                    throw BridaviaApiException(Exception(), response.code())
                }
            } catch (e: SocketTimeoutException) {
                throw BridaviaApiException(statusMessage = "API timeout")
            } catch (e: Exception) {
                when (e) {
                    is BridaviaApiException, is CancellationException -> throw e
                    is UnknownHostException -> {
                        throw BridaviaApiException(e, statusMessage = context.getString(R.string.bridavia_verify_error_internet_connection_title))
                    }
                    else -> throw BridaviaApiException(e)
                }
            }
        }
    }

    /**
     * Applies action to the non-null body of an already received response, and maps HTTP failures
     * and exceptions the same way as the methods above. Because response arrives already
     * completed, errors raised while sending the request happen before this function runs and are
     * not seen by its catch blocks. Only errors from action or from the mapping itself pass
     * through them.
     */
    private suspend fun <T, R> executeApiCall(
        response: Response<T>,
        action: suspend (T) -> R
    ): R {
        // Unlike the public methods, this function does not switch to ioDispatcher. It runs on
        // whatever context the caller uses.
        try {
            if (response.isSuccessful && response.body() != null) {
                // action is a suspend lambda, so it may make further calls. A BridaviaApiException
                // it throws passes through unchanged, and any other exception it throws is
                // wrapped.
                return action(response.body()!!)
            } else {
                // These three checks run in order, so 400 and 401 never reach the generic throw.
                // Example: a 404 skips both and becomes a BridaviaApiException with code 404.
                if (response.code() == 400) throw BadRequestException()
                if (response.code() == 401) throw UnauthorizedException()
                throw BridaviaApiException(Exception(), response.code())
            }
        } catch (e: SocketTimeoutException) {
            throw BridaviaApiException(statusMessage = "API timeout")
        } catch (e: Exception) {
            when (e) {
                is BridaviaApiException, is CancellationException -> throw e
                else -> throw BridaviaApiException(e)
            }
        }
    }
}
