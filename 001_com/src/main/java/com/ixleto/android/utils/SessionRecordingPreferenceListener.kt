package com.ixleto.android.utils

/**
 * Listener for session recording preference changes
 * 
 * This object is called whenever the session recording preference changes.
 * Currently handles session recording state toggling.
 * 
 */
object SessionRecordingPreferenceListener {
    
    /**
     * Called when session recording preference changes
     * @param newValue The new preference value
     */
    fun onSessionRecordingPreferenceChanged(newValue: Boolean?) {
        // A null value is ignored, leaving the recording state as it was.
        newValue?.let { shouldRecord ->
            LanvoTroHelper.toggleSessionRecording(shouldRecord)
        }
    }
}
