/*
 * Sets the activity's bottom sheet behavior to the hidden state whenever the runnable is run.
 */
package com.ixleto.android.activities.checkedbags

import com.google.android.material.bottomsheet.BottomSheetBehavior

class HideBottomSheetRunnable(
    private val activity: PersonalizedCheckedBagsActivity,
) : Runnable {
    override fun run() {
        activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
