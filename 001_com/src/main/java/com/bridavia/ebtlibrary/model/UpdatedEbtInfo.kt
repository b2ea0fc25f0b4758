/*
 * Update result with optional signed and decoded label data, nullable device info and a string
 * status.
 */
package com.bridavia.ebtlibrary.model

data class UpdatedEbtInfo(
    val signedLabelData: String? = null,
    val labelData: DecodedLabelData? = null,
    val deviceInfo: DeviceInfo?,
    val status: String
) {
    /**
     * Case-sensitive match, so any status other than "success" gives false.
     */
    val isSuccessful
        get() = status == STATUS_SUCCESS

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_ERROR = "error"
    }
}
