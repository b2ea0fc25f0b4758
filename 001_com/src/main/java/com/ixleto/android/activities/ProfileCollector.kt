/*
 * Applies each received profile: it sets the user's display name, posts a sign-in event on the app
 * bus, then starts trip syncing.
 */
package com.ixleto.android.activities

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull

internal class ProfileCollector(
    private val mainActivity: MainActivity
) {

    suspend operator fun invoke(
        model: ProfileUIModel
    ) {

        // Prefer the nickname, falling back to the first name when it is blank
        mainActivity.userRepository.value
            .setDisplayName(model.nickName.isBlankOrEmptyToNull()
            ?: model.firstName)

        // This runs for every non-null profile emission, so subscribers can receive USER_SIGNED_IN
        // more than once.
        BusProvider.getInstance()
            .post(Event(EventType.USER_SIGNED_IN, null))

        AlaskaApplication.getInstance()
            .tripsSyncEngine
            .startMyTripsSync()
    }
}
