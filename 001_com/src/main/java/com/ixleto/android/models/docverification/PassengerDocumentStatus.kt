/*
 * Pairs a passenger's name reference with a mutable document status and an optional attached
 * session.
 */
package com.ixleto.android.models.docverification

data class PassengerDocumentStatus(
    var documentStatus: String,
    val nameRefNumber: String,
    var session: DocVSession? = null
)
