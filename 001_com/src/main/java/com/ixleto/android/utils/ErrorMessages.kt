package com.ixleto.android.utils

object ErrorMessages {

    /**
     * The doubled backslash leaves a literal backslash before the apostrophe.
     */
    const val GENERIC_ERROR_MESSAGE = "We\\'re sorry - there seems to be an issue. Please try again."

}
