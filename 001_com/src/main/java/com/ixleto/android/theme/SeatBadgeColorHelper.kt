/*
 * Chooses a fare badge background color for a seat class. The color comes from one of two loaded
 * app themes, picked by a brand code, and the result is null when the themes are unavailable.
 */
package com.ixleto.android.theme

import androidx.compose.ui.graphics.Color
import com.ixleto.android.views.flightcard.FlightSeatBadgeClass

object SeatBadgeColorHelper {
    fun getSeatBadgeBackgroundColor(seatClass: FlightSeatBadgeClass, brand: String): Color? {
        // Both themes must be loaded, even though only one is read; if either is null, the result
        // is null.
        val asTheme = ThemeHelper.asTheme ?: return null
        val haTheme = ThemeHelper.haTheme ?: return null

        // The brand match is exact and case-sensitive, so "ha", an empty string or any other value
        // falls through to asTheme.
        val economyColor = if (brand == "HA") {
            haTheme.basicTokens.color.fare.economy
        } else {
            asTheme.basicTokens.color.fare.economy
        }

        val firstColor = if (brand == "HA") {
            haTheme.basicTokens.color.fare.first
        } else {
            asTheme.basicTokens.color.fare.first
        }

        // MAIN and PREMIUM share the economy color, and BUSINESS and FIRST share the first color.
        return when (seatClass) {
            FlightSeatBadgeClass.MAIN -> {
                economyColor
            }
            FlightSeatBadgeClass.PREMIUM -> {
                economyColor
            }
            FlightSeatBadgeClass.BUSINESS -> {
                firstColor
            }
            FlightSeatBadgeClass.FIRST -> {
                firstColor
            }
        }
    }
}
