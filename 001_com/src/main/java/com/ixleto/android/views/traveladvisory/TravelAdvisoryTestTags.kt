/*
 * Tag strings that let UI tests find the advisory indicator and icon.
 */
package com.ixleto.android.views.traveladvisory

object TravelAdvisoryTestTags {
    const val INDICATOR = "Travel Advisory Indicator"
    const val ICON = "Travel Advisory Icon"
}
