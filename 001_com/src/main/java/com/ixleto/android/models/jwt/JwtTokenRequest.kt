/*
 * Gson-serialized request holding a single nullable user id under the JSON key UserId.
 */
package com.ixleto.android.models.jwt

import com.google.gson.annotations.SerializedName

data class JwtTokenRequest(@SerializedName("UserId") val userId : String?)
