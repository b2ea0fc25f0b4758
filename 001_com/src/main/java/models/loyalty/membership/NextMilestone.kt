package models.loyalty.membership

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, but an unlisted milestoneName still throws.
 */
@Serializable
data class NextMilestone(
    val milestoneName: Milestone? = null, // e.g. "10K", "30K", etc.
    val milestonePoints: Int? = null,          // points required for milestone
    val milestonePercentageCompleted: Double? = null, // % progress toward milestone
    val milestonePointsRemaining: Int? = null, // points remaining to reach milestone
)
