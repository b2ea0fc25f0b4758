package com.ixleto.android.booking.utilities

import android.content.Context

/** Provides the app user agent built from the application context. */
class BookTripUserAgentProviderImpl(
    private val context: Context,
) : BookTripUserAgentProvider {
    /**
     * Built again on each call, always from the application context.
     */
    override fun userAgent(): String = buildAppUserAgent(context.applicationContext)
}
