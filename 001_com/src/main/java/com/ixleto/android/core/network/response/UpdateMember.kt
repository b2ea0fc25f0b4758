/*
 * Pairs a member id, serialized under the JSON key memberId, with a Nickname value.
 */
package com.ixleto.android.core.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateMember(
    @Expose @SerializedName("memberId") val memberID: String,
    @Expose val nickname: Nickname
)
