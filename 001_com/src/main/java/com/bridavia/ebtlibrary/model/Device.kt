package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a device
 *
 * @property description A ProtocolDescription object describing the device
 * @property services A list of services of the device
 * @property characteristics A list of characteristics of the device
 * @property discovery A Discovery object for the device
 */
data class Device(
    @SerializedName("description")
    val description: ProtocolDescription,
    @SerializedName("services")
    val services: List<Service>,
    @SerializedName("characteristics")
    val characteristics: List<Characteristic>,
    @SerializedName("discovery")
    val discovery: Discovery
)
