package com.ixleto.android.activities.idv.models

/**
 * Outcome values of the DocV process; each carries a passenger-facing meaning.
 */
enum class DocVProcessStatus {
    /**
     * Successful end situations
     */
    COMPLETE,

    /**
     * In-progress End situations
     */
    INPROGRESS,

    /**
     * Error - The passenger can restart the flow and fix the issues
     */
    ERRORCANRETRY,

    /**
     * Unexpected situation, passenger must contact support
     */
    SEEAGENT,

    /**
     * Value outside the four described outcomes, with no situation of its own.
     */
    UNKNOWN
}
