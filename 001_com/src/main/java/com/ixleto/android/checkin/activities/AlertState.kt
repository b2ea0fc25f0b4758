package com.ixleto.android.checkin.activities

import com.ixleto.android.checkin.models.CheckInEligibilityErrorType

/**
 * Represents the state for an alert dialog.
 *
 * Holds the information needed to display an alert: the title, the message
 * content and the error classification type.
 *
 * @property title Optional title for the alert dialog.
 * @property message The alert message text displayed to the user.
 * @property errorType The classification of the error, or null for non-error alerts.
 */
data class AlertState(
    val title: String?,
    val message: String,
    val errorType: CheckInEligibilityErrorType?
)
