package com.ixleto.android.utils

object ErrorMessages {

    /**
     * The apostrophe needs no escaping in a Kotlin string literal.
     */
    const val GENERIC_ERROR_MESSAGE = "We're sorry - there seems to be an issue. Please try again."

}
