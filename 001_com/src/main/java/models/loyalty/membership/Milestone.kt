/*
 * Point milestones in ascending order, each carrying a label such as "10K" that
 * MilestoneSerializer writes in place of the entry name.
 */
package models.loyalty.membership

import kotlinx.serialization.Serializable

@Serializable(with = MilestoneSerializer::class)
enum class Milestone(val value: String) {
    MILESTONE1("10K"),
    MILESTONE2("30K"),
    MILESTONE3("55K"),
    MILESTONE4("85K"),
    MILESTONE95("95K"),
    MILESTONE5("100K"),
    MILESTONE125("125K"),
    MILESTONE6("150K"),
    MILESTONE7("200K"),
    MILESTONE8("250K");

    companion object {
        /**
         * Scans entries for an exact, case-sensitive label match, so "10k" yields null.
         */
        fun fromValue(value: String): Milestone? =
            entries.find { entries -> entries.value == value }
    }
}
