package com.ixleto.android.models.baggage

data class PassengersBaggageCart(
    val passengerBaggageItems: List<PassengerBaggageItem> = emptyList()
) {

    /**
     * Passengers with no selection add 0.0 to the total.
     */
    fun getTotalAmount() = passengerBaggageItems.sumOf { it.selectedBaggage?.totalPrice ?: 0.0 }

    /**
     * toInt() drops the fraction, so a total of 0.99 counts as nothing to pay.
     */
    fun hasAddedBagsToPay() = getTotalAmount().toInt() > 0

    /**
     * The fraction is dropped here too: 45.75 shows as "$45 USD".
     */
    fun getTotalAmountDisplayName() = "$${getTotalAmount().toInt()} USD"


    /**
     * Each eligible passenger adds only the discount of their first discounted fee, never a sum
     * across fees.
     */
    fun getTotalBagDiscountAmount(): Double {
        return passengerBaggageItems.filter { isEligibleForBagDiscountCalculation(it) }
            .sumOf { passenger -> passenger.bagFees.firstOrNull { it.hasBagDiscount }?.discount ?: 0.0 }
    }

    /**
     * A null existing count counts as no earlier bags. All three checks must hold.
     */
    private fun isEligibleForBagDiscountCalculation(passenger: PassengerBaggageItem): Boolean {
        // To check if passenger has added bags to pay
        val hasAddedPaidBags = (passenger.selectedBaggage?.price?.toInt() ?: 0) > 0
        // To check if passenger has no previously added bags
        val hasNoExistingBags = passenger.existingBaggageCount?.let {
            it == 0
        } ?: true
        // To check if any of the bag types has bag discount
        val hasBagDiscount = passenger.bagFees.any { it.hasBagDiscount }

        return (hasAddedPaidBags && hasNoExistingBags && hasBagDiscount)
    }

    fun hasSelectedBagDiscount(): Boolean {
        return getTotalBagDiscountAmount().toInt() > 0
    }

    fun getTotalBagDiscountAmountDisplayName(): String {
        return "$" + getTotalBagDiscountAmount().toInt()
    }

    /**
     * Checks whether any passenger without previously added bags has a bag discount available
     */
    fun isBagDiscountAvailable(): Boolean {
        // An empty passenger list, or one where every passenger has earlier bags, gives false.
        val hasBagDiscounts = passengerBaggageItems.filter { passenger ->
            val hasNoExistingBags = passenger.existingBaggageCount?.let {
                it == 0
            } ?: true
            hasNoExistingBags
        }.takeIf { it.isNotEmpty() }?.map { passenger ->
            passenger.bagFees.any { it.hasBagDiscount }
        }.orEmpty()
        return hasBagDiscounts.any { it }
    }
}
