/*
 * Reads single query parameters from a URL string with Android's Uri parser, giving an empty
 * string instead of null when the parameter is missing or the URL has none.
 */
package com.ixleto.android.seatswebview.base.changeseat

import android.net.Uri

open class ParseSuccessSeatChangeURLWrapper {

    fun getQueryParameter(url: String): String =
        Uri.parse(url).getQueryParameter(SEAT_CHANGE_URL_PATH) ?: ""

    fun extractProductStringValue(url: String): String =
        Uri.parse(url).getQueryParameter(PRODUCT_STRING_URL_PATH_TEST) ?: ""

    companion object {
        private const val SEAT_CHANGE_URL_PATH = "seatChanges"
        private const val PRODUCT_STRING_URL_PATH_TEST = "ProductString"
    }
}
