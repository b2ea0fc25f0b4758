/*
 * Tier names as lowercase string constants, from MEMBER through TITANIUM.
 */
package com.ixleto.android.utils

object AtmosTiers {
    /**
     * Atmos Tiers
     * */
    const val MEMBER = "member"
    const val SILVER = "silver"
    const val GOLD = "gold"
    const val PLATINUM = "platinum"
    const val TITANIUM = "titanium"
}
