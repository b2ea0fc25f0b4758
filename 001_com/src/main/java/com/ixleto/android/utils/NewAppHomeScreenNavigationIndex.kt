/*
 * Fixed home screen tab positions, numbered 0 through 3.
 */
package com.ixleto.android.utils

object NewAppHomeScreenNavigationIndex {
    const val EXPLORE_INDEX = 0
    const val TRIPS_INDEX = 1
    const val BOOK_INDEX = 2
    const val ACCOUNT_INDEX = 3
}
