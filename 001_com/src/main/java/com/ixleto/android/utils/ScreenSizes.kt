package com.ixleto.android.utils

object ScreenSizes {
    // screen sizes in pixels

    // Width below which a device counts as 4 inches or smaller
    const val WIDTH_FOUR_INCHES_DEVICE = 500

    // Height below which a device counts as 4 inches or smaller
    const val HEIGHT_FOUR_INCHES_DEVICE = 900

    // Width above which a device counts as 7 inches or bigger
    const val WIDTH_SEVEN_INCHES_DEVICE = 1600

    // Height above which a device counts as 7 inches or bigger
    const val HEIGHT_SEVEN_INCHES_DEVICE = 2000
}
