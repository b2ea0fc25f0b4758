/*
 * Holds a client's environment, session, app, device, network and location details, with each
 * property bound to a JSON key through Gson's SerializedName so the key stays fixed if the
 * property is renamed.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * The constructor requires envUuid, sessionUuid and callUuid as non-null strings, while every
 * other field may be null; location uses Double for latitude and longitude but Float for accuracy.
 */
data class ClientInfo(
    @SerializedName("envUuid") val envUuid: String,
    @SerializedName("sessionUuid") val sessionUuid: String,
    @SerializedName("subUuid") val subUuid: String?,
    @SerializedName("callUuid") val callUuid: String,
    @SerializedName("localTime") val localTime: String?,
    @SerializedName("libType") val libType: String?,
    @SerializedName("libVersion") val libVersion: String?,
    @SerializedName("osType") val osType: String?,
    @SerializedName("osVersion") val osVersion: String?,
    @SerializedName("appName") val appName: String?,
    @SerializedName("appVersion") val appVersion: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("connectionType") val connectionType: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("accuracy") val accuracy: Float?,
    @SerializedName("appUuid") val appUuid: String?
)
