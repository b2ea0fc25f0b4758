/*
 * Passport form validation failures, usable as the error type of Result.
 */
package com.ixleto.android.models.state

enum class PassportFormError: Error {
    INVALID_DOC_TYPE,
    INVALID_NAME_FIELDS
}
