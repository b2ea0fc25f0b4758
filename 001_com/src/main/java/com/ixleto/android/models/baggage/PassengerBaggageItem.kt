/*
 * Holds a passenger's name, reference number, offered bag fees and chosen bag, and formats a
 * bag-count summary.
 */
package com.ixleto.android.models.baggage

data class PassengerBaggageItem(
    var firstName: String,
    var lastName: String,
    val nameRefNumber: String,
    var bagFees: MutableList<BaggageItem> = ArrayList(),
    var selectedBaggage: BaggageItem? = null,
    /**
     * Number of bags the passenger had already added before, if any.
     */
    var existingBaggageCount: Int? = null,
) {
    val fullName
        get() = "$firstName $lastName"

    fun getExpressSummaryDisplayName(showPrevAdded: Boolean = false): String {
        // A selected quantity wins over the earlier count: nothing selected with 2 existing bags
        // gives "2 bags", and both null gives "0 bags".
        val count = selectedBaggage?.quantity ?: existingBaggageCount ?: 0

        // The suffix shows only when asked for, and only if the count came from existing bags or
        // the selected item is paid.
        val prevAdded = if(showPrevAdded && ((selectedBaggage?.quantity==null && existingBaggageCount!=null) || (selectedBaggage?.isPaid == true))) {
            " (previously added)"
        } else {
            ""
        }
        return "$count ${if (count == 1) "bag" else "bags"}$prevAdded"
    }

}
