package com.bridavia.ebtlibrary.data.datasource.bridavia

import android.content.Context

import com.bridavia.ebtlibrary.data.datasource.BridaviaDataSource
import com.bridavia.ebtlibrary.data.network.ApiService
import com.bridavia.ebtlibrary.data.network.request.LoginRequest
import com.bridavia.ebtlibrary.data.network.request.RefreshTokenRequest
import com.bridavia.ebtlibrary.exception.AuthenticationInvalidException
import com.bridavia.ebtlibrary.exception.BadRequestException
import com.bridavia.ebtlibrary.exception.BridaviaApiException
import com.bridavia.ebtlibrary.exception.RefreshTokenInvalidException
import com.bridavia.ebtlibrary.exception.UnauthorizedException
import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.Token

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Remote data source for Bridavia API calls
 *
 * Provides access to:
 * - Login
 * - Token refresh
 * - [ioDispatcher] - Dispatcher the API calls run on
 */
internal class RemoteBridaviaDataSource(
    private val context: Context,
    private val apiService: ApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BridaviaDataSource {

    /**
     * Authenticates user with Bridavia DCS
     *
     * @param clientInfo Client information for authentication
     * @param username User's username
     * @param password User's password
     * @return Authentication token on success
     * @throws BridaviaApiException with specific error details
     */
    @Throws(BridaviaApiException::class)
    override suspend fun login(
        clientInfo: ClientInfo,
        username: String,
        password: String
    ): Token {
        // The network call and response mapping run on ioDispatcher (Dispatchers.IO by default),
        // so callers may invoke this from the main thread.
        return withContext(ioDispatcher) {
            try {
                val response = apiService.login(
                    LoginRequest(
                        clientInfo,
                        username,
                        password
                    )
                )

                // A 2xx response with no body also lands in the else branch and is reported as a
                // BridaviaApiException carrying that 2xx code.
                if (response.isSuccessful && response.body() != null) {
                    val loginResponse = response.body()!!
                    val token = loginResponse.token
                    // A successful HTTP response can still be a failed login: a null token signals
                    // that statusCode holds the reason.
                    if (token == null) {
                        // Only -33 maps to AuthenticationInvalidException; any other status
                        // becomes a generic BridaviaApiException with a localized message.
                        if (loginResponse.statusCode == -33) {
                            throw AuthenticationInvalidException()
                        } else {
                            // If errorMessageResourceId is not a valid string resource, getString
                            // throws, and the catch below wraps that without this statusCode.
                            val error =
                                context.getString(loginResponse.errorMessageResourceId)
                            throw BridaviaApiException(
                                cause = Exception(error),
                                statusCode = loginResponse.statusCode,
                                statusMessage = error
                            )
                        }
                    } else {
                        token
                    }
                } else {
                    when {
                        // 400 and 401 get their own exception types; every other code is kept in
                        // statusCode.
                        response.code() == 400 -> throw BadRequestException()
                        response.code() == 401 -> throw UnauthorizedException()
                        else -> throw BridaviaApiException(
                            cause = Exception(),
                            statusCode = response.code()
                        )
                    }
                }
            } catch (e: Exception) {
                // Callers see only BridaviaApiException: it passes through unchanged so its
                // statusCode and error survive, and any other exception, such as an I/O failure,
                // is wrapped.
                when (e) {
                    is BridaviaApiException -> throw e
                    else -> throw BridaviaApiException(cause = e)
                }
            }
        }
    }

    /**
     * Refreshes authentication token
     *
     * @param clientInfo Client information for authentication
     * @param token Current token to refresh
     * @return New authentication token
     * @throws BridaviaApiException with specific error details
     */
    @Throws(BridaviaApiException::class)
    override suspend fun refreshToken(
        clientInfo: ClientInfo,
        token: Token
    ): Token {
        return withContext(ioDispatcher) {
            try {
                // The refresh request sends both the current authorization and the refresh token.
                val response = apiService.refreshToken(
                    token.getAuthorization(),
                    RefreshTokenRequest(
                        clientInfo,
                        token.refreshToken
                    )
                )

                if (response.isSuccessful && response.body() != null) {
                    val refreshTokenResponse = response.body()!!
                    val newToken = refreshTokenResponse.token
                    if (newToken == null) {
                        // Only -36 maps to RefreshTokenInvalidException; other statuses follow the
                        // same path as login.
                        if (refreshTokenResponse.statusCode == -36) {
                            throw RefreshTokenInvalidException()
                        } else {
                            val error =
                                context.getString(refreshTokenResponse.errorMessageResourceId)
                            throw BridaviaApiException(
                                cause = Exception(error),
                                statusCode = refreshTokenResponse.statusCode,
                                statusMessage = error
                            )
                        }
                    } else {
                        newToken
                    }
                } else {
                    when {
                        response.code() == 400 -> throw BadRequestException()
                        response.code() == 401 -> throw UnauthorizedException()
                        else -> throw BridaviaApiException(
                            cause = Exception(),
                            statusCode = response.code()
                        )
                    }
                }
            } catch (e: Exception) {
                when (e) {
                    is BridaviaApiException -> throw e
                    else -> throw BridaviaApiException(cause = e)
                }
            }
        }
    }

    /**
     * Helper function to execute API calls with common error handling
     *
     * @param apiCall Function that makes the API call
     * @param action Suspend function to handle successful responses
     * @return Result of the action
     * @throws BridaviaApiException with specific error details
     */
    @Throws(BridaviaApiException::class)
    private suspend inline fun <T, R> executeApiCall(
        apiCall: () -> Response<T>,
        action: suspend (T) -> R
    ): R {
        // This has the same HTTP-code mapping and wrapping as login and refreshToken, but it does
        // not switch dispatcher and leaves checking the body's contents to action. Exceptions
        // thrown by action are wrapped the same way.
        return try {
            val response = apiCall()

            if (response.isSuccessful && response.body() != null) {
                action(response.body()!!)
            } else {
                when {
                    response.code() == 400 -> throw BadRequestException()
                    response.code() == 401 -> throw UnauthorizedException()
                    else -> throw BridaviaApiException(
                        cause = Exception(),
                        statusCode = response.code()
                    )
                }
            }
        } catch (e: Exception) {
            when (e) {
                is BridaviaApiException -> throw e
                else -> throw BridaviaApiException(cause = e)
            }
        }
    }
}
