/*
 * Email address whose defaults are no id, no address and not default.
 */
package com.ixleto.android.models

data class EmailAddressUIModel(
    val id: String? = null,
    val address: String? = null,
    val isDefault: Boolean = false,
)
