/*
 * Checks the booking-site query string that the deep-link adapter builds from a native search
 * form, matching the exact order of its parameters. One case is an award multi-city search and the
 * other is a flexible-dates round trip with a discount code.
 */
package com.ixleto.android.booking

import com.ixleto.android.booking.models.BookTripSearchForm
import com.ixleto.android.booking.models.BookTripSlice
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import com.ixleto.android.booking.utilities.BookTripDeeplinkAdapter
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The query of the booking site built from the native search form. */
class BookTripDeeplinkAdapterTest {
    private val adapter = BookTripDeeplinkAdapter()
    /**
     * A fixed date keeps the expected strings stable: plusDays(3) gives 2030-05-04 and plusDays(7)
     * gives 2030-05-08.
     */
    private val day = LocalDate.of(2030, 5, 1)

    @Test
    fun anAwardMultiCitySearchNumbersItsLegsAndAsksForTheAwardMatrix() {
        val form = BookTripSearchForm(
            TripType.MultiCity, usePoints = true, flexibleDates = true, travelers = TravelersCounts(1, 0, 2),
            discountCode = "  ", upgradeType = UpgradeType.Gold,
            slices = listOf(BookTripSlice("SEA", "ANC", day), BookTripSlice("ANC", "PDX", day.plusDays(3)))
        )
        // The second leg's keys take the suffix 2 (O2, D2, OD2, OT2). The blank discount code adds
        // no E key, and the Gold upgrade maps to UPG=goldupg.
        assertEquals(
            "A=1&O=SEA&D=ANC&OD=2030-05-01&OT=Anytime&O2=ANC&D2=PDX&OD2=2030-05-04&OT2=Anytime&RT=false" +
                "&ShoppingMethod=multicity&ShoppingMethod=multicity&RequestType=AwardMatrix&UPG=goldupg&RequestType=Calendar",
            adapter.toQueryString(form)
        )
    }

    @Test
    fun flexibleDatesOpenTheCalendarWithTheDiscountCode() {
        val form = BookTripSearchForm(
            TripType.RoundTrip, usePoints = false, flexibleDates = true, travelers = TravelersCounts(2, 1, 1),
            discountCode = " SPRING10 ", upgradeType = UpgradeType.None,
            slices = listOf(BookTripSlice("SEA", "ANC", day), BookTripSlice("SEA", "ANC", day.plusDays(7)))
        )
        // The return slice supplies only DD and DT. The three traveler counts map to A, C and L,
        // and the padded code is trimmed to E=SPRING10.
        assertEquals(
            "A=2&C=1&L=1&O=SEA&D=ANC&OD=2030-05-01&OT=Anytime&DD=2030-05-08&DT=Anytime&RT=true&UPG=none&E=SPRING10" +
                "&FRM=avail&RequestType=Calendar&SITE_PREF=full&int=flightresultsmicrosite%3Aviewby-calendar",
            adapter.toQueryString(form)
        )
    }
}
