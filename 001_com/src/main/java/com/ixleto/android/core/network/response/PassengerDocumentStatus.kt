package com.ixleto.android.core.network.response

/**
 * The document status of a passenger as the validation service reports it; the service's status
 * text matches a name, ignoring case.
 */
enum class PassengerDocumentStatus {
    VERIFIED,
    INCOMPLETE,
    VERIFYATAIRPORT,
    PROCESSING,
    NEEDSVERIFICATION,
    NOTAVAILABLE,
    UNKNOWN
}
