package com.ixleto.android.seatswebview.base.seatmap

/**
 * The reservation-site seat map page and the form body the WebView posts to it.
 */
class LoadSeatMapData(
    val url: String,
    val postData: ByteArray
)
