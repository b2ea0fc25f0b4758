/*
 * A Gson-read record that names a characteristic by alias, names its service by alias, and holds
 * its UUID and a property code as strings.
 */
package com.bridavia.ebtlibrary.model

import com.google.gson.annotations.SerializedName

data class Characteristic(
    @SerializedName("alias") val alias: String,
    @SerializedName("serviceAlias") val serviceAlias: String,
    @SerializedName("characteristicUuid") val characteristicUuid: String,
    @SerializedName("property") val property: String
) {
    /**
     * The suppression stops the IDE from flagging these constants as ones that could be private.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        const val PROPERTY_WRITE = "W"
        const val PROPERTY_WRITE_NO_RESPONSE = "Wnr"
        const val PROPERTY_NOTIFY = "N"
        const val PROPERTY_READ = "R"
    }
}
