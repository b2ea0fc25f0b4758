/*
 * Turns airline operator codes into the tail icon settings for a trip card, showing up to two
 * tails. There are three entry points: a single tracked flight segment, a Reservation (the first
 * flight of each trip), and a ReservationDetailsResponse (every segment's brand). The two
 * reservation paths gather distinct codes in order, with AS, QX and OO folded into AS.
 * determineOperatorAirlineTailDisplay then decides which tails appear, and
 * getOperatorAirlineTailProperties turns each code into drawable and string resources. Only AS, HA
 * and GLOBAL pass isOperatorAirlineShouldShowTail, so a tail appears only when those codes are
 * involved.
 */
package com.ixleto.android.newtrips

import com.ixleto.android.R
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.Reservation
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.reservation.getFlightSlice
import models.reservation_details.ReservationDetailsResponse

object OperatorAirlineTailPropertyHelper {
    /**
     * Builds at most one tail for a single segment; the second tail is always off and no
     * confirmation code is set.
     */
    fun generateOperatorAirlineTailPropertiesForTrackingFlight(
        flightSegment: FlightSegment,
    ): OperatorAirlineTailCollectionProperties {
        // Precondition: the operating airline code must be non-null, since `!!` throws otherwise.
        val operatorAirlineCodeFromFlight = flightSegment.operatedBy.airline.code!!
        val mappedCarrierCode = mapOperatorCode(operatorAirlineCodeFromFlight)

        val brand = flightSegment.brand.orEmpty()
        val aircraft = flightSegment.aircraft.orEmpty()

        // Examples: brand "GLOBAL" with aircraft "787-9" gives "GLOBAL"; operator "QX" with brand
        // "HA" gives "HA"; operator "OO" with an empty brand gives "AS" through mapOperatorCode.
        // Brand "GLOBAL" on a non-787 aircraft is not in CARRIER_BRANDS, so it also falls through
        // to the mapped code.
        val resolvedCarrierCode =
            when {
                brand == "GLOBAL" && aircraft.contains("787") ->
                    "GLOBAL"
                operatorAirlineCodeFromFlight in ALASKA_FAMILY && brand in CARRIER_BRANDS ->
                    brand
                else -> mappedCarrierCode
            }

        val shouldShowOperatorTail =
            isOperatorAirlineShouldShowTail(resolvedCarrierCode)

        val collectionProperties =
            OperatorAirlineTailCollectionProperties(
                showFirstOperatorAirlineTail = shouldShowOperatorTail,
                firstOperatorAirlineTailProperties =
                    if (shouldShowOperatorTail) {
                        // isFirstIcon stays false here, so any code outside AS/HA/GLOBAL would get
                        // the generic other-airline tail, but such codes are already filtered out
                        // by shouldShowOperatorTail.
                        getOperatorAirlineTailProperties(resolvedCarrierCode)
                    } else {
                        null
                    },
                showSecondOperatorAirlineTail = false,
                secondOperatorAirlineTailProperties = null,
            )
        return collectionProperties
    }

    fun generateOperatorAirlineTailCollectionProperties(
        reservation: Reservation,
    ): OperatorAirlineTailCollectionProperties {
        // Codes come in first-trip order, and that order decides which airline becomes the first
        // tail.
        val operatorAirlineCodes = getUniqueAirlineOperatorCodes(reservation)
        val operatorAirlineTailDisplay = determineOperatorAirlineTailDisplay(operatorAirlineCodes)

        return OperatorAirlineTailCollectionProperties(
            showFirstOperatorAirlineTail = operatorAirlineTailDisplay.showFirstOperatorAirlineTail,
            firstOperatorAirlineTailProperties = operatorAirlineTailDisplay.firstOperatorAirlineTailProperties,
            showSecondOperatorAirlineTail = operatorAirlineTailDisplay.showSecondOperatorAirlineTail,
            secondOperatorAirlineTailProperties = operatorAirlineTailDisplay.secondOperatorAirlineTailProperties,
            confirmationCode = reservation.confirmationCode.orEmpty(),
        )
    }

    /**
     * Get operator airline tail collection properties from full reservation details response.
     * This version uses the brand / operating airline code of the itinerary segments for operator detection.
     */
    fun generateOperatorAirlineTailCollectionPropertiesFromReservationDetails(
        confirmationCode: String,
        reservationDetails: ReservationDetailsResponse,
    ): OperatorAirlineTailCollectionProperties {
        // Unlike the Reservation path, this reads every segment of every slice, not only the first
        // flight of each trip.
        val operatorAirlineCodes = getUniqueAirlineOperatorCodesFromReservationDetails(reservationDetails)
        val operatorAirlineTailDisplay = determineOperatorAirlineTailDisplay(operatorAirlineCodes)

        return OperatorAirlineTailCollectionProperties(
            showFirstOperatorAirlineTail = operatorAirlineTailDisplay.showFirstOperatorAirlineTail,
            firstOperatorAirlineTailProperties = operatorAirlineTailDisplay.firstOperatorAirlineTailProperties,
            showSecondOperatorAirlineTail = operatorAirlineTailDisplay.showSecondOperatorAirlineTail,
            secondOperatorAirlineTailProperties = operatorAirlineTailDisplay.secondOperatorAirlineTailProperties,
            confirmationCode = confirmationCode,
        )
    }

    /**
     * Takes one code per trip, from its first flight only; trips, flights or codes that are null
     * add nothing.
     */
    private fun getUniqueAirlineOperatorCodes(reservation: Reservation): List<String> {
        val operatorAirlineCodes = mutableListOf<String>()

        reservation.trips.takeIf { it.isNotEmpty() }?.forEach { trip ->
            trip?.flights?.firstOrNull()?.operatedBy?.airline?.code?.let { airlineCode ->
                val correctedAirlineCode =
                    when (airlineCode) {
                        "AS", "QX", "OO" -> "AS"
                        else -> airlineCode
                    }
                operatorAirlineCodes.add(correctedAirlineCode)
            }
        }

        // distinct keeps the first occurrence, so trips operated by QX, AS and HA give [AS, AS,
        // HA] and then [AS, HA].
        return operatorAirlineCodes.distinct()
    }

    private fun getUniqueAirlineOperatorCodesFromReservationDetails(reservationDetails: ReservationDetailsResponse): List<String> {
        val operatorAirlineCodes = mutableListOf<String>()

        reservationDetails.itinerary?.itinerarySlices?.forEach { itinerarySlice ->
            itinerarySlice?.segments?.forEach { segment ->
                val brand = segment?.brand

                // A segment with a null brand adds nothing, even if it has an operating airline
                // code; only a blank brand falls back to that code.
                if (brand != null) {
                    when (brand) {
                        "AS", "QX", "OO" -> operatorAirlineCodes.add("AS")
                        else -> if (!brand.isBlank()) {
                            operatorAirlineCodes.add(brand)
                        } else {
                            // The fallback code goes through mapOperatorCode, so a blank brand
                            // with operating code "OO" adds "AS".
                            segment?.operatingAirlineCode.isBlankOrEmptyToNull()?.let {
                                operatorAirlineCodes.add(mapOperatorCode(it))
                            }
                        }
                    }
                }
            }
        }

        return operatorAirlineCodes.distinct()
    }

    /**
     * Internal result of determineOperatorAirlineTailDisplay; the public methods copy it into
     * OperatorAirlineTailCollectionProperties and add the confirmation code.
     */
    private data class OperatorAirlineTailDisplay(
        val showFirstOperatorAirlineTail: Boolean,
        val firstOperatorAirlineTailProperties: OperatorAirlineTailProperties?,
        val showSecondOperatorAirlineTail: Boolean,
        val secondOperatorAirlineTailProperties: OperatorAirlineTailProperties?,
    )

    /**
     * Examples: [] or [DL] shows nothing; [AS] shows an AS tail; [AS, HA] shows AS then HA; [AS,
     * DL] shows nothing, because both codes must qualify. [AS, DL, BA] shows AS plus the generic
     * OAL tail, because with three or more codes only the first code is checked.
     */
    private fun determineOperatorAirlineTailDisplay(operatorAirlineCodes: List<String>): OperatorAirlineTailDisplay {
        // With exactly two operators, tails are only shown when both of them have one
        val showFirstOperatorAirlineTail =
            operatorAirlineCodes.isNotEmpty() &&
                isOperatorAirlineShouldShowTail(operatorAirlineCodes[0]) &&
                (operatorAirlineCodes.size != 2 || isOperatorAirlineShouldShowTail(operatorAirlineCodes[1]))

        /**
         * Whenever the first tail is shown, its properties come from the first code, whatever the
         * list size.
         */
        val firstOperatorAirlineTailProperties =
            when {
                !showFirstOperatorAirlineTail -> null
                operatorAirlineCodes.size == 1 -> getOperatorAirlineTailProperties(operatorAirlineCodes[0])
                operatorAirlineCodes.size == 2 -> getOperatorAirlineTailProperties(operatorAirlineCodes[0])
                else -> getOperatorAirlineTailProperties(operatorAirlineCodes[0])
            }

        /**
         * The second tail depends on the first, so a list that fails the first check never shows a
         * lone second tail.
         */
        val showSecondOperatorAirlineTail =
            showFirstOperatorAirlineTail &&
                operatorAirlineCodes.size > 1

        // More than two operators: the second tail stands for all other airlines
        val secondOperatorAirlineTailProperties =
            when {
                !showSecondOperatorAirlineTail -> null
                // With exactly two codes, the second code has already passed the tail check above,
                // so it is AS, HA or GLOBAL.
                operatorAirlineCodes.size == 2 -> getOperatorAirlineTailProperties(operatorAirlineCodes[1])
                else -> getOperatorAirlineTailProperties(OTHER_AIRLINE_CODE)
            }

        return OperatorAirlineTailDisplay(
            showFirstOperatorAirlineTail = showFirstOperatorAirlineTail,
            firstOperatorAirlineTailProperties = firstOperatorAirlineTailProperties,
            showSecondOperatorAirlineTail = showSecondOperatorAirlineTail,
            secondOperatorAirlineTailProperties = secondOperatorAirlineTailProperties,
        )
    }

    /**
     * Public so the tracking path and the details path share the same grouping of QX and OO under
     * AS.
     */
    fun mapOperatorCode(operatorCode: String): String =
        when (operatorCode) {
            "AS", "QX", "OO" -> "AS"
            else -> operatorCode
        }

    /**
     * Codes that are not listed, including "OAL", return false, and any list led by such a code
     * shows no tails.
     */
    private fun isOperatorAirlineShouldShowTail(airlineCode: String?): Boolean =
        when (airlineCode) {
            "AS", "HA" -> true
            "GLOBAL" -> true
            else -> false
        }

    /**
     * Get the effective airline code for a flight, grouping AS/QX/OO as AS
     */
    fun getAirlineCodeFromReservationDetails(
        flight: Flight,
        reservationDetails: ReservationDetailsResponse,
    ) = getFlightSlice(reservationDetails, flight)?.let { slice ->
        val effectiveAirlineCode = slice.brand

        // Gives null when getFlightSlice finds no slice for the flight.
        when (effectiveAirlineCode) {
            "AS", "QX", "OO" -> "AS" // These are grouped as AS
            else -> {
                // A null or blank brand falls back to the slice's operating airline code, returned
                // as is without mapOperatorCode, so "QX" stays "QX" here.
                if (effectiveAirlineCode.isNullOrBlank()) {
                    slice.operatingAirlineCode
                } else {
                    effectiveAirlineCode
                }
            }
        }
    }

    /**
     * Returns the operator airline tail properties for the given airline code.
     * This is used to display the operator airline tail icon in the UI.
     * @param airlineCode The airline code (e.g., "AS", "HA") or a generic operator code.
     * @return The operator airline tail properties.
     */
    fun getOperatorAirlineTailProperties(
        airlineCode: String,
        isFirstIcon: Boolean = false,
    ) = when (airlineCode) {
        "AS" ->
            OperatorAirlineTailProperties(
                backgroundDrawable = R.drawable.ic_tail_bg_gradient_as,
                operatorAirlineTailDrawable = R.drawable.ic_as_tail,
                operatorAirlineContentDescription = R.string.new_trips_as_operator_airline_tail_icon_content_description,
            )

        "HA" ->
            OperatorAirlineTailProperties(
                backgroundDrawable = R.drawable.ic_tail_bg_gradient_ha,
                operatorAirlineTailDrawable = R.drawable.ic_ha_tail,
                operatorAirlineContentDescription = R.string.new_trips_ha_operator_airline_tail_icon_content_description,
            )

        "GLOBAL" ->
            OperatorAirlineTailProperties(
                operatorAirlineTailDrawable = R.drawable.ic_as_tail_787,
                operatorAirlineContentDescription = R.string.new_trips_as_operator_airline_tail_icon_content_description,
            )

        else -> {
            // No call in this object passes true, so this branch is reached only from outside
            // callers.
            if (isFirstIcon) {
                OperatorAirlineTailProperties(
                    operatorAirlineTailDrawable = getOtherAirlineTailIcon(airlineCode),
                    operatorAirlineContentDescription = R.string.new_trips_partner_operator_airline_tail_icon_content_description,
                )
            } else {
                // The default branch, also reached by OTHER_AIRLINE_CODE, gives the generic
                // other-airline gradient and tail.
                OperatorAirlineTailProperties(
                    backgroundDrawable = R.drawable.ic_tail_bg_gradient_oal,
                    operatorAirlineTailDrawable = R.drawable.ic_oal_tail,
                    operatorAirlineContentDescription = R.string.new_trips_oal_operator_airline_tail_icon_content_description,
                )
            }
        }
    }
    /**
     * Matches no named branch of getOperatorAirlineTailProperties, so it always resolves to the
     * generic tail when isFirstIcon is false.
     */
    private const val OTHER_AIRLINE_CODE = "OAL"
    /**
     * Used only by the tracking path: a segment operated by a code in ALASKA_FAMILY takes its
     * brand as the tail code when that brand is in this set.
     */
    private val CARRIER_BRANDS = setOf("AS", "HA")
    private val ALASKA_FAMILY = setOf("AS", "QX", "OO")
}
