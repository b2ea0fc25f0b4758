/*
 * Result type handed to the add and update email listeners, holding only an optional id.
 */
package com.ixleto.android.activities.email.model

data class EmailResponse(
	var id: String? = null
)
