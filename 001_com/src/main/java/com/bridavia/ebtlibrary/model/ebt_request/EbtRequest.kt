/*
 * Base type that requires every request subclass to supply an access token.
 */
package com.bridavia.ebtlibrary.model.ebt_request

abstract class EbtRequest {
    abstract val accessToken: String
}
