/*
 * Enumerates validation problem kinds, from missing required input to date ordering errors.
 */
package com.ixleto.android.booking.models

enum class ValidationIssue {
    MissingRequired,
    SameCity,
    DateInPast,
    DatesOutOfOrder
}
