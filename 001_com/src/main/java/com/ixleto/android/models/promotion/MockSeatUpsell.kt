/*
 * Maps a few fixed mileage plan numbers to a mocked seat upsell type string, so promotion requests
 * can carry a test type. The lookup checks the MVP, GOLD and GOLD_PLUS lists in that order and
 * returns null for any other number.
 */
package com.ixleto.android.models.promotion

object MockSeatUpsell {
    // Mileage plan numbers that receive a mocked seat upsell type
    object MileagePlanNumber {
        val MVP = listOf(
            "100000001",
            "100000002"
        )
        val GOLD = listOf(
            "100000003",
            "100000004"
        )
        val GOLD_PLUS = listOf(
            "100000005",
            "100000006",
            "100000007"
        )
    }

    object SeatUpsellType {
        const val EXIT_ROW = "exitRow"
        const val PREMIUM_CLASS = "premiumClass"
        const val BUSINESS_CLASS = "businessClass"
    }

    /**
     * For example, "100000004" is in GOLD and gives "premiumClass", while "100000008" matches no
     * list and gives null.
     */
    fun mockSeatUpsellType(mileagePlanNumber: String): String? {
        return when {
            MileagePlanNumber.MVP.contains(mileagePlanNumber) -> SeatUpsellType.EXIT_ROW
            MileagePlanNumber.GOLD.contains(mileagePlanNumber) -> SeatUpsellType.PREMIUM_CLASS
            MileagePlanNumber.GOLD_PLUS.contains(mileagePlanNumber) -> SeatUpsellType.BUSINESS_CLASS
            else -> null
        }
    }
}
