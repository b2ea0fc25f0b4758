/*
 * Remembers at most one segment index waiting for an eligibility check until it is consumed or
 * cleared, and a later schedule overwrites an earlier one.
 */
package com.ixleto.android.checkin.models

import com.ixleto.android.utils.Constants
import java.util.function.IntConsumer

class PendingEligibilityCheck {

    /**
     * Constants.ARRAY_HAS_NO_DATA means nothing is pending, so scheduling that value works the
     * same as clear.
     */
    private var pendingSegmentIndex = Constants.ARRAY_HAS_NO_DATA!!

    fun schedule(segmentIndex: Int) {
        pendingSegmentIndex = segmentIndex
    }

    fun clear() {
        pendingSegmentIndex = Constants.ARRAY_HAS_NO_DATA!!
    }

    fun consumeIfPending(action: IntConsumer): Boolean {
        if (pendingSegmentIndex != Constants.ARRAY_HAS_NO_DATA) {

            // The slot is reset before the action runs, so if the action schedules again, its new
            // index stays pending and is not wiped.
            val pending = pendingSegmentIndex
            pendingSegmentIndex = Constants.ARRAY_HAS_NO_DATA!!
            action.accept(pending)
            return true
        }
        return false
    }

    fun hasPending(): Boolean = pendingSegmentIndex != Constants.ARRAY_HAS_NO_DATA
}
