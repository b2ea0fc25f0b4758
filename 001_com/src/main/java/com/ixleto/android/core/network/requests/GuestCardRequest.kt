/*
 * Carries guest card details; expiry month and year are nullable integers, not strings.
 */
package com.ixleto.android.core.network.requests

data class GuestCardRequest(
    var cardNumber: String? = null,
    var expiryMonth: Int? = null,
    var expiryYear: Int? = null,
    var nameOnCard: String? = null
)
