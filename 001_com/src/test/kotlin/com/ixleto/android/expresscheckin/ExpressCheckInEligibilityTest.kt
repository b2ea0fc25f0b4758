/*
 * Plain JVM tests of the eligibility model, with no Android runtime or server. The first test
 * parses a fixed JSON answer with Gson, converts it with toEntity and checks the helpers that
 * route the screen. The second builds ReservationForCheckIn objects directly with named arguments,
 * setting only the field each case depends on.
 */
package com.ixleto.android.expresscheckin

import com.ixleto.android.expresscheckin.models.dto.CheckInEligibilityResponse
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.error.ErrorModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The eligibility answer of express check-in, as the eligibility callback reads it: the JSON is
 * parsed into CheckInEligibilityResponse and turned into the ReservationForCheckIn that routes the
 * screen (summary, missing travel documents, everyone already checked in, or an error).
 */
class ExpressCheckInEligibilityTest {

    /**
     * The answer holds one segment with two passengers: Jane, not checked in, has a seat and a lap
     * infant, and John, already checked in, has no seat. It also holds one passenger bag tag, and
     * its ineligibleItems list is empty.
     */
    private val eligibleAnswer = """
        {
          "isEligible": true,
          "isEligibleToAddBags": true,
          "ineligibleItems": [],
          "passengerBagTags": [
            {"firstName": "Jane", "lastName": "Doe", "nameRefNumber": "01.01", "bagTags": [{"number": "0027123456"}]}
          ],
          "segments": [
            {
              "cabin": "Economy", "departureDate": "2030-05-01",
              "departureAirportCode": "SEA", "departureAirportName": "Seattle, WA",
              "arrivalAirportCode": "LAX", "arrivalAirportName": "Los Angeles, CA",
              "operatingAirlineCode": "AS", "operatingFlightNumber": "1234",
              "marketingAirlineCode": "AS", "marketingFlightNumber": "1234",
              "dangerousGoodsPolicyUrl": "https://www.carrier.example/dangerous-goods",
              "passengers": [
                {"firstName": "Jane", "lastName": "Doe", "nameRefNumber": "01.01", "seatNumber": "12A",
                 "isCheckedIn": false,
                 "lapInfant": {"firstName": "Baby", "lastName": "Doe", "gender": "female", "dateOfBirth": "2029-10-01"}},
                {"firstName": "John", "lastName": "Doe", "nameRefNumber": "02.01", "seatNumber": null,
                 "isCheckedIn": true}
              ]
            }
          ]
        }
    """.trimIndent()

    @Test
    fun anEligibleAnswerBecomesTheFlightsToCheckIn() {
        // toEntity is what turns the parsed answer into the entity whose helpers decide the route.
        val entity = Gson().fromJson(eligibleAnswer, CheckInEligibilityResponse::class.java).toEntity()

        assertTrue(entity.isEligible)
        assertTrue(entity.isEligibleToAddBags)
        // With no ineligible items, no passport flag and no error details, neither route helper
        // fires.
        assertFalse(entity.isMissingTravelDocs())
        assertFalse(entity.isAllPassengersCheckedIn())

        // The single segment becomes the single trip.
        val flight = entity.trips!!.single()
        assertTrue(flight.isSameRoute("SEA", "LAX"))
        // The segment is operated under code "AS", and that operating airline is reported as
        // eligible.
        assertTrue(flight.isFlightOperatedByEligibleAirline())
        // Every "0" is dropped from the passengers' name references; the bag tags keep theirs.
        assertEquals(listOf("1.1", "2.1"), flight.passengers.map { it.nameRefNumber })
        assertEquals("01.01", entity.passengerBagTags!!.single().nameRefNumber)
        // The bag count comes from the one entry in bagTags.
        assertEquals(1, entity.passengerBagTags!!.single().getBagCount())
        assertEquals("Baby", flight.passengers.first().lapInfant!!.firstName)
        // John's JSON has no lapInfant field, so his infant stays null.
        assertNull(flight.passengers.last().lapInfant)
        // Only the passenger already checked in counts as checked in.
        assertEquals(listOf("John"), entity.getCheckedInPassengers().map { it.firstName })
    }

    @Test
    fun missingTravelDocumentsAndAlreadyCheckedInAreToldApart() {
        // Only ineligibleItems is set; this one item is enough to count as missing travel
        // documents.
        val missingDocs = ReservationForCheckIn(ineligibleItems = listOf("ITEMSUBTYPE_TRAVELDOCS_ATLEASTONE"))
        assertTrue(missingDocs.isMissingTravelDocs())
        assertFalse(missingDocs.isAllPassengersCheckedIn())

        // The passport flag alone also counts as missing travel documents, with no ineligible
        // items.
        assertTrue(ReservationForCheckIn(isPassportInfoNeeded = true).isMissingTravelDocs())

        // The error code is matched ignoring case.
        val checkedIn = ReservationForCheckIn(errorDetails = ErrorModel.ErrorDetail("ALREADYCHECKEDIN", "Done"))
        assertTrue(checkedIn.isAllPassengersCheckedIn())
        assertFalse(checkedIn.isMissingTravelDocs())

        // A reservation with every field at its default is neither missing documents nor fully
        // checked in.
        assertFalse(ReservationForCheckIn().isAllPassengersCheckedIn())
    }
}
