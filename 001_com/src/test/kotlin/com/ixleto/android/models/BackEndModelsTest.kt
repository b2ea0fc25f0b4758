/*
 * Checks how backend models are read, converted and carried. A Gson-parsed profile is mapped to
 * its screen model, and the file covers wallet balance rules, phone text, and a token re-read as
 * another type. It also covers support phones grouped by PhoneListHelper, menu item flags, parcel
 * round trips, bag fee selection and card expiry. The parcelled helper writes a value and reads it
 * back through its CREATOR, so each Parcelable's write and read order must agree. The PROFILE and
 * SUPPORT fixtures are JSON text kept in the companion.
 */
package com.ixleto.android.models

import android.app.Application
import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.expresscheckin.models.ExpressCheckInBoardingPass
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn
import com.ixleto.android.models.baggage.PassengersBagsAndFeesResponse
import com.ixleto.android.models.jwt.JwtTokenResponse
import com.ixleto.android.models.preorder.MenuItem
import com.ixleto.android.utils.PhoneListHelper
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import models.paymentInfo.CreditCard as SavedCreditCard

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BackEndModelsTest {

    /**
     * Gson with default settings, so JSON keys must match the models' serialized names.
     */
    private val gson = Gson()

    @Test
    fun profileAnswerReachesTheAccountScreenModel() {
        val profile = gson.fromJson(PROFILE, Profile::class.java)
        val ui = profile.toUIModel()

        assertEquals("123456789", ui.mileagePlanNumber)
        assertEquals("MVP Gold", ui.tier)
        // Lowercased, so the JSON's "Sapphire" matches whatever case the mapping keeps.
        assertEquals("sapphire", ui.oneWorldTierStatus?.lowercase())
        assertEquals(48250, ui.milesAvailable)
        // Year-to-date miles come from the YTDFlown object, and partner miles are read on the raw
        // profile.
        assertEquals(52000, ui.ytdFlown?.miles)
        assertEquals(4000, profile.YTDFlown.partnerMiles)
        // The segments required are expected to match the 30 given as AlaskaSegments in
        // QualLevels.
        assertEquals(30, ui.qualLevels?.alaskaSegmentsRequired)
        assertEquals("jane.traveler@mail.example", ui.emailAddresses.single().address)
        assertTrue(ui.phones!!.single().isDefault)
        // "125.00" in the JSON comes out as "125.0", so the balance is read as a number and
        // written back as text.
        assertEquals("125.0", ui.walletBalance)
        // Keys the answer leaves out give empty lists, not nulls.
        assertTrue(profile.creditCards.isEmpty())
        assertTrue(profile.billingAddresses.isEmpty())
    }

    @Test
    fun walletBalanceShowsOnlyWhenAboveZero() {
        // The test passes only when the balance is strictly above zero. "0.01" passes, while a
        // numeric 0 and a missing key both fail. The balance is accepted both as a string and as a
        // number.
        assertTrue(gson.fromJson("""{"WalletBalance":"0.01"}""", Profile::class.java).hasWalletBalance())
        assertFalse(gson.fromJson("""{"WalletBalance":0}""", Profile::class.java).hasWalletBalance())
        assertFalse(gson.fromJson("{}", Profile::class.java).hasWalletBalance())
    }

    @Test
    fun savedPhonesReadAsThePickerShowsThem() {
        fun phone(json: String) = gson.fromJson(json, PhoneNumber::class.java).toString()

        // Country code 1 gives the dashed local form. Another code gives "+code " before the
        // number. A number already starting with + is kept as it is, and the code "NEW" gives the
        // label "New Phone".
        assertEquals("206-555-0142", phone("""{"CountryCode":"1","Number":"2065550142"}"""))
        assertEquals("+44 2071234567", phone("""{"CountryCode":"44","Number":"2071234567"}"""))
        assertEquals("+442071234567", phone("""{"CountryCode":"44","Number":"+442071234567"}"""))
        assertEquals("New Phone", phone("""{"CountryCode":"NEW"}"""))
    }

    @Test
    fun tokenKeepsItsIdsThroughTheJsonHopTheMileageScreenMakes() {
        // Written as MyAccountTokenResponse and read back as JwtTokenResponse, so both types must
        // use the same serialized names for the three ids.
        val token = MyAccountTokenResponse(jwt = "token-1", accountGuid = "guid-1", alaskaLoyaltyNumber = "123456789")

        val read = gson.fromJson(gson.toJson(token), JwtTokenResponse::class.java)

        assertEquals("token-1", read.jwt)
        assertEquals("guid-1", read.accountGuid)
        assertEquals("123456789", read.alaskaLoyaltyNumber)
    }

    @Test
    fun supportPhoneListsJoinTheHoursOfTheSameLine() {
        val support = gson.fromJson(SUPPORT, Support::class.java)

        // Of three Reservations entries on the same number, the two plain ones join their hours
        // with a newline, and the SMS entry stays separate, giving two. Baggage, with no phones,
        // gives an empty list.
        val phones = PhoneListHelper(support.phoneList).getPhoneListByName("Reservations")

        assertEquals(2, phones.size)
        assertEquals("24 hours\nWeekends", phones[0].hours)
        assertTrue(phones[1].isSms)
        assertTrue(PhoneListHelper(support.phoneList).getPhoneListByName("Baggage").isEmpty())
        assertEquals("https://www.airline.example/contact-us", support.links.single().url)
        assertEquals("Harbor Cruises", support.cruiseLines.single().toString())
    }

    @Test
    fun menuItemsTellWhenTheyAreOffered() {
        // Flags not passed stay false, so each item is offered preflight, inflight or both.
        val both = MenuItem(mealId = "m1", offeredPreflight = true, offeredInflight = true)
        val preorderOnly = MenuItem(mealId = "m2", offeredPreflight = true)
        val inflightOnly = MenuItem(mealId = "m3", offeredInflight = true)

        assertFalse(both.isOfferedPreflightOnly() || both.isOfferedInflightOnly())
        assertTrue(preorderOnly.isOfferedPreflightOnly())
        assertFalse(preorderOnly.isOfferedInflight())
        assertTrue(inflightOnly.isOfferedInflightOnly())
        // An inflight-only item must come back from a parcel equal to itself.
        assertEquals(inflightOnly, parcelled(inflightOnly, MenuItem.CREATOR))
    }

    @Test
    fun boardingPassPassengerKeepsTheLapInfantThroughAParcel() {
        // A passenger with a lap infant keeps the infant's date through a parcel, and one without
        // comes back with a null infant.
        val withInfant = DocumentPassenger().apply {
            firstName = "Jane"
            lapInfant = ExpressCheckInBoardingPass.LapInfant("Sam", "Traveler", "F", "2025-01-02")
        }

        val read = parcelled(withInfant, DocumentPassenger.CREATOR)

        assertEquals("Jane", read.firstName)
        assertEquals("2025-01-02", read.lapInfant.dateOfBirth)
        assertNull(parcelled(DocumentPassenger(), DocumentPassenger.CREATOR).lapInfant)
    }

    /**
     * Rewinding to position 0 is needed before reading. Recycling in finally returns the parcel
     * even when the read throws.
     */
    private fun <T : android.os.Parcelable> parcelled(value: T, creator: android.os.Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private companion object {
        // The profile as the stand-in server sends it (stubs/src/main/resources/standin/data.json).
        const val PROFILE = """{
            "AccountGuid": "5f1e7a52-3c1b-4d0e-9b6a-2a7c0e8d4f11",
            "EmailAddress": "jane.traveler@mail.example",
            "EmailAddresses": [{"Id": "e1", "Address": "jane.traveler@mail.example", "IsDefault": true}],
            "FirstName": "Jane", "FullName": "Jane Traveler", "IsBoardroomMember": false,
            "MileagePlanNumber": "123456789", "MilesAvailable": 48250, "MillionMilesFlown": 212000,
            "NextTier": "MVP Gold 75K", "OneWorldTierStatus": "Sapphire",
            "Phones": [{"CountryCode": "1", "Number": "2065550142", "DisplayName": "Mobile", "Id": "p1", "IsDefault": true}],
            "QualLevels": {"Miles": 52000, "PartnerMiles": 4000, "Segments": 41, "AlaskaSegments": 30},
            "Tier": "MVP Gold", "TierStatus": "MVP Gold", "UserId": "jane.traveler", "WalletBalance": "125.00",
            "YTDFlown": {"Miles": 52000, "PartnerMiles": 4000, "Segments": 41, "AlaskaSegments": 30}
        }"""

        const val SUPPORT = """{
            "CruiseLines": [{"Code": "CL1", "Name": "Harbor Cruises"}],
            "Links": [{"DisplayText": "Contact us", "Url": "https://www.airline.example/contact-us"}],
            "PhoneList": {"Name": "Root", "PhoneLists": [
                {"Name": "Reservations", "Phones": [
                    {"Name": "Reservations", "Dial": "18005550100", "Number": "1-800-555-0100", "Hours": "24 hours"},
                    {"Name": "Reservations", "Dial": "18005550100", "Number": "1-800-555-0100", "Hours": "Weekends"},
                    {"Name": "Reservations", "Dial": "18005550100", "Number": "1-800-555-0100", "Hours": "24 hours", "IsSms": true}
                ]},
                {"Name": "Baggage", "Phones": []}
            ]}
        }"""
    }

    @Test
    fun aSeatMapGoesThroughAParcelWithOrWithoutCabins() {
        // A seat map parcels whether or not the cabinSeatMaps key is present, and a single cabin
        // comes back as one.
        val seatMap = gson.fromJson("""{"equipment":"737"}""", SeatmapViewOnly::class.java)
        val withCabin = gson.fromJson("""{"cabinSeatMaps":[{"cabin":"First"}],"equipment":"737"}""", SeatmapViewOnly::class.java)

        assertEquals("737", parcelled(seatMap, SeatmapViewOnly.CREATOR).equipment)
        assertEquals(1, parcelled(withCabin, SeatmapViewOnly.CREATOR).cabinSeatMaps.size)
    }

    @Test
    fun aPassengerAlreadyPastTheBagOptionsStillGetsOneToChoose() {
        // Builds three paid standard bag fee options while the passenger holds four bag tags, one
        // more than there are options. The selection is expected to be a single bag fee with
        // quantity 3, marked as saved locally.
        val fees = (1..3).joinToString(",") { """{"description":"STANDARD","itemType":"Bag","itemID":"BAG$it","feeCode":"0C$it","label":"Checked bag $it","isPaid":true}""" }
        val answer = gson.fromJson("""{"passengerBagsAndFees":[{"firstName":"Lee","lastName":"Packer","nameRefNumber":"1","bagFees":[$fees]}]}""", PassengersBagsAndFeesResponse::class.java)
        val tags = List(4) { ReservationForCheckIn.PassengerBridaVia.Number("002712345$it") }

        val choice = answer.getPassengersBagsAndFeesSelection(
            listOf(ReservationForCheckIn.Flight.Passenger("Lee", "Packer", "1", null, true)),
            listOf(ReservationForCheckIn.PassengerBridaVia("Lee", "Packer", "1", tags))
        ).single()

        assertEquals(3, choice.bagFees.single().quantity)
        assertTrue(choice.bagFees.single().isLocallySaved)
    }

    @Test
    fun aCardWithoutExpiryYearIsNotShownAsExpired() {
        // A saved card lacking an expiry year must not come out of toUiModel as expired.
        val card = SavedCreditCard("c1", true, null, "VI", "Visa", "5", "", false, "1111", "Jane Traveler").toUiModel()

        assertFalse(card.isExpired)
    }
}
