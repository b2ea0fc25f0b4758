package com.ixleto.android.utils

/**
 * This class represents a singleton responsible to provide String constants to be used as font feature settings.
 */
object FontFeatureSettings {
    /**
     * Sets the liga feature to 0, which turns off standard ligatures.
     */
    const val LIGATURES_OFF = "liga 0"
}
