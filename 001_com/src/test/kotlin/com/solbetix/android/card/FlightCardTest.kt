/*
 * Calls FlightCard's private populateButtons by reflection twice on one inflated card_flight view.
 * The first call is for a flight with one boarding document and the second for a flight with none.
 * The assertions check that the second bind leaves the single-passenger button with no listener,
 * no background and the default text color. The reservation is parsed from inline JSON with one
 * passenger.
 */
package com.solbetix.android.card

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixleto.android.R
import com.solbetix.android.carddata.FlightCardData
import com.solbetix.android.entry.ReservationEntry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class FlightCardTest {

    @Test
    fun aSinglePassengerWithoutBoardingDocsRebindsThePlainName() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reservation = ReservationEntry(JSONObject("""{"uuid":"r1","name":"Trip","last_update":0,
            "wakeuptrigger_changed":false,"wakeuptrigger":0,"cards":[],
            "config":{"conf_num":"ABCDEF","last_name":"Lee","synced_my_trips":false,"version":1},
            "data":{"passengers":[{"FirstName":"Ann","LastName":"Lee","FullName":"Ann Lee","PassengerId":"p1"}]}}"""))
        // A local factory, so both flights share the reservation and differ only in their
        // boarding-document count, with the landed state fixed to false.
        fun flight(docs: Int) = object : FlightCardData(reservation) {
            override fun getNumberOfBoardingDocuments() = docs
            override fun hasFlightLanded() = false
        }
        // getDeclaredMethod plus isAccessible reaches the private method; if its name or parameter
        // types change, this throws NoSuchMethodException.
        val populateButtons = FlightCard::class.java
            .getDeclaredMethod("populateButtons", View::class.java, FlightCardData::class.java).apply { isAccessible = true }
        val card = FlightCard(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.card_flight, null, false)

        // The order matters: the one-document bind sets the button up, and the zero-document bind
        // must undo that on the same view.
        populateButtons.invoke(card, view, flight(1))
        populateButtons.invoke(card, view, flight(0))

        val button = view.findViewById<View>(R.id.singlePax)
        assertFalse(button.hasOnClickListeners())
        assertFalse(button.isClickable)
        assertTrue(button.isEnabled)
        assertNull(button.background)
        // A fresh TextView carries the theme's default color, so an equal color shows the name's
        // color was reset.
        assertEquals(TextView(activity).currentTextColor, view.findViewById<TextView>(R.id.singlePaxName).currentTextColor)
    }
}
