package com.ixleto.android.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of the forgot-user-ID and forgot-password requests: whether the reminder was sent.
 */
data class ForgotCredentialsResponse(
    @Expose @SerializedName("Result") val isResult: Boolean = false
)
