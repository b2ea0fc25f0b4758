package com.ixleto.android.models.personalizedbag

/**
 * bridaViaNumber is nullable and mutable, so readers must handle null.
 */
data class PersonalizedBagModuleState(
    var bridaViaNumber: String?,
)
