package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.models.BookTripSearchForm

/**
 * One-time UI side effects of the book trip screen.
 */
sealed interface BookTripNativeUiEffect {
    /**
     * Carries the submitted form together with its query string, which is already serialized.
     */
    data class SubmitSearch(
        val form: BookTripSearchForm,
        val queryParams: String,
    ) : BookTripNativeUiEffect

    /** Requests that the user sign in. */
    object RequestSignIn : BookTripNativeUiEffect
}
