package com.ixleto.android.activities.addbillingaddress.util

import com.ixleto.android.activities.addbillingaddress.model.BillingAddress

object BillingAddressUtil {
    /**
     * Builds lines as addressLine1, optional addressLine2, then "city, state postal country", e.g.
     * "1 Main St\nSeattle, WA 98101 US". The caller gets the builder, not a String.
     */
    fun formatBillingAddress(billingAddress: BillingAddress): StringBuilder {
        val formattedBillingAddress = java.lang.StringBuilder()
        formattedBillingAddress.append(billingAddress.addressLine1)
        val addressLine2 = billingAddress.addressLine2
        // Only addressLine2 may be null; a null or empty value adds no line.
        if (!addressLine2.isNullOrEmpty()) {
            formattedBillingAddress.append("\n" + addressLine2)
        }

        var task = billingAddress.city

        if (task.isNotEmpty()) {
            formattedBillingAddress.append("\n" + task)
        }

        // The ", " separator is always appended, even with no state, so an empty state with postal
        // code 98101 gives "Seattle,  98101".
        task = billingAddress.state

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(", " + task)
        } else {
            formattedBillingAddress.append(", ")
        }

        task = billingAddress.postalCode

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(" " + task)
        }

        task = billingAddress.iso3166CountryCode

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(" " + task)
        }

        return formattedBillingAddress
    }

    fun convertBillingAddressModel(otherBillingAddress: com.ixleto.android.models.BillingAddress): BillingAddress {
        val billingAddress = BillingAddress(
            iso3166CountryCode = otherBillingAddress.countryCode,
            addressLine1 = otherBillingAddress.line1,
            addressLine2 = otherBillingAddress.line2,
            postalCode = otherBillingAddress.postalCode,
            city = otherBillingAddress.city,
            state = otherBillingAddress.stateProvince
        )

        return billingAddress
    }

    /**
     * Reverse of the mapping above: iso3166CountryCode goes to countryCode and state goes to
     * stateProvince.
     */
    fun convertBillingAddressModel(otherBillingAddress: BillingAddress): com.ixleto.android.models.BillingAddress {
        val billingAddress = com.ixleto.android.models.BillingAddress()

        billingAddress.countryCode = otherBillingAddress.iso3166CountryCode
        billingAddress.line1 = otherBillingAddress.addressLine1
        billingAddress.line2 = otherBillingAddress.addressLine2
        billingAddress.postalCode = otherBillingAddress.postalCode
        billingAddress.city = otherBillingAddress.city
        billingAddress.stateProvince = otherBillingAddress.state

        return billingAddress
    }
}
