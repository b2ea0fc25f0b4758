/*
 * Describes how a device can be found, with optional Bluetooth settings and optional NFC power and
 * data strings, all parsed by Gson.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Discovery(
    @SerializedName("bluetooth")
    val bluetooth: Bluetooth?,
    @SerializedName("nfc")
    val nfc: Nfc?
) {
    data class Bluetooth(
        @SerializedName("service")
        val service: String?,
        @SerializedName("name")
        val name: String?,
        val rssiThreshold: RssiThreshold?
    )

    data class Nfc(
        @SerializedName("power")
        val power: String,
        @SerializedName("data")
        val data: String
    )

    data class RssiThreshold(
        val upper: Int,
        val lower: Int
    )
}
