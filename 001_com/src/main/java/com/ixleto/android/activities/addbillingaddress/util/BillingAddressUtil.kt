/*
 * Turns the screen's BillingAddress into a display string and maps its fields to and from
 * com.ixleto.android.models.BillingAddress. Formatting appends the parts in a fixed order, each
 * with its own separator, and skips most parts that are empty. The two convertBillingAddressModel
 * overloads mirror each other, and Kotlin picks one by the argument's type.
 */
package com.ixleto.android.activities.addbillingaddress.util

import com.ixleto.android.activities.addbillingaddress.model.BillingAddress

object BillingAddressUtil {
    /**
     * Example: line1 "A", no line2, city "B", state "C", postal "D", country "E" gives "A\nB, C D
     * E".
     */
    fun formatBillingAddress(billingAddress: BillingAddress): StringBuilder {
        val formattedBillingAddress = java.lang.StringBuilder()
        formattedBillingAddress.append(billingAddress.AddressLine1)
        val addressLine2 = billingAddress.AddressLine2
        // AddressLine2 is the only field checked for null, so it is the only nullable one;
        // isNotEmpty on the others would not compile on nullable types.
        if (!addressLine2.isNullOrEmpty()) {
            formattedBillingAddress.append("\n" + addressLine2)
        }

        var task = billingAddress.City

        if (task.isNotEmpty()) {
            formattedBillingAddress.append("\n" + task)
        }

        task = billingAddress.State

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(", " + task)
        } else {
            // The comma is kept with an empty state, so "B", "" and "D" give "B,  D", with two
            // spaces.
            formattedBillingAddress.append(", ")
        }

        task = billingAddress.PostalCode

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(" " + task)
        }

        task = billingAddress.ISO3166CountryCode

        if (task.isNotEmpty()) {
            formattedBillingAddress.append(" " + task)
        }

        return formattedBillingAddress
    }

    /**
     * Maps countryCode to ISO3166CountryCode and stateProvince to State; the other fields keep the
     * same meaning.
     */
    fun convertBillingAddressModel(otherBillingAddress: com.ixleto.android.models.BillingAddress): BillingAddress {
        val billingAddress = BillingAddress(
            ISO3166CountryCode = otherBillingAddress.countryCode,
            AddressLine1 = otherBillingAddress.line1,
            AddressLine2 = otherBillingAddress.line2,
            PostalCode = otherBillingAddress.postalCode,
            City = otherBillingAddress.city,
            State = otherBillingAddress.stateProvince
        )

        return billingAddress
    }

    fun convertBillingAddressModel(otherBillingAddress: BillingAddress): com.ixleto.android.models.BillingAddress {
        // Built empty, then each property is assigned from the matching field.
        val billingAddress = com.ixleto.android.models.BillingAddress()

        billingAddress.countryCode = otherBillingAddress.ISO3166CountryCode
        billingAddress.line1 = otherBillingAddress.AddressLine1
        billingAddress.line2 = otherBillingAddress.AddressLine2
        billingAddress.postalCode = otherBillingAddress.PostalCode
        billingAddress.city = otherBillingAddress.City
        billingAddress.stateProvince = otherBillingAddress.State

        return billingAddress
    }
}
