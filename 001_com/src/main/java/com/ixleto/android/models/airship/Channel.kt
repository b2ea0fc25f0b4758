/*
 * Wraps a single channel identifier string as a value type.
 */
package com.ixleto.android.models.airship

data class Channel(val channelId : String)
