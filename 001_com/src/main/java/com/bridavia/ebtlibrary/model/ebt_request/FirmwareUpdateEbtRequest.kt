/*
 * Request type that carries just the access token EbtRequest requires.
 */
package com.bridavia.ebtlibrary.model.ebt_request

data class FirmwareUpdateEbtRequest(
    override val accessToken: String
) : EbtRequest()
