/*
 * Checks BillingAddressUtil: how a BillingAddress prints as lines, and that converting it to the
 * other address model and back gives an equal address.
 */
package com.ixleto.android.activities.addbillingaddress.util

import com.ixleto.android.activities.addbillingaddress.model.BillingAddress
import org.junit.Assert.assertEquals
import org.junit.Test

class BillingAddressUtilTest {

    /**
     * Street, postal code, city and country are fixed; only the second line and the state vary.
     */
    private fun address(line2: String?, state: String) =
        BillingAddress("US", "100 Pike St", line2, "98101", "Seattle", state)

    @Test
    fun anAddressIsShownAsLinesWithTheOptionalSecondLineLeftOut() {
        assertEquals(
            "100 Pike St\nSeattle, WA 98101 US",
            BillingAddressUtil.formatBillingAddress(address(null, "WA")).toString()
        )
        assertEquals(
            "100 Pike St\nApt 4\nSeattle, WA 98101 US",
            BillingAddressUtil.formatBillingAddress(address("Apt 4", "WA")).toString()
        )
        // Without a state the separator stays.
        assertEquals(
            "100 Pike St\nSeattle,  98101 US",
            BillingAddressUtil.formatBillingAddress(address("", "")).toString()
        )
    }

    @Test
    fun theTwoAddressModelsConvertBothWays() {
        val model = BillingAddressUtil.convertBillingAddressModel(address("Apt 4", "WA"))
        assertEquals("US", model.countryCode)
        assertEquals("WA", model.stateProvince)
        // Equality holds only if the round trip keeps every field, the second line included.
        assertEquals(address("Apt 4", "WA"), BillingAddressUtil.convertBillingAddressModel(model))
    }
}
