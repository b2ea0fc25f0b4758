/*
 * Wraps one mutable id string for the add-card result, null by default.
 */
package com.ixleto.android.core.network.response

data class AddCardResponse(
    var id: String? = null
)
