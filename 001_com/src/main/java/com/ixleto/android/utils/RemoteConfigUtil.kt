package com.ixleto.android.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Switches read straight from Firebase Remote Config.
 */
object RemoteConfigUtil {

    /**
     * True hides the cards section of the account screen (a remote test switch). Unknown keys
     * read as false, so the cards show by default.
     */
    fun shouldHideAccountCardTest(): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean("should_hide_account_card_test")
}
