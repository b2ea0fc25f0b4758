/*
 * Builds food preorder requests (order state, menu and discount) from a Flight, decides whether
 * food status should still be polled, and maps preorder availability to UI strings and screen
 * extras. The three request builders derive the route fields in the same way, so a change to the
 * date pattern or flight-number source must be made in all three. The object holds no state of its
 * own.
 */
package com.ixleto.android.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes

import com.ixleto.android.R
import com.ixleto.android.core.network.requests.DiscountRequest
import com.ixleto.android.core.network.requests.GetOrderStateRequest
import com.ixleto.android.core.network.requests.MenuRequest
import com.ixleto.android.core.network.response.MenuResponse
import com.ixleto.android.models.Flight
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.preorder.AvailabilityStatus
import com.ixleto.android.models.preorder.FoodOrder

object PreorderUtil {

    /**
     * Takes the flight number under operatedBy and reformats the scheduled local departure from
     * the long display pattern into a bare yyyy-MM-dd date. The confirmation code and last name
     * pass through unchanged to identify the booking.
     */
    fun toGetOrderStateRequest(
        flight: Flight,
        confirmationCode: String,
        lastName: String
    ): GetOrderStateRequest {
        val flightNumber: String = flight.operatedBy.flightNumber
        val departureDate = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd"
        )
        val departureAirportCode: String = flight.departureInfo.airport.code
        val arrivalAirportCode: String = flight.arrivalInfo.airport.code

        return GetOrderStateRequest().apply {
            this.flightNumber = flightNumber
            this.departureDate = departureDate
            this.departureAirportCode = departureAirportCode
            this.arrivalAirportCode = arrivalAirportCode
            this.confirmationCode = confirmationCode
            this.lastName = lastName
        }
    }

    /**
     * Uses the same route fields as the order-state request, but keys on the cabin instead of
     * passenger identity.
     */
    fun toMenuRequest(flight: Flight, cabin: String): MenuRequest {
        val flightNumber: String = flight.operatedBy.flightNumber
        val departureDate = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd"
        )
        val departureAirportCode: String = flight.departureInfo.airport.code
        val arrivalAirportCode: String = flight.arrivalInfo.airport.code

        return MenuRequest().apply {
            this.flightNumber = flightNumber
            this.cabin = cabin
            this.departureDate = departureDate
            this.departureAirportCode = departureAirportCode
            this.arrivalAirportCode = arrivalAirportCode
        }
    }

    fun toDiscountRequest(
        flight: Flight,
        confirmationCode: String,
        lastName: String
    ): DiscountRequest {
        val flightNumber: String = flight.operatedBy.flightNumber
        val departureDate = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd"
        )
        val departureAirportCode: String = flight.departureInfo.airport.code
        val arrivalAirportCode: String = flight.arrivalInfo.airport.code

        return DiscountRequest().apply {
            this.flightNumber = flightNumber
            this.departureDate = departureDate
            this.departureAirportCode = departureAirportCode
            this.arrivalAirportCode = arrivalAirportCode
            this.confirmationCode = confirmationCode
            this.lastName = lastName
        }
    }

    /**
     * Both scheduled GMT times are parsed with one pattern and measured from now through
     * calculateDuration. Polling runs only while departure is at least pollingStartMinutes away
     * and arrival is at most arrivalTimeMaxOffset away (1440 by default), with both bounds
     * inclusive. For example, with a start of 120, results of 200 and 500 return true, but 100 and
     * 500 return false.
     */
    fun shouldPollForFood(
        now: Long,
        flight: Flight,
        pollingStartMinutes: Long,
        arrivalTimeMaxOffset: Int = 60 * 24
    ): Boolean {
        val departureTime = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
            flight.departureInfo.scheduledGmtDateTime,
            "yyyy-MM-dd HH:mm'Z'"
        )
        val arrivalTime = AlaskaDateUtil.convertGMTTimeToMilliSeconds(
            flight.arrivalInfo.scheduledGmtDateTime,
            "yyyy-MM-dd HH:mm'Z'"
        )

        val timeToDeparture = AlaskaDateUtil.calculateDuration(now, departureTime)
        val timeToArrival = AlaskaDateUtil.calculateDuration(now, arrivalTime)

        return ((timeToDeparture >= pollingStartMinutes) &&
                (timeToArrival <= arrivalTimeMaxOffset))
    }

    /**
     * True only when the reservation is flagged non-revenue and the flight's cabin passes
     * isFirstClass.
     */
    fun isNonRevFirstClass(res: Reservation, flight: Flight) =
        res.isNonRev && isFirstClass(flight.cabin)

    /**
     * Matching ignores case, so "F", "J" and "First" count as first class, while a code such as
     * "Y" does not.
     */
    fun isFirstClass(cabin: String) =
        cabin.equals("j", true) ||
                cabin.equals("first", true) ||
                cabin.equals("f", true)

    /**
     * this function takes all the available params and returns a Bundle object
     * to put into extras
     */
    fun getFoodOrderSummaryIntentBundle(
        mConfirmationCode: String,
        segmentIndex: Int,
        foodRequestCode: Int,
        status: AvailabilityStatus,
        foodOrder: FoodOrder,
        menuResponse: MenuResponse?,
        cabin: String
    ): Bundle {
        val bundle = Bundle()
        bundle.apply {
            putString("CONFIRMATION_CODE", mConfirmationCode)
            putInt("INDEX", segmentIndex)
            putInt("extra_request_code", foodRequestCode)
            // The status is stored as its enum ordinal, so the reader must rebuild it by position.
            // Reordering the AvailabilityStatus constants would change what a stored value means.
            putInt("extra_preorder_availability_status", status.ordinal)
            putString("CABIN", cabin)
            // The cast requires the FoodOrder instance to implement Parcelable at run time.
            putParcelable("extra_flight_food_order", foodOrder as Parcelable)
        }
        return bundle
    }

    @StringRes
    fun getFoodMenuMessage(status: AvailabilityStatus, firstClass: Boolean): Int {
        // Only Unknown, NotOpenYet and Open depend on firstClass. NoFood and InFlightFoodOnly give
        // one string for every cabin, and any other status falls to the not-preorderable message.
        // For example, Unknown gives food_fc_unknown in first class but food_menu_not_available
        // otherwise.
        return when (status) {
            AvailabilityStatus.Unknown -> {
                if (firstClass) R.string.food_fc_unknown else R.string.food_menu_not_available
            }

            AvailabilityStatus.NoFood -> R.string.food_menu_not_available
            AvailabilityStatus.InFlightFoodOnly -> R.string.food_in_flight_only
            AvailabilityStatus.NotOpenYet -> {
                if (firstClass) R.string.food_fc_not_open_yet else R.string.food_mc_not_open_yet
            }

            AvailabilityStatus.Open -> {
                if (firstClass) R.string.food_fc_open else R.string.food_mc_open
            }

            else -> R.string.food_menu_not_preorderable
        }
    }
}
