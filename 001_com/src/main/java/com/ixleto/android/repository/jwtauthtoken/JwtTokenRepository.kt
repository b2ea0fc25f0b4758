/*
 * Declares the repository contract for requesting a JWT; the call returns nothing to its caller.
 */
package com.ixleto.android.repository.jwtauthtoken

import com.ixleto.android.models.jwt.JwtTokenRequest
import com.ixleto.android.repository.base.BaseRepository

interface JwtTokenRepository : BaseRepository {
    suspend fun getJwtToken(jwtTokenRequest: JwtTokenRequest)
}
