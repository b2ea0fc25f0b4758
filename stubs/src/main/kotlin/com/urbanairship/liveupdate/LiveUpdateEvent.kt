/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the live update
 * events a handler hears.
 */
package com.urbanairship.liveupdate

enum class LiveUpdateEvent {
    INIT,
    UPDATE,
    END,
}
