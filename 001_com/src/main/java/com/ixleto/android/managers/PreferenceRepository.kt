package com.ixleto.android.managers

import kotlinx.coroutines.flow.Flow

/**
 * Writes suspend, while reads are streams; each emission wraps one boolean in UserPreferences.
 *
 * Kotlin callers read the streams as properties or through the get functions; both return the
 * same flow. The JVM names keep the functions apart from the property getters.
 */
abstract class PreferenceRepository {
    abstract suspend fun updateSessionRecordingEnabled(enabled: Boolean)
    abstract suspend fun updateSessionRecordingDialogSeen(seen: Boolean)
    abstract val sessionRecordingEnabledFlow: Flow<UserPreferences>
    abstract val sessionRecordingDialogSeenFlow: Flow<UserPreferences>
    @JvmName("sessionRecordingEnabledFlow")
    fun getSessionRecordingEnabledFlow(): Flow<UserPreferences> = sessionRecordingEnabledFlow
    @JvmName("sessionRecordingDialogSeenFlow")
    fun getSessionRecordingDialogSeenFlow(): Flow<UserPreferences> = sessionRecordingDialogSeenFlow
}
