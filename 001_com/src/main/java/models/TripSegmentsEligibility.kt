/*
 * Holds a trip's combined eligibility state for check-in, bags and boarding passes, and rebuilds
 * it from service responses. The companion builder collects message keys from check-in experiences
 * and removes duplicates. It derives three document-needed flags from specific keys, then copies
 * everything onto an existing instance or a default one. Fields the copy leaves untouched, such as
 * segments, carry over from the previous instance.
 */
package models

import models.bags.BagEligibilityResponse
import models.checkin.CheckInEligibilityResponse
import models.checkin.boardingpass.BoardingPassEligibilityResponse
import models.checkin.upcomingflights.Segment

data class TripSegmentsEligibility(
    val ineligibleItems: List<String> = listOf(),
    val isAllEligible: Boolean = false,
    val isAtLeastOneEligible: Boolean = false,
    val segments: List<Segment> = listOf(),
    val isEligibleToAddBags: Boolean = false,
    val boardingPassItemInfo: List<BoardingPassItemInfo> = listOf(),
    val boardingPassEligibility: BoardingPassEligibilityResponse? = null,
    val isContactTracingNeeded: Boolean = false,
    val isPassportInfoNeeded: Boolean = false,
    val isSecureFlightInfoNeeded: Boolean = false
){
    companion object {
        fun buildOrUpdateTripSegmentsEligibility(
            tripSegmentsEligibility: TripSegmentsEligibility?,
            checkInEligibilityResponse: CheckInEligibilityResponse,
            bagEligibilityResponse: BagEligibilityResponse?,
            boardingPassEligibilitySummary: BoardingPassEligibilitySummary?
        ): TripSegmentsEligibility {

            // Collects one key per experience whose common info has a non-null message key;
            // experiences without info or key add nothing.
            val ineligibleItemsKey = mutableListOf<String>()
            checkInEligibilityResponse.experiences.forEach { experience ->
                experience.common.info?.let { commonInfo -> commonInfo.messageKey?.let { ineligibleItemsKey.add(it) } }
            }

            // Duplicates are dropped keeping first-occurrence order, so two experiences reporting
            // the same key give one entry.
            val ineligibleItemsKeysDistinct = ineligibleItemsKey.distinct()

            // With no previous instance the defaults apply, so segments stays empty because the
            // copy never sets it.
            val newTripSegmentsEligibility = tripSegmentsEligibility ?: TripSegmentsEligibility()

            // A missing bag response counts as not eligible.
            val isEligibleToAddBag = bagEligibilityResponse?.isEligibleForAddBags ?: false

            // The flag checks ignore case, so "CHECKIN_INTL_PASSPORT_REQUIRED" still sets
            // isPassportInfoNeeded. They read the unsorted distinct list, and only ineligibleItems
            // gets the sorted keys.
            return newTripSegmentsEligibility.copy(
                ineligibleItems = CheckInEligibilityError.sortMessageKeys(ineligibleItemsKeysDistinct),
                isAllEligible = checkInEligibilityResponse.passengerState.allCompleted,
                isAtLeastOneEligible = checkInEligibilityResponse.passengerState.atLeastOneCompleted,
                isEligibleToAddBags = isEligibleToAddBag,
                boardingPassItemInfo = boardingPassEligibilitySummary?.boardingPassItemInfo ?: emptyList(),
                boardingPassEligibility = boardingPassEligibilitySummary?.boardingPassEligibility,
                isContactTracingNeeded = ineligibleItemsKeysDistinct.any { it.equals("checkIn_contactTracing_incomplete", true) },
                isPassportInfoNeeded = ineligibleItemsKeysDistinct.any { it.equals("checkIn_intl_passport_required", true) },
                isSecureFlightInfoNeeded = ineligibleItemsKeysDistinct.any { it.equals("checkIn_missing_secure_flight_docs", true) }
            )
        }
    }
}
