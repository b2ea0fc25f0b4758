/*
 * Exposes two preference flows and two suspend setters over one shared DataStore, each pair tied
 * to a single boolean key. Both flows read the same dataStore.data, map a missing key to false and
 * wrap the result in UserPreferences. A write through edit reaches collectors of either flow,
 * because both observe the same store.
 */
package com.ixleto.android.managers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * ModernPreferenceManager implements the PreferenceRepository interface
 * using DataStore
 */
class ModernPreferenceManager(private val dataStore: DataStore<Preferences>) :
    PreferenceRepository() {

    // Flow objects to observe preferences
    override val sessionRecordingEnabledFlow: Flow<UserPreferences> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // An IOException while reading is replaced with empty preferences, so the map
                // below yields false instead of the flow failing.
                emit(emptyPreferences())
            } else {
                // Any other exception is rethrown and ends collection.
                throw exception
            }
        }.map { preferences ->
            // Safely get preference with fallback to default value
            val enabled = preferences[PreferencesKeys.SESSION_RECORDING_ENABLED] ?: false
            UserPreferences(
                enabled
            )
        }

    /**
     * This flow emits whenever the store changes, so it can repeat an unchanged dialog value after
     * an unrelated key is written.
     */
    override val sessionRecordingDialogSeenFlow: Flow<UserPreferences> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }.map { preferences ->
            val dialogSeen = preferences[PreferencesKeys.SESSION_RECORDING_OPT_IN_DIALOG_SEEN] ?: false
            UserPreferences(
                dialogSeen
            )
        }

    // Update functions
    override suspend fun updateSessionRecordingEnabled(enabled: Boolean) {
        // edit suspends until the change is stored, and the flows then emit the new value.
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.SESSION_RECORDING_ENABLED] = enabled
        }
    }

    override suspend fun updateSessionRecordingDialogSeen(seen: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.SESSION_RECORDING_OPT_IN_DIALOG_SEEN] = seen
        }
    }
}
