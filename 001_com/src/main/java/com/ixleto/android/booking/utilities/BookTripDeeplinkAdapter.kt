/*
 * Flattens a booking search form into ordered key/value pairs for a deeplink query, and into an
 * encoded query string built from those pairs. toQueryParams picks one of two builder routines
 * based on flexible dates and trip type. Each routine creates a fresh DeeplinkParamBuilder and
 * calls its setters in a fixed order, so the pairs come out in that order. The builder is an inner
 * class so it can read the adapter's date formatter and default time. The list keeps repeated keys
 * rather than merging them.
 */
package com.ixleto.android.booking.utilities

import com.ixleto.android.booking.models.BookTripSearchForm
import com.ixleto.android.booking.models.BookTripSlice
import com.ixleto.android.booking.models.TravelersCounts
import com.ixleto.android.booking.models.TripType
import com.ixleto.android.booking.models.UpgradeType
import java.net.URLEncoder
import java.time.format.DateTimeFormatter

/**
 * Converts Kotlin-native [BookTripSearchForm] into key/value pairs for deeplink query serialization.
 */
class BookTripDeeplinkAdapter(
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE,
    private val defaultTime: String = "Anytime",
) {

    fun toQueryParams(form: BookTripSearchForm): List<Pair<String, String>> {
        // Only flexible one-way or round-trip searches get calendar params. A flexible multi-city
        // search goes to the matrix builder, where setMetaData adds RequestType=Calendar instead.
        return if (form.flexibleDates && form.tripType != TripType.MultiCity) {
            buildCalendarParams(form)
        } else {
            buildMatrixParams(form)
        }
    }

    /**
     * Encodes each key and value on its own with URLEncoder's form encoding, so a space becomes
     * '+' and a colon becomes %3A. It then joins the pairs with '&'.
     */
    fun toQueryString(form: BookTripSearchForm): String =
        toQueryParams(form).joinToString("&") { (key, value) ->
            "${key.encodeParam()}=${value.encodeParam()}"
        }

    /**
     * A non-award trip gets a ShoppingMethod only in the multi-city case, from setTripType. Award
     * trips get theirs from setShoppingMethod.
     */
    private fun buildMatrixParams(form: BookTripSearchForm): List<Pair<String, String>> {
        val builder = DeeplinkParamBuilder()
        builder.setPassengers(form.travelers)
        builder.setFlights(form.tripType, form.slices)
        builder.setTripType(form.tripType)
        builder.setShoppingMethod(form.usePoints, form.tripType)
        builder.setUpgradeType(form.upgradeType)
        builder.setDiscount(form.discountCode)
        builder.setMetaData(form.flexibleDates)
        return builder.params
    }

    /**
     * Uses the two-argument setTripType, which adds ShoppingMethod=onlineaward only for award
     * searches. Fixed calendar metadata and a tracking value follow.
     */
    private fun buildCalendarParams(form: BookTripSearchForm): List<Pair<String, String>> {
        val builder = DeeplinkParamBuilder()
        builder.setPassengers(form.travelers)
        builder.setFlights(form.tripType, form.slices)
        builder.setTripType(form.tripType, form.usePoints)
        builder.setUpgradeType(form.upgradeType)
        builder.setDiscount(form.discountCode)
        builder.setCalendarMetaData()
        builder.setCalendarTracking()
        return builder.params
    }

    private fun String.encodeParam(): String = URLEncoder.encode(this, "UTF-8")

    private inner class DeeplinkParamBuilder {
        val params = mutableListOf<Pair<String, String>>()

        fun setPassengers(travelers: TravelersCounts) {
            if (travelers.adults > 0) append("A", travelers.adults.toString())
            if (travelers.children > 0) append("C", travelers.children.toString())
            // Lap infants are sent only when there are at least as many adults. With 1 adult and 2
            // lap infants, no L pair is written at all.
            if (travelers.lapInfants > 0 && travelers.adults >= travelers.lapInfants) {
                append("L", travelers.lapInfants.toString())
            }
        }

        fun setFlights(tripType: TripType, slices: List<BookTripSlice>) {
            // An empty slice list writes no route or date pairs for any trip type.
            if (slices.isEmpty()) return

            val dates = slices.map { it.date.format(dateFormatter) }
            val times = slices.map { defaultTime }

            when (tripType) {
                TripType.OneWay -> {
                    val slice = slices.first()
                    append("O", slice.from)
                    append("D", slice.to)
                    append("OD", dates[0])
                    append("OT", times[0])
                }

                TripType.RoundTrip -> {
                    // A round trip needs two slices; with only one, the method returns before
                    // writing any route pair. Origin and destination come from the first slice
                    // only, and the second slice supplies just the return date.
                    if (slices.size < 2) return
                    val outbound = slices.first()
                    append("O", outbound.from)
                    append("D", outbound.to)
                    append("OD", dates[0])
                    append("OT", times[0])
                    append("DD", dates[1])
                    append("DT", times[1])
                }

                TripType.MultiCity -> {
                    for ((index, slice) in slices.take(4).withIndex()) {
                        // At most four slices are written. The first has no suffix and later ones
                        // use their 1-based position, so the third slice writes O3, D3, OD3 and
                        // OT3.
                        val suffix = if (index > 0) (index + 1).toString() else ""
                        append("O$suffix", slice.from)
                        append("D$suffix", slice.to)
                        append("OD$suffix", dates[index])
                        append("OT$suffix", times[index])
                    }
                }
            }
        }

        fun setTripType(tripType: TripType) {
            // RT is always written, and it is "true" only for a round trip.
            append("RT", (tripType == TripType.RoundTrip).toString())
            if (tripType == TripType.MultiCity) {
                append("ShoppingMethod", "multicity")
            }
        }

        fun setTripType(tripType: TripType, isAward: Boolean) {
            append("RT", (tripType == TripType.RoundTrip).toString())
            if (isAward) append("ShoppingMethod", "onlineaward")
        }

        fun setShoppingMethod(isAward: Boolean, tripType: TripType) {
            if (!isAward) return
            when (tripType) {
                TripType.OneWay, TripType.RoundTrip -> append("ShoppingMethod", "onlineaward")
                TripType.MultiCity -> {
                    append("ShoppingMethod", "multicity")
                    append("RequestType", "AwardMatrix")
                }
            }
        }

        fun setUpgradeType(upgradeType: UpgradeType) {
            val value = when (upgradeType) {
                UpgradeType.Silver -> "silverupg"
                UpgradeType.Gold -> "goldupg"
                UpgradeType.Platinum -> "platinumupg"
                UpgradeType.Titanium -> "titaniumupg"
                UpgradeType.UpgradeCertificate -> "guestupg"
                UpgradeType.None -> "none"
            }
            // UPG is always written, including "none" when no upgrade is chosen.
            append("UPG", value)
        }

        fun setDiscount(discountCode: String?) {
            // The code is trimmed before the blank check, so a null, empty or whitespace-only code
            // adds no E pair.
            val code = discountCode?.trim().orEmpty()
            if (code.isNotBlank()) append("E", code)
        }

        fun setMetaData(flexibleDates: Boolean) {
            if (flexibleDates) append("RequestType", "Calendar")
        }

        fun setCalendarMetaData() {
            append("FRM", "avail")
            append("RequestType", "Calendar")
            append("SITE_PREF", "full")
        }

        fun setCalendarTracking() {
            append("int", "flightresultsmicrosite:viewby-calendar")
        }

        private fun append(key: String, value: String) {
            params += key to value
        }
    }
}
