package com.ixleto.android.utils

/**
 * Class of constant values for images
 */
object Image {
    /**
     * Base path ending in a slash, so a file name can be appended directly.
     */
    const val DESTINATION_BANNER =
        "https://resource.airline.example/-/media/images/common-assets/destinations/800x800/"
}
