package com.ixleto.android.models.docverification

/**
 * Each value describes the mix of statuses across several transactions, unlike
 * DocVerificationStatus, which holds a single state.
 */
enum class DocVerificationMessageStatus {
    // A combination where there are transactions with both incomplete and verified status
    WithIncompleteAndVerified,
    // A combination where there are transactions with both incomplete and verifyAtAirport status
    WithIncompleteAndVerifyAtAirport,
    // A combination where there are transactions with both verified and verifyAtAirport status
    WithVerifiedAndVerifyAtAirport,
    // A combination where all transactions has been verified
    AllVerified,
    // A combination where no transaction change applied to item
    WithoutStatusChange
}
