package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.models.BookTripSearchForm

/** Serializes [BookTripSearchForm] to a query string via [BookTripDeeplinkAdapter]. */
class BookTripQueryBuilderImpl : BookTripQueryBuilder {
    /**
     * One adapter is created per builder and reused on every call.
     */
    private val adapter = BookTripDeeplinkAdapter()

    override fun toQueryString(form: BookTripSearchForm): String = adapter.toQueryString(form)
}
