/*
 * Request data for adding or updating an email address, with its primary flag and optional id.
 */
package com.ixleto.android.activities.email.model

data class EmailRequest(
	var id: String? = null,

	var isPrimary: Boolean,

	var email: String
)
