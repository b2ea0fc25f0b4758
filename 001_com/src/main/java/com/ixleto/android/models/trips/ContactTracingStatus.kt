/*
 * Contact-tracing states relative to an acknowledgement window, plus a completeness check.
 */
package com.ixleto.android.models.trips

enum class ContactTracingStatus {
    IncompleteOutsideAcknowledgementWindow,
    IncompleteWithinAcknowledgementWindow,
    CompleteOutsideAcknowledgementWindow,
    CompleteWithoutAcknowledgement,
    CompleteWithAcknowledgement,
    NotNeeded;

    companion object {
        /**
         * Only two states count as complete; CompleteWithoutAcknowledgement and NotNeeded both
         * return false.
         */
        fun isComplete(status: ContactTracingStatus): Boolean {
            return status == CompleteOutsideAcknowledgementWindow || status == CompleteWithAcknowledgement
        }
    }
}
