/*
 * Builds the account token URL, user id and headers from the given Context and passes them to the
 * manager's current JWT provider. The provider's Flow of network results is returned directly for
 * the caller to collect.
 */
package com.ixleto.android.repository.jwtauthtoken

import android.content.Context

import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.repository.base.BaseApiService
import com.ixleto.android.utils.NetworkResult
import com.ixleto.android.viewmodel.sso.JwtProviderManager

import kotlinx.coroutines.flow.Flow

class NewJwtTokenRepository(private val jwtProviderManager: JwtProviderManager) : BaseApiService() {

    fun getJwt(context: Context): Flow<NetworkResult<MyAccountTokenResponse>> {
        val url = "${getBaseUrl(context)}/customers/myaccount/token"
        val userId = getUserId(context)
        val headers = getHeaders(context)
        // jwtProvider is read on every call, so the provider the manager holds at that moment is
        // the one used.
        return jwtProviderManager.jwtProvider.getJwt(
            url,
            userId,
            headers
        )
    }
}
