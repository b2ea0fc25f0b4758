/*
 * Builds an EBT request for one bag of a reservation, posts it, and starts the framework with the
 * bag the server returns. The constructor initializes the framework with the close and analytics
 * listeners. start() shows a progress dialog, maps the bag's routings and owner onto reservation
 * data, and sends the request through VolleyServiceManager. Both network callbacks dismiss the
 * dialog, but only a success starts the framework.
 */
package com.ixleto.android.utils.ebt

import android.app.Activity
import android.widget.Toast
import com.ixleto.android.R
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Reservation
import com.ixleto.android.views.AlaskaProgressDialog
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.FrameworkOptions
import com.bridavia.ebtframework.model.ActivationPreference
import java.util.Locale

class EBTSetup(
    val activity: Activity,
    val reservation: Reservation,
    val bag: Bags
) {
    /**
     * Built from the same activity and reservation given to this class, and handed to the
     * framework in init.
     */
    private val closeListener = EBTCloseListener(activity, reservation)
    private val analyticsListener = EBTAnalyticsListener()
    private val ebtFramework: BridaviaEbtFramework
    /**
     * Null until a successful response arrives in start(); each later success replaces it.
     */
    private var checkInCallback: EBTCheckInCallback? = null

    init {
        // Runs during construction, so the framework is ready before start() is called. Kotlin
        // initializes members in declaration order, so the listeners above already exist here.
        ebtFramework = BridaviaEbtFramework.init(
            activity,
            "EBT_API_KEY_PLACEHOLDER",
            frameworkCloseListener = closeListener,
            analyticsListener = analyticsListener
        )
    }

    fun start() {

        val dialog =
            AlaskaProgressDialog.createProgressDialog(
                activity,
                activity.getString(R.string.loading)
            )
        // Dismissed only in the network callbacks below.
        dialog.show()

        // Each bag routing becomes the flight, from any trip, that matches its airports, airline
        // and flight number. The owner is found by comparing names in upper case, using
        // Locale.ROOT so the device locale can't change letters. If no flight or passenger matches,
        // first() throws NoSuchElementException.
        val ebtRequest = EBTRequest(
            confirmationCode = reservation.confirmationCode,
            routing = bag.bagRoutings.map { route ->
                // The flight, from any trip, that matches the bag routing leg
                val bagRoute = reservation.trips
                    .flatMap { trip -> trip.flights }
                    .first { flight ->
                        flight.departureInfo.airport.code == route.departureAirportCode &&
                                flight.arrivalInfo.airport.code == route.arrivalAirportCode &&
                                flight.displayCarrier.airline.code == route.airlineCode &&
                                flight.displayCarrier.flightNumber == route.flightNumber
                    }
                // Copies its fields from the matched reservation flight, not from the routing, so
                // departure time, fare class and standby status come from the reservation.
                EBTRoute(
                    departureAirport = bagRoute.departureInfo.airport.code,
                    arrivalAirport = bagRoute.arrivalInfo.airport.code,
                    departureLocalDateTime = bagRoute.departureInfo.scheduledLocalDateTime,
                    airlineCode = bagRoute.displayCarrier.airline.code,
                    flightNumber = bagRoute.displayCarrier.flightNumber,
                    fareClass = bagRoute.class_,
                    isStandby = bagRoute.isStandby
                )
            },
            bags = listOf(EBTBag(
                passengerName = "${bag.lastName}/${bag.firstName}",
                bridaViaNumber = bag.tagNumberV2,
                alaskaTierStatus = reservation.passengers.first { pax ->
                    pax.fullName.uppercase(Locale.ROOT) ==
                            "${bag.firstName} ${bag.lastName}".uppercase(Locale.ROOT)
                }.loyaltyInfo.tierStatus,
                oneWorldTierStatus = reservation.passengers.first { pax ->
                    pax.fullName.uppercase(Locale.ROOT) ==
                            "${bag.firstName} ${bag.lastName}".uppercase(Locale.ROOT)
                }.loyaltyInfo.oneWorldTierStatus))
        )

        // The request holds one route per bag routing, in routing order, and one bag whose name is
        // last/first, e.g. Smith/Ann. The first lambda handles a response and the second a
        // failure.
        VolleyServiceManager.getInstance(activity).postEBT(ebtRequest, { response ->
            dialog.dismiss()
            // Only the first returned bag is used; an empty list makes first() throw.
            val bag = response.bags.first()
            // Kept in the field so the instance passed to the framework stays reachable from this
            // object.
            checkInCallback = EBTCheckInCallback(bag = bag)
            // The framework prefers NFC activation.
            ebtFramework.start(
                checkInCallback = checkInCallback!!,
                frameworkOptions = FrameworkOptions(
                    activationPreference = ActivationPreference.NFC
                )
            )
        }, {
            dialog.dismiss()
            // Shows the error title as a long toast; the framework is not started on this path.
            Toast.makeText(activity, R.string.ebt_error_title, Toast.LENGTH_LONG).show()
        })
    }
}
