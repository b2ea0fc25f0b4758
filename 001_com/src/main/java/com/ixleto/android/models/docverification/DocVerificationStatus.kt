package com.ixleto.android.models.docverification

/**
 * Enum class that defines the status of doc verification
 */
enum class DocVerificationStatus {
    // Flight passenger is already verified
    Verified,

    // Flight passenger is incomplete
    Incomplete,

    // Flight passenger needs to be verify at airport
    VerifyAtAirport,

    // Flight passenger are at unknown status
    Unknown,

    // Flight passenger verification is under way
    Processing,

    // Flight passenger needs verification
    NeedsVerification,

    // Verification is not available
    NotAvailable
}
