/*
 * Describes one identity document and whether it was scanned.
 */
package com.ixleto.android.core.network.response

data class Document(
    val documentType: String,
    val documentNumber: String,
    val issueCountry: String,
    val isScanned: Boolean
)
