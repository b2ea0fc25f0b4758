/*
 * Reply to an add-phone call, holding only an optional id.
 */
package com.ixleto.android.activities.addphone.model

data class AddPhoneNumberResponse(
    var id: String? = null
)
