package com.ixleto.android.managers

import kotlinx.coroutines.flow.Flow

/**
 * Writes suspend, while reads are streams; each emission wraps one boolean in UserPreferences.
 */
interface PreferenceRepository {
    suspend fun updateSessionRecordingEnabled(enabled: Boolean)
    suspend fun updateSessionRecordingDialogSeen(seen: Boolean)
    fun getSessionRecordingEnabledFlow(): Flow<UserPreferences>
    fun getSessionRecordingDialogSeenFlow(): Flow<UserPreferences>
}
