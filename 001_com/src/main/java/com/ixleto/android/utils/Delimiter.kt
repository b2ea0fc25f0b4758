package com.ixleto.android.utils

/**
 * This class represents a singleton responsible to provide delimiter for several places.
 */
object Delimiter {
    /**
     * A comma only, with no trailing space.
     */
    const val COMMA = ","
}
