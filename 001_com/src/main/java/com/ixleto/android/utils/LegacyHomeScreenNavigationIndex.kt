/*
 * Fixed tab positions, 0 to 3: home, trips, book, messages.
 */
package com.ixleto.android.utils

object LegacyHomeScreenNavigationIndex {

    /**
     * Home screen navigation indices
     */
    const val HOME_INDEX = 0
    const val TRIPS_INDEX = 1
    const val BOOK_INDEX = 2
    const val MESSAGE_INDEX = 3
}
