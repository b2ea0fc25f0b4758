/*
 * Holds the three parts of a guest card payment as nullable fields. isComplete is true only when
 * all three are set, and clear resets all three together.
 */
package com.ixleto.android.models.preorder

import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.core.network.response.GuestCardResponse
import com.ixleto.android.models.BillingAddressUIModel

class GuestPaymentDetails {

    var guestCardResponse: GuestCardResponse? = null
    var billingAddress: BillingAddressUIModel? = null
    var card: AddCardActivity.Card? = null

    fun clear() {
        guestCardResponse = null
        billingAddress = null
        card = null
    }

    fun isComplete(): Boolean {
        return guestCardResponse != null &&
                billingAddress != null &&
                card != null
    }
}
