/*
 * Label data reply with a status code and message; it has no SerializedName, so Gson matches the
 * JSON keys to the property names.
 */
package com.bridavia.ebtframework.model

data class RandomLabelDataResponse(
    val labelData: String,
    val statusCode: Int,
    val statusMessage: String
)
