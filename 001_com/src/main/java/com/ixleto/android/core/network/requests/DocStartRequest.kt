package com.ixleto.android.core.network.requests

import java.util.ArrayList

/**
 * With all defaults this is a real, not dry, passport-scan request with no passengers.
 */
data class DocStartRequest(
    // Denotes a _dry_ run of the endpoint without affecting flight passenger documents
    var validateOnly: Boolean = false,
    var confirmationCode: String? = null,
    var lastName: String? = null,
    var passengers: List<Passenger>? = ArrayList(),
    var scannedDocumentType: Int = ScannedDocumentType.PASSPORT.value,
    var useTimatic: Boolean = false
)
