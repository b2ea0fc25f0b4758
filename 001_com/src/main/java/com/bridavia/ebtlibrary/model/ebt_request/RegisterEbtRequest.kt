/*
 * Request type whose only field is the access token EbtRequest requires.
 */
package com.bridavia.ebtlibrary.model.ebt_request

data class RegisterEbtRequest(
    override val accessToken: String
) : EbtRequest()
