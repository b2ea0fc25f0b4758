package com.ixleto.android.utils

/**
 *  Constants for Travel Advisory Banner related usages
 */
object TravelAdvisoryBannerConstants {
   /**
    * Upper bound on travel advisory banner text length, counted in characters.
    */
   const val MAX_CHARACTER_LIMIT = 200
}
