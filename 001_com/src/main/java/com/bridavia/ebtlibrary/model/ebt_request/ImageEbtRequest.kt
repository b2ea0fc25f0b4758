/*
 * Request that pairs the required access token with an image held as a Base64 string.
 */
package com.bridavia.ebtlibrary.model.ebt_request

data class ImageEbtRequest(
    override val accessToken: String,
    val base64Image: String
) : EbtRequest()
