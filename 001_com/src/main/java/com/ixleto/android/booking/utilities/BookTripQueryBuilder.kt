/*
 * Contract for turning a BookTripSearchForm into a query string.
 */
package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.models.BookTripSearchForm

interface BookTripQueryBuilder {
    fun toQueryString(form: BookTripSearchForm): String
}
