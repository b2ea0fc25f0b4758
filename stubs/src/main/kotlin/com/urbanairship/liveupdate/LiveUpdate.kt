/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: a live update (name,
 * handler type, content and the time of its last content update).
 */
package com.urbanairship.liveupdate

import com.urbanairship.json.JsonMap

data class LiveUpdate(
    val name: String,
    val type: String,
    val content: JsonMap,
    val lastContentUpdateTime: Long,
)
