/*
 * Lazy-list item that shows the manual passport entry module only while the verification state is
 * PassportEntry, and records on the activity whether that module is needed.
 */
package com.ixleto.android.activities.docvairside

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.ixleto.android.models.passport.PassportVerificationState

class ManualPassportEntryItem(
    private val activity: InternationalTravelDocsActivity,
    private val backgroundColor: Color,
    private val passportVerificationState: State<PassportVerificationState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Assigned on every composition: true after drawing the module for a PassportEntry state,
        // and false for any other state, in which case nothing is drawn.
        activity.isManualEntryNeeded =
            if (passportVerificationState.value is PassportVerificationState.PassportEntry) {
                with((passportVerificationState.value as PassportVerificationState.PassportEntry).passengersReservationDetails) {
                    activity.ManualPassportEntryModuleView(this, backgroundColor)
                }
                true
            } else {
                false
            }
    }
}
