/*
 * Pairs boarding-pass item messages with an optional eligibility response; both start empty or
 * null.
 */
package models

import models.checkin.boardingpass.BoardingPassEligibilityResponse

data class BoardingPassEligibilitySummary(
    val boardingPassItemInfo: List<BoardingPassItemInfo> = listOf(),
    val boardingPassEligibility: BoardingPassEligibilityResponse? = null
)
