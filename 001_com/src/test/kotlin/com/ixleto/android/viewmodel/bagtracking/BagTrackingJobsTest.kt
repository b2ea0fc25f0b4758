package com.ixleto.android.viewmodel.bagtracking

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.SeatBagFoodTestCalls.reservation
import com.ixleto.android.SeatBagFoodTestCalls.result
import com.ixleto.android.SeatBagFoodTestCalls.waitUntil
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper
import com.ixleto.android.models.network.State
import interfaces.BagsService
import kotlinx.coroutines.runBlocking
import models.addBags.AddBagsRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.server.StandInServer

/** Checked bags on the stand-in server: a bag checked for ABCDEF's first flight is tracked, and bags are described. */
@RunWith(AndroidJUnit4::class)
class BagTrackingJobsTest {

    private val app = ApplicationProvider.getApplicationContext<AlaskaApplication>()

    @Before
    fun emptyCache() {
        AlaskaDbHelper.setUp(app)
    }

    @Test
    fun aCheckedBagIsTrackedFromItsCheckInScan() {
        // Jane has status, so her first bag is free and checked at once.
        val added = runBlocking {
            GlobalContext.get().get<BagsService>().addBags(AddBagsRequest(null, "ABCDEF", "SEA", "Traveler",
                listOf(AddBagsRequest.PassengerBags(listOf(AddBagsRequest.PassengerBag("STANDARD")), "1.1")),
                listOf(AddBagsRequest.Passenger("Jane", null, "Traveler", "1.1")), 8))
        }
        assertEquals(false, added?.isPaymentRequired)

        val tracking = GlobalContext.get().get<BagTrackingViewModel>()
        tracking.loadBagTrackingList(app, "ABCDEF", reservation(app, "ABCDEF", "Traveler").trips.first())
        waitUntil { tracking.bagTrackingList.value.isNotEmpty() }
        val bag = tracking.bagTrackingList.value.first()
        assertEquals("Jane", bag.firstName)
        // The flight has not left yet: only the check-in scan at Seattle.
        assertEquals(listOf("BCH SEA"), bag.bagScans.map { "${it.readingLocation} ${it.stationCode}" })
        assertEquals(listOf("SEA-SFO"), bag.scheduledItinerarySegments.map {
            "${it.scheduledDepartureStationCode}-${it.scheduledArrivalStationCode}"
        })
    }

    @Test
    fun theBagDescriptionOptionsComeFromTheServer() {
        val options = result(GlobalContext.get().get<PersonalizedBagViewModel>().getBagPersonalizationOptions())
        assertEquals(listOf("Suitcase", "Duffel bag", "Backpack"),
            (options as State.DataState).data.bagTypeOptions.map { it.displayName })
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }
}
