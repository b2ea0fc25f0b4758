/*
 * Phone number payload passed to both add and update calls.
 */
package com.ixleto.android.activities.addphone.model

data class AddPhoneNumberRequest(
    var id: String? = null,
    var isPrimary: Boolean,
    var countryCode: String,
    var number: String,
    var displayName: String? = null
)
