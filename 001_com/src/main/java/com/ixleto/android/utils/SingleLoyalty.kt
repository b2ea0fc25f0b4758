/*
 * Holds the one fixed web address used as the explore link.
 */
package com.ixleto.android.utils

object SingleLoyalty {
    const val EXPLORE_URL = "https://www.airline.example/"
}
