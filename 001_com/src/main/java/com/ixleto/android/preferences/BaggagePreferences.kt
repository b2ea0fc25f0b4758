package com.ixleto.android.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Changing these strings after release leaves anything saved under the old names unreadable.
 */
object BaggagePreferences {
    const val BAGS_FEES_CART_ITEMS = "bag-and-fees-cart-items"
    const val BAGS_FEES_SELECTION = "bag-and-fees-selection"

}

//Other preferences related to baggage can be moved to here
fun baggagePreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(PreferenceName.BAGGAGE, Context.MODE_PRIVATE)
