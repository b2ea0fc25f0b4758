/*
 * Builds the request bodies for check-in, seat maps, seat assignment, upgrade pricing, cart
 * checkout, day-of-flight and account calls. Each body is either a Gson JsonObject filled key by
 * key or a typed request model. Most builders are stateless: they read Reservation, Flight and
 * passenger models and return a new body. The payment overload of
 * makeAssignSeatsMultiPaxRequestObject is the exception: it writes into the object it is given and
 * looks up the user id through Koin. Scheduled local times come in as text in the pattern "EEE,
 * MMM dd, yyyy h:mm a" and are reformatted into whatever layout each endpoint uses.
 */
package com.ixleto.android.utils

import com.ixleto.android.checkin.CheckinUtility
import com.ixleto.android.checkin.PaymentInfo
import com.ixleto.android.checkin.models.CheckinChangeFlightOffer
import com.ixleto.android.models.AssignSeatsPassenger
import com.ixleto.android.models.CalculateSeatUpgradePriceResponse
import com.ixleto.android.models.Flight
import com.ixleto.android.models.LocationEventRequest
import com.ixleto.android.models.Passenger
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.models.cart.CartRequest
import com.ixleto.android.models.dayofflight.DayOfFlightRequest
import com.ixleto.android.models.seatmap.SeatAssignmentRequest
import com.ixleto.android.models.seatmap.SeatMapRequest
import com.ixleto.android.repository.user.UserRepository
import com.ixleto.android.utils.seatmap.SeatMapRequestPathTypeEnum
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.koin.java.KoinJavaComponent

object RequestUtil {

    /**
     * Builds a typed DayOfFlightRequest from the flight's departure airport, scheduled time and
     * its marketing and operating carriers, then turns it into a JsonObject.
     */
    fun makeDayOfFlightRequestObject(
        confirmationCode: String,
        flight: Flight,
        passengers: List<Passenger>
    ): JsonObject {
        // Each passenger's position in the list becomes its number, starting at zero. For three
        // passengers the numbers are 0, 1 and 2.
        val passengerList = passengers.mapIndexed { i, passenger ->
            DayOfFlightRequest.Passenger(passenger.firstName, passenger.lastName, i)
        }

        // The departure date is passed through unchanged, so it stays in the flight model's own
        // text form rather than being reformatted as the other builders do.
        val request = DayOfFlightRequest(
            confirmationCode = confirmationCode,
            departureAirportCode = flight.departureInfo.airport.getCode(),
            departureDate = flight.departureInfo.scheduledLocalDateTime,
            marketedBy = DayOfFlightRequest.MarketedBy(
                airline = DayOfFlightRequest.MarketedBy.Airline(
                    code = flight.marketedBy.airline.getCode()
                ),
                flightNumber = flight.marketedBy.flightNumber
            ),
            operatedBy = DayOfFlightRequest.OperatedBy(
                airline = DayOfFlightRequest.OperatedBy.Airline(
                    code = flight.operatedBy.airline.getCode()
                ),
                flightNumber = flight.operatedBy.flightNumber
            ),
            passengers = passengerList
        )
        // Round-trips through a JSON string to get a mutable tree. A plain Gson() drops null
        // fields while writing the string, so those keys are missing from the result rather than
        // present as JsonNull.
        return JsonParser.parseString(Gson().toJson(request)) as JsonObject
    }

    @JvmOverloads
    @JvmStatic
    fun makeCheckinStartConfirmationObject(
            confirmationCode: String?,
            departureCityCode: String?,
            arrivalCityCode: String? = null
    ): JsonObject {
        // Gson's addProperty stores a null String as JsonNull, so a null confirmation or departure
        // code still produces its key.
        val o = JsonObject()
        o.addProperty("ConfirmationCode", confirmationCode)
        o.addProperty("DepartureCityCode", departureCityCode)
        // ArrivalCityCode differs from the other two keys: when it is null the key is left out
        // entirely instead of being written as JsonNull.
        if (arrivalCityCode != null) {
            o.addProperty("ArrivalCityCode", arrivalCityCode)
        }
        return o
    }

    @JvmStatic
    fun makeCheckinStartEticketObject(eticketNumber: String?, departureCityCode: String?): JsonObject {
        val o = JsonObject()
        o.addProperty("TicketNumber", eticketNumber)
        o.addProperty("DepartureCityCode", departureCityCode)
        return o
    }

    @JvmStatic
    fun makeCheckinStartLoyaltyObject(loyaltyNumber: String?, departureCityCode: String?): JsonObject {
        val o = JsonObject()
        o.addProperty("LoyaltyAirlineCode", "AS")
        o.addProperty("LoyaltyNumber", loyaltyNumber)
        o.addProperty("DepartureCityCode", departureCityCode)
        return o
    }

    /**
     * Body of the forgot password and forgot user id calls; [birthDate] is "MM/dd/yyyy" text.
     */
    @JvmStatic
    fun makeForgotPasswordRequestObject(firstName: String?, lastName: String?, birthDate: String?, email: String?): JsonObject {
        val o = JsonObject()
        o.addProperty("FirstName", firstName)
        o.addProperty("LastName", lastName)
        o.addProperty("BirthDate", birthDate)
        o.addProperty("Email", email)
        return o
    }

    /**
     * Wraps a passenger loyalty array that the caller has already built. A null array is stored as
     * JsonNull.
     */
    @JvmStatic
    fun makeCheckinAddFFNRequestObject(
            transactionId: String?,
            paxLoyaltyRecordJsonArray: JsonArray?
    ): JsonObject {
        val o = JsonObject()
        o.addProperty("TransactionId", transactionId)
        // JsonObject.add keeps a reference to the array rather than a copy, so later changes to
        // the array show up in this body.
        o.add("Passengers", paxLoyaltyRecordJsonArray)
        return o
    }

    @JvmStatic
    fun makeCheckinSeatmapsObject(transactionId: String?, cabinClass: String?): JsonObject {
        val o = JsonObject()
        o.addProperty("TransactionId", transactionId)
        if (cabinClass != null) {
            o.addProperty("Class", cabinClass)
        }
        o.addProperty("ClientSupportsPreferredPlusSeats", true)
        o.addProperty("ClientSupportsPremiumClassSeats", true)
        return o
    }

    /**
     * Builds the older key-by-key seat map body for one flight of a reservation. It needs at least
     * one passenger, because the last name is read from index 0.
     */
    fun makeGetReservationSeatMapObject(
        reservation: Reservation,
        flight: Flight,
        isFirstClassSeatUpgrade: Boolean,
        optimizelyUserId: String? = null
    ): JsonObject {
        // Reformats the scheduled departure text from the long display pattern into separate
        // MM/dd/yyyy date and h:mm a time strings. Arrival gets the same split below.
        val departureDate = AlaskaDateUtil.formatDate(
                flight.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "MM/dd/yyyy"
        )
        val departureTime = AlaskaDateUtil.formatDate(
                flight.departureInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "h:mm a"
        )
        val arrivalDate = AlaskaDateUtil.formatDate(
                flight.arrivalInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "MM/dd/yyyy"
        )
        val arrivalTime = AlaskaDateUtil.formatDate(
                flight.arrivalInfo.scheduledLocalDateTime,
                "EEE, MMM dd, yyyy h:mm a",
                "h:mm a"
        )
        val body = JsonObject()
        body.addProperty("ArrivalCityCode", flight.arrivalInfo.airport.getCode())
        body.addProperty("ArrivalDate", arrivalDate)
        body.addProperty("ArrivalTime", arrivalTime)
        body.addProperty("Class", flight.class_)
        body.addProperty("ClientSupportsPreferredPlusSeats", true)
        body.addProperty("ConfirmationCode", reservation.confirmationCode)
        body.addProperty("DepartureCityCode", flight.departureInfo.airport.getCode())
        body.addProperty("DepartureDate", departureDate)
        body.addProperty("DepartureTime", departureTime)
        body.addProperty("EligibleForExitRowSeats", flight.eligibleForExitRowSeats)
        body.addProperty("EligibleForFreePreferredPlusSeats", flight.isEligibleForFreePreferredPlusSeats)
        body.addProperty("EligibleForPremiumSeats", flight.eligibleForPremiumSeats)
        body.addProperty("EligibleForPremiumAccessibleSeats", flight.eligibleForPremiumAccessibleSeats)
        // Only the first passenger's last name is sent, and it identifies the whole reservation.
        // An empty passenger list throws IndexOutOfBoundsException here.
        body.addProperty("LastName", reservation.passengers[0].lastName)
        body.addProperty("MarketingAirlineCode", flight.marketedBy.airline.getCode())
        body.addProperty("MarketingFlightNumber", flight.marketedBy.flightNumber)
        body.addProperty("OperatingAirlineCode", flight.operatedBy.airline.getCode())
        body.addProperty("OperatingFlightNumber", flight.operatedBy.flightNumber)
        // TierStatuses and PassengerCount travel together. Both are left out when the reservation
        // has no tier statuses.
        if (reservation.tierStatuses != null) {
            body.addProperty("TierStatuses", reservation.tierStatuses)
            body.addProperty("PassengerCount", reservation.passengers.size)
        }
        body.addProperty("IsPositiveSpace", reservation.isNonRevPositiveSpace)
        // IsFirstClassSeatUpgrade is sent only when true, so a normal request carries no such key
        // at all. The user id is attached only in the upgrade case and only when it is non-null.
        if (isFirstClassSeatUpgrade) {
            body.addProperty("IsFirstClassSeatUpgrade", isFirstClassSeatUpgrade)
            if (optimizelyUserId != null) {
                body.addProperty("OptimizelyUserId", optimizelyUserId)
            }
        }
        // Joins every passenger's SSR codes into one flat array. Duplicates are kept and
        // passengers with null codes are skipped. For example, codes [A, B], then null, then [B]
        // give [A, B, B]. With no codes at all, an empty array is still sent.
        val ssrCodesArray = JsonArray()
        for (p in reservation.passengers) {
            if (p.ssrCodes != null) {
                for (ssrCode in p.ssrCodes!!) {
                    ssrCodesArray.add(ssrCode)
                }
            }
        }
        body.add("SsrCodes", ssrCodesArray)
        return body
    }

    /**
     * Builds the typed seat map request for a single flight. It carries one Segment plus one
     * Passenger and one PassengerSegment for each reservation passenger, and all of them share the
     * flight's flightId.
     */
    fun makeSeatMapRequestObject(
        reservation: Reservation,
        flight: Flight,
        optimizelyUserId: String? = null,
        isFirstClassSeatUpgrade: Boolean,
        pathType: SeatMapRequestPathTypeEnum,
        isHold: Boolean,
        isRebrandingEnabled: Boolean
    ): SeatMapRequest {
        // The numeric passenger id is the part of passengerId after the first dot, so "1.2"
        // becomes 2. If there is no dot, the whole string is parsed, so "5" becomes 5. Any
        // non-numeric remainder throws NumberFormatException.
        val passengers = reservation.passengers.map { passenger ->
            SeatMapRequest.Passenger(
                id = passenger.passengerId.substringAfter(".").toInt(),
                firstName = passenger.firstName,
                lastName = passenger.lastName,
                null,
                loyalty = SeatMapRequest.Passenger.Loyalty(
                    companyCode = passenger.loyaltyInfo.airline.getCode(),
                    tierStatus = if (isRebrandingEnabled) {
                        // When rebranding is enabled, the tier code is passed through TierUtil's
                        // mapping, and a null tier is mapped as an empty string. Otherwise the raw
                        // tier code is sent, and null becomes "".
                        TierUtil.mapTierToSabreCode(passenger.loyaltyInfo.tierStatusCode ?: "")
                    } else passenger.loyaltyInfo.tierStatusCode ?: ""
                ),
                specialServiceRequestCodes = passenger.ssrCodes,
                isPositiveSpace = reservation.isNonRevPositiveSpace
            )
        }

        // Only one segment is sent. A null scheduled departure or arrival time leaves that field
        // null instead of failing the format call.
        val segments = listOf(
            SeatMapRequest.Segment(
                id = flight.flightId,
                departureDateTime = flight.departureInfo.scheduledLocalDateTime?.let {
                    AlaskaDateUtil.formatDate(it, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss")
                },
                arrivalDateTime = flight.arrivalInfo.scheduledLocalDateTime?.let {
                    AlaskaDateUtil.formatDate(it, "EEE, MMM dd, yyyy h:mm a", "yyyy-MM-dd'T'HH:mm:ss")
                },
                destination = flight.arrivalInfo.airport.getCode(),
                origin = flight.departureInfo.airport.getCode(),
                fareClass = flight.class_,
                flightNumber = flight.marketedBy.flightNumber,
                isASOperated = flight.operatedBy.airline.getCode() == "AS",
                isQXOperated = flight.operatedBy.airline.getCode() == "QX",
                marketingCarrier = flight.marketedBy.airline.getCode(),
                operatingCarrier = flight.operatedBy.airline.getCode(),
                travelDurationMinutes = flight.durationMinutes,
                isCheckedIn = CheckinUtility.isAllPaxCheckedInForFlight(
                    reservation,
                    flight.flightId
                ),
                operatingFlightNumber = flight.operatedBy.flightNumber,
                pathType = pathType.toString()
            )
        )

        // Pairs each passenger with the single segment, using the same id derivation as the
        // passenger list above. This means both lists must agree on passenger ids.
        val passengerSegments = reservation.passengers.map { p ->
            SeatMapRequest.PassengerSegment(
                passengerID = p.passengerId.substringAfter(".").toInt(),
                segmentID = flight.flightId,
                isPaxAgeEligibleForExitRow = p.isExitRowEligible,
                selectedSeat = p.seat
            )
        }

        // recordLocator reuses the confirmation code. Passengers, segments and passengerSegments
        // all come from the same reservation and flight.
        return SeatMapRequest(
            confirmationCode = reservation.confirmationCode,
            recordLocator = reservation.confirmationCode,
            userGroup = "MobileApp",
            adobeMarketingCloudVisitorID = optimizelyUserId,
            isUmnrLoader = reservation.isUMNR,
            containsSaverFare = flight.isSaverFare,
            isPositiveSpace = reservation.isNonRevPositiveSpace,
            passengers = passengers,
            segments = segments,
            passengersSegments = passengerSegments,
            isFirstClassSeatUpgrade = isFirstClassSeatUpgrade,
            cabin = flight.cabin,
            isHold = isHold
        )
    }

    /**
     * Body for pricing a seat upgrade. Dates use MM-dd-yyyy with dashes here, unlike the slashes
     * in the seat map body. The carrier objects are serialized whole by reflection.
     */
    fun makeCalculateSeatUpgradePrice(
        reservation: Reservation,
        flight: Flight,
        seatsPassengers: List<AssignSeatsPassenger>?,
        isFCAAUpgrade: Boolean = false,
        optimizelyUserId: String? = null
    ): JsonObject {
        val confirmationCode = reservation.confirmationCode
        val tierStatuses = reservation.tierStatuses
        val departureDate = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "MM-dd-yyyy"
        )
        val departureTime = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "h:mm a"
        )
        // toJsonTree writes every field of the marketedBy and operatedBy models, so adding a field
        // to those models changes this body.
        val gson = Gson()
        val marketedByElement = gson.toJsonTree(flight.marketedBy)
        val operatedByElement = gson.toJsonTree(flight.operatedBy)

        return JsonObject().apply {
            addProperty("ArrivalCityCode", flight.arrivalInfo.airport.getCode())
            addProperty("ConfirmationCode", confirmationCode)
            addProperty("DepartureCityCode", flight.departureInfo.airport.getCode())
            addProperty("DepartureDate", departureDate)
            addProperty("DepartureTime", departureTime)
            addProperty("TierStatuses", tierStatuses)
            addProperty("FareClass", flight.class_)
            addProperty("IsPositiveSpace", reservation.isNonRevPositiveSpace)
            // As in the seat map body, the upgrade flag key exists only when true. The user id is
            // added only inside that branch and only when it is non-null.
            if (isFCAAUpgrade) {
                addProperty("IsFirstClassSeatUpgrade", isFCAAUpgrade)
                if (optimizelyUserId != null)
                    addProperty("OptimizelyUserId", optimizelyUserId)
            }
            add("MarketedBy", marketedByElement)
            add("OperatedBy", operatedByElement)
            // The passenger list is sent unfiltered, including unchanged seats. A null list
            // becomes JsonNull.
            add("Passengers", gson.toJsonTree(seatsPassengers))
        }
    }

    /**
     * Turns an existing assign-seats body into a paid one by adding the user id, the payment and
     * the amount to the same JsonObject.
     */
    @JvmStatic
    fun makeAssignSeatsMultiPaxRequestObject(
        baseAssignRequestObject: JsonObject,
        priceUpgradePrice: CalculateSeatUpgradePriceResponse,
        paymentInfo: PaymentInfo?
    ): JsonObject {
        // Resolves UserRepository from the Koin container at call time, so Koin must already be
        // started when this runs.
        val userRepository = KoinJavaComponent.get<UserRepository>(UserRepository::class.java)
        val userId: String? = userRepository.getUserId()

        // getAsJsonObject returns the same instance, not a copy. The caller's
        // baseAssignRequestObject is changed in place, and the same object is returned.
        val requestObject = baseAssignRequestObject.asJsonObject
        requestObject.apply {
            // MyAccountUserId is left out for signed-out users, whose id is null or empty.
            if (!userId.isNullOrEmpty()) {
                addProperty("MyAccountUserId", userId)
            }
            // A null paymentInfo is serialized to JsonNull, so the Payment key is always present.
            add("Payment", Gson().toJsonTree(paymentInfo))
            addProperty("Amount", priceUpgradePrice.total)
        }

        return requestObject
    }

    /**
     * Builds the base assign-seats body. It keeps the same date and carrier layout as the upgrade
     * price body, but has no positive-space or upgrade-flag keys.
     */
    fun makeAssignSeatsMultiPaxRequestObject(
        confirmCode: String?,
        flight: Flight,
        tierStatuses: String?,
        seatsPassengers: List<AssignSeatsPassenger>,
        isFCAAUpgrade: Boolean = false,
        optimizelyUserId: String? = null
    ): JsonObject {
        val departureDate = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "MM-dd-yyyy"
        )
        val departureTime = AlaskaDateUtil.formatDate(
            flight.departureInfo.scheduledLocalDateTime,
            "EEE, MMM dd, yyyy h:mm a",
            "h:mm a"

        )
        val gson = Gson()
        val marketedByElement: JsonElement = gson.toJsonTree(flight.marketedBy)
        val operatedByElement: JsonElement = gson.toJsonTree(flight.operatedBy)
        val baseAssignRequest = JsonObject()
        baseAssignRequest.addProperty("ArrivalCityCode", flight.arrivalInfo.airport.getCode())
        baseAssignRequest.addProperty("ConfirmationCode", confirmCode)
        baseAssignRequest.addProperty("DepartureCityCode", flight.departureInfo.airport.getCode())
        baseAssignRequest.addProperty("DepartureDate", departureDate)
        baseAssignRequest.addProperty("DepartureTime", departureTime)
        baseAssignRequest.addProperty("TierStatuses", tierStatuses)
        baseAssignRequest.addProperty("FareClass", flight.class_)
        baseAssignRequest.add("MarketedBy", marketedByElement)
        baseAssignRequest.add("OperatedBy", operatedByElement)
        // Keeps only passengers whose seat really changes. A null new seat is dropped. Old "12A"
        // with new "12A" is dropped. Old "12A" with new "14C" is kept.
        val updatedSeatsPassenger = seatsPassengers.filterNot {
            it.getSeatNumber() == null || it.getSeatNumber() == it.getOldSeatNumber()
        }
        baseAssignRequest.add("Passengers", gson.toJsonTree(updatedSeatsPassenger))
        // Unlike the other builders, the upgrade case here adds only the user id, and only when it
        // is non-empty. The IsFirstClassSeatUpgrade flag is never set in this body.
        if (isFCAAUpgrade) {
            if (!optimizelyUserId.isNullOrEmpty())
                baseAssignRequest.addProperty("OptimizelyUserId", optimizelyUserId)
        }
        return baseAssignRequest
    }

    fun makeAssignSeatsMultiPaxRequestObjectInsideOfCheckin(
        confirmCode: String?,
        flight: Flight,
        tierStatuses: String?,
        seatsPassengers: List<AssignSeatsPassenger>,
        transactionId: String?,
    ): JsonObject {
        // Calls the base builder with its defaults, so a check-in request never carries the
        // upgrade user id. It then appends TransactionId, which becomes JsonNull when null.
        return makeAssignSeatsMultiPaxRequestObject(confirmCode, flight, tierStatuses, seatsPassengers).apply {
            addProperty("TransactionId", transactionId)
        }
    }

    /**
     * Builds a cart checkout for paid seat changes made during check-in. There is one cart
     * passenger for each paid seat, each with a single upgrade product for this flight.
     */
    fun makeCartRequestInsideOfCheckin(
        reservation: Reservation, flight: Flight, seatsPassengers: List<AssignSeatsPassenger>,
        requestedClassOfService: String?,
        requestPathTypeEnum: SeatMapRequestPathTypeEnum
    ): CartRequest {

        // Free seats are excluded: a passenger is kept only if seatPrice is present and its total
        // is above zero. A total of 0 is skipped.
        val cartPassengers = seatsPassengers
            .filter { it.seatPrice != null && it.seatPrice.totalAmount.value > 0 }
            .map { passenger ->
                val (productId, productName) = getCartProductIdAndName(passenger)

                // Base and sale price both take baseAmount, so no discount is ever shown. The
                // total includes tax.
                val product = CartRequest.Product(
                    channel = "Airport",
                    id = productId,
                    name = productName,
                    category = CartRequest.Category("UP", "Upgrade"),
                    quantity = 1,
                    basePrice = CartRequest.Price(passenger.seatPrice.baseAmount.value.toDouble()),
                    salePrice = CartRequest.Price(passenger.seatPrice.baseAmount.value.toDouble()),
                    totalPrice = CartRequest.Price(passenger.seatPrice.totalAmount.value.toDouble()),
                    taxes = passenger.seatPrice.totalTax
                        ?.let { arrayListOf(CartRequest.TaxPrice("US", it.value.toDouble())) }
                        .orEmpty(),
                    flights = arrayListOf(
                        CartRequest.Flight(
                            carrier = flight.marketedBy.airline.getCode(),
                            number = flight.marketedBy.flightNumber,
                            origin = flight.departureInfo.airport.getCode(),
                            destination = flight.arrivalInfo.airport.getCode(),
                            departureDate = AlaskaDateUtil.formatDate(
                                flight.departureInfo.scheduledLocalDateTime,
                                "EEE, MMM dd, yyyy h:mm a",
                                "yyyy-MM-dd'T'HH:mm:ss.SS'Z'"
                            ),
                            classOfService = requestedClassOfService ?: flight.class_,
                            ticketNumber = reservation
                                .passengers
                                .first { it.passengerId == passenger.passengerId }
                                .ticketNumber,
                            bookingStatus = "HK",
                            couponNumber = "1",
                            seatNumber = passenger.seatNumber
                        )
                    )
                )

                CartRequest.Passenger(
                    firstName = passenger.firstName,
                    lastName = passenger.lastName,
                    nameReferenceNumber = passenger.passengerId,
                    products = arrayListOf(product)
                )
            }

        return CartRequest(
            forward = CartRequest.Forward(
                headers = mapOf(
                    "request-Type" to requestPathTypeEnum.name,
                    "existingClassOfService" to if (!requestedClassOfService.isNullOrEmpty()) flight.class_ else "",
                    "requestedClassOfService" to (requestedClassOfService ?: "")
                )
            ),
            items = arrayListOf(
                CartRequest.Item(
                    paymentRequest = CartRequest.PaymentRequest(
                        CartRequest.Transaction(
                            recordLocator = reservation.confirmationCode,
                            passengers = cartPassengers,
                            seller = CartRequest.Seller(
                                firstName = "ALKApp/Android",
                                client = CartRequest.Client(
                                    name = "ALKApp/Android",
                                    version = StringUtils.getVersionName()
                                ),
                                carrier = flight.marketedBy.airline.getCode()
                            )
                        )
                    )
                )
            )
        )
    }

    /**
     * Maps a seat's codes to a cart product id and name. The checks run in the order shown and the
     * first match wins, so a seat with both EXIT and FIRST is priced as Exit Row. A seat with no
     * known code gets two empty strings.
     */
    private fun getCartProductIdAndName(passenger: AssignSeatsPassenger): Pair<String, String> {
        return when {
            passenger.getSeatCodes().contains("PCLA") ->
                "04D" to "Premium Class"
            passenger.getSeatCodes().contains("EXIT") ->
                "042" to "Exit Row"
            passenger.getSeatCodes().contains("FIRST") ->
                "07I" to "First Class"
            passenger.getSeatCodes().contains("MAINPREFERRED") ->
                "09H" to "Main Cabin Preferred"
            else ->
                "" to ""
        }
    }

    /**
     * Keeps only passengers flagged as having changed seats, pairing each passenger id with its
     * current seat.
     */
    private fun buildSeatSelectionList(seatMapPassengers: List<SeatMapPassenger>): List<SeatAssignmentRequest.SeatSelection> {
        return seatMapPassengers.filter { it.isSeatChanged }.map { SeatAssignmentRequest.SeatSelection(nameNumber = it.passengerId, seatNumber = it.currentSeat) }
    }

    /**
     * Builds the typed seat assignment request. When no seat has changed, the segments list is
     * empty, but the request is still returned.
     */
    fun makeSeatAssignmentRequest(
        confirmationCode: String,
        segmentNumber: Int,
        flight: Flight,
        seatMapPassengers: List<SeatMapPassenger>,
        requestPathTypeEnum: SeatMapRequestPathTypeEnum
    ): SeatAssignmentRequest {
        val allSeatSelections = buildSeatSelectionList(seatMapPassengers)
        val segments = mutableListOf<SeatAssignmentRequest.Segment>()

        if (allSeatSelections.isNotEmpty()) {
            val firstSeatSelection = allSeatSelections.first()
            val departureDate = AlaskaDateUtil.formatBestLocalDate(flight.departureInfo, "yyyy-MM-dd'T'HH:mm:ss")
            // The segment number is sent one-based, so an index of 0 becomes "1". The flight
            // number comes from the operating carrier. If formatBestLocalDate returns null, the !!
            // throws NullPointerException.
            segments.add(SeatAssignmentRequest.Segment(segmentNumber = (segmentNumber + 1).toString(), origin = flight.departureInfo.airport.getCode(), flightNumber = flight.operatedBy.flightNumber, departureDateTime = departureDate!!, seatSelections = allSeatSelections))
        }

        // The PNR reuses the confirmation code. requestType is the enum constant's name.
        return SeatAssignmentRequest(pnr = confirmationCode, userGroup = "MobileApp", requestType = requestPathTypeEnum.name, segments = segments)
    }

    /*
     * Make JSON body for Checkin Change Flight availability request.
     *
     * @param transactionId transaction identifier from previous call
     * @param isEarlierFlight return alternative earlier flights if true, else later flights
     * @return a JSONObject for the HTTP request body
     */
    @JvmStatic
    fun makeCheckinChangeFlightAvailabilityRequestObject(
            transactionId: String?,
            isEarlierFlight: Boolean
    ): JsonObject {
        val o = JsonObject()
        o.addProperty("TransactionId", transactionId)
        o.addProperty("GetEarlierFlights", isEarlierFlight)
        return o
    }

    /*
     * Make JSON body for Checkin Change Flight request.
     *
     * @param transactionId transaction identifier from availability response
     * @param flightIndex array index of the desired flight from availability response
     * @param selectedOffer update data for the desired flight from availability response
     * @return a JSONObject for the HTTP request body
     */
    @JvmStatic
    fun makeCheckinChangeFlightRequestObject(
        transactionId: String?, flightIndex: Int,
        selectedOffer: CheckinChangeFlightOffer
    ): JsonObject {
        val o = JsonObject()
        o.addProperty("TransactionId", transactionId)
        o.addProperty("FlightIndex", flightIndex)
        // Embeds the offer's own JSON element as SelectedOffer, taken from the availability
        // response without reshaping it.
        o.add("SelectedOffer", selectedOffer.json)
        return o
    }

    /*
     * Make JSON body for Checkin Cancel Change Flight request.
     *
     * @param transactionId transaction identifier
     * @return a JSONObject for the HTTP request body
     */
    @JvmStatic
    fun makeCheckinCancelChangeFlightRequestObject(transactionId: String?): JsonObject {
        val o = JsonObject()
        o.addProperty("TransactionId", transactionId)
        return o
    }

    @JvmStatic
    fun makeUpdateFFNRequest(confirmationCode: String?, passenger: Passenger): JsonObject {
        val o = JsonObject()
        o.addProperty("ConfirmationCode", confirmationCode)
        val passengers: MutableList<Passenger> = ArrayList()
        passengers.add(passenger)
        o.add("Passengers", Gson().toJsonTree(passengers))
        return o
    }

    /**
     * Turns a LocationEventRequest into a JsonObject by serializing it to a string and parsing it
     * back. Null fields are dropped during serialization, so their keys are absent.
     */
    fun makeLocationEventRequest(request: LocationEventRequest?): JsonObject {
        val gson = Gson()
        val parser = JsonParser()
        val body = parser.parse(gson.toJson(request)) as JsonObject

        return body
    }
}
