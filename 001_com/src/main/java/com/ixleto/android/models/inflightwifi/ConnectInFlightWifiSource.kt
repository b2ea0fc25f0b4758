/*
 * Fixed set of two source values, HOMESCREEN and MENUSCREEN; nothing else can be represented.
 */
package com.ixleto.android.models.inflightwifi

enum class ConnectInFlightWifiSource {
    HOMESCREEN,
    MENUSCREEN
}
