/*
 * Names the twelve elevation tokens as in-module constants: blur, spread, vertical and horizontal,
 * each at steps 100, 200 and 300. Each carries a kebab-case key string used for lookup, and that
 * key, not the constant name, is what must match.
 */
package com.ixleto.android.ui.theme.dimensions.data

internal enum class ElevationTokenIdentifier(val key: String) {
    dsElevationBlur100("ds-elevation-blur-100"),
    dsElevationBlur200("ds-elevation-blur-200"),
    dsElevationBlur300("ds-elevation-blur-300"),
    dsElevationSpread100("ds-elevation-spread-100"),
    dsElevationSpread200("ds-elevation-spread-200"),
    dsElevationSpread300("ds-elevation-spread-300"),
    dsElevationVertical100("ds-elevation-vertical-100"),
    dsElevationVertical200("ds-elevation-vertical-200"),
    dsElevationVertical300("ds-elevation-vertical-300"),
    dsElevationHorizontal100("ds-elevation-horizontal-100"),
    dsElevationHorizontal200("ds-elevation-horizontal-200"),
    dsElevationHorizontal300("ds-elevation-horizontal-300")
}
