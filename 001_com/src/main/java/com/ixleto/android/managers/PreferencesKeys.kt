/*
 * Defines the DataStore boolean keys for whether session recording is enabled and whether its
 * opt-in dialog was seen.
 */
package com.ixleto.android.managers

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

object PreferencesKeys {
    val SESSION_RECORDING_ENABLED: Preferences.Key<Boolean> = booleanPreferencesKey("session_recording_enabled")
    val SESSION_RECORDING_OPT_IN_DIALOG_SEEN: Preferences.Key<Boolean> = booleanPreferencesKey("session_recording_dialog_seen")
}
