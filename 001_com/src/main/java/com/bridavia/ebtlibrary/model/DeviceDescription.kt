/*
 * Immutable value holding one device's name, identifier and rssi reading.
 */
package com.bridavia.ebtlibrary.model

data class DeviceDescription(
    val name: String,
    val identifier: String,
    val rssi: Int
)
