/*
 * Request type whose only field is the access token that EbtRequest requires.
 */
package com.bridavia.ebtlibrary.model.ebt_request

data class DeregisterEbtRequest(
    override val accessToken: String
) : EbtRequest()
