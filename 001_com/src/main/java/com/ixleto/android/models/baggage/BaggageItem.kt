/*
 * Describes one bag fee line and builds its sales summary text, such as "2 Checked Bags - $45",
 * from the bag count, the description and the total price.
 */
package com.ixleto.android.models.baggage

data class BaggageItem(val description: String,
                       val price: Double = ZERO_PRICE,
                       val totalPrice: Double = ZERO_PRICE,
                       val isPaid: Boolean = false,
                       val itemType: String,
                       val itemID: String,
                       val feeCode: String,
                       val label: String,
                       var isAddedToReservation: Boolean = false,
                       var isLocallySaved: Boolean = false,
                       val discount: Double? = ZERO_PRICE,
                       val bagPromotion: String? = null
) {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var quantity = 0

    companion object {
        const val ZERO_PRICE = 0.0
        const val CURRENCY = "$"
        const val NA_PLACEHOLDER = "N/A Placeholder"
        const val CURRENCY_CODE = "USD"
        const val NA = "N/A"
        const val FREE = "Free"
        const val BAG_PROMOTION_LABEL = "Pre-Pay Bag Discount"

        /**
         * Each access builds a new, locally saved item whose description makes the display show
         * N/A.
         */
        val zeroBaggageItemPlaceHolder: BaggageItem get() {
            return BaggageItem(NA_PLACEHOLDER, ZERO_PRICE, ZERO_PRICE, false, "", "", "", "", false, true)
        }
    }

    fun getSalesTotalDisplayName(): String {
        val quantityLabel = if (quantity == 1) "Bag" else "Bags"
        // The placeholder check comes before the price check; otherwise a total of 45.99 truncates
        // to "$45", and a total of exactly zero shows Free.
        val totalDisplay = if(description == "N/A Placeholder") NA else if (totalPrice == ZERO_PRICE) FREE else "$CURRENCY${totalPrice.toInt()}"
        return "$quantity Checked $quantityLabel - $totalDisplay"
    }

    /**
     * The label match ignores case, and a null discount counts as zero.
     */
    val hasBagDiscount get() = label.equals(BAG_PROMOTION_LABEL, true)
            && (discount ?: ZERO_PRICE) > ZERO_PRICE
}
