/*
 * Wraps one mutable id string that stays null unless set or supplied.
 */
package com.ixleto.android.core.network.response

data class AddBillingAddressResponse(
    var id: String? = null
)
