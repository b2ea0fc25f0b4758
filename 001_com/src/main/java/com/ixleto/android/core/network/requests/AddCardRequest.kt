package com.ixleto.android.core.network.requests

import com.ixleto.android.activities.addbillingaddress.model.BillingAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * DateAdded is stamped at construction in UTC; SSS pads milliseconds to three
 * digits: 5 ms gives "005", 123 stays "123".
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
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),

    var BillingAddress : BillingAddress? = null,
    var BillingAddressId : String? = null,
)
