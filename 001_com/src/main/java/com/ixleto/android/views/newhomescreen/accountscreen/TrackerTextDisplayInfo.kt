/*
 * Holds the tracker's arc style, status text and label for display.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

data class TrackerTextDisplayInfo(
    val trackerColor: ArcStyle,
    val statusText: String,
    val label: String,
)
