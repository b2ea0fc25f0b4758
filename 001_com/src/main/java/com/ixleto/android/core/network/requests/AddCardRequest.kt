package com.ixleto.android.core.network.requests

import com.ixleto.android.activities.addbillingaddress.model.BillingAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * DateAdded is stamped at construction in the default time zone; SS pads milliseconds to two
 * digits: 5 ms gives "05", 123 stays "123".
 */
data class AddCardRequest(
    var Id: String? = null,
    var CardNumber: String? = null,
    var ExpirationMonth: Int? = null,
    var ExpirationYear: Int? = null,
    var NameOnCard: String? = null,
    var IsDefault: Boolean? = null,
    var Description: String? = null,
    var MemberId: String? = null,

    var DateAdded: String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'", Locale.US).format(Date()),

    var BillingAddress : BillingAddress? = null,
    var BillingAddressId : String? = null,
)
