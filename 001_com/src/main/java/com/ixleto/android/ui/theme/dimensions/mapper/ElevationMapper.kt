/*
 * Turns the elevation token table into an Elevation of Dp values. It covers blur, spread, vertical
 * and horizontal offsets at three steps each. Every integer value is read directly as dp. A
 * missing key gives Dp.Unspecified instead of failing.
 */
package com.ixleto.android.ui.theme.dimensions.mapper

import androidx.compose.ui.unit.Dp
import com.ixleto.android.ui.theme.dimensions.components.Elevation
import com.ixleto.android.ui.theme.dimensions.data.ElevationTokenIdentifier

class ElevationMapper (
    private val elevation: HashMap<String, Int>
) {

    /**
     * The twelve arguments are positional, so their order must match the Elevation parameter
     * order.
     */
    fun mapElevation(): Elevation {
        return Elevation(
            getElevationValue(ElevationTokenIdentifier.dsElevationBlur100.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationBlur200.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationBlur300.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationSpread100.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationSpread200.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationSpread300.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationVertical100.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationVertical200.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationVertical300.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationHorizontal100.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationHorizontal200.key),
            getElevationValue(ElevationTokenIdentifier.dsElevationHorizontal300.key),
        )
    }

    fun getElevationValue(elevationToken: String): Dp {
        // Example: a value of 4 becomes Dp(4f). If the key is absent, the result is
        // Dp.Unspecified.
        return elevation[elevationToken]?.let {
            Dp(it.toFloat())
        } ?: Dp.Unspecified
    }
}
