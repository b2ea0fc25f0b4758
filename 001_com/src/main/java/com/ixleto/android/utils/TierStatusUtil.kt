/*
 * Turns a raw tier string into a status code by trimming it, upper-casing it and looking it up in
 * the table, with unknown names passed through and null returning UNKNOWN.
 */
package com.ixleto.android.utils

import java.util.Locale

object TierStatusUtil {

    private val mapping = mapOf(
        "MVP GOLD" to "GOLD",
        "MVP GOLD 75K" to "GOLD75K",
        "MVP GOLD 100K" to "GOLD100K",
        "MVP" to "MVP",
        "" to "STANDARD",
        "STANDARD" to "STANDARD"
    )

    fun mapTierStatus(tier: String?, isMillionMiler: Boolean): String {
        if (tier == null) return "UNKNOWN"

        val upperTier = tier.trim().uppercase(Locale.getDefault())
        val mapped = mapping[upperTier] ?: upperTier

        // Example: " mvp gold " with the flag set becomes GOLD_M.
        return if (isMillionMiler && mapped.isNotBlank()) {
            "${mapped}_M"
        } else {
            mapped
        }
    }
}
