/*
 * Turns a push tag into an Intent for the matching screen. A tag that resolves to a booking opens
 * FlightsActivity, a tracked segment opens TrackingFlightCardActivity, and anything else opens
 * MainActivity. Every branch uses the Airship application context and gets the same flags.
 */
package com.ixleto.android.utils

import android.content.Context
import android.content.Intent

import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.activities.TrackingFlightCardActivity
import com.ixleto.android.models.FlightSegment
import com.google.gson.Gson
import com.urbanairship.UAirship

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PushTagUtils {
    /**
     * Creates a base intent with the required flags
     * @param context a [Context] object
     * @param pushTag a push tag
     * @return [Intent] object
     */

    @JvmStatic
    @JvmOverloads
    fun buildIntent(
        context: Context,
        pushTag: String,
        foodMenu: Boolean = false
    ): Intent {
        // Element 0 is read as the confirmation code and element 1 as the segment index, and the
        // casts require exactly those types. foodMenu only affects this branch.
        val array = UrbanAirshipUtil.getConfirmationCodeAndFlightIndexByPushTag(context, pushTag)
        var intent: Intent
        if (array != null) {
            intent = Intent(UAirship.getApplicationContext(), FlightsActivity::class.java)
            intent.putExtra("CONFIRMATION_CODE", array[0] as String)
            intent.putExtra("INDEX", array[1] as Int)
            intent.putExtra("OPEN_FOOD", foodMenu)
        } else {
            val flightSegment: FlightSegment? = UrbanAirshipUtil.getFlightSegment(context, pushTag)

            if (flightSegment != null) {
                intent = Intent(
                    UAirship.getApplicationContext(),
                    TrackingFlightCardActivity::class.java
                )
                // The segment travels as a Gson JSON string, so the receiving activity must parse
                // it back into a FlightSegment.
                intent.putExtra("flight_Segment_data", Gson().toJson(flightSegment))
            } else {
                intent = Intent(
                    UAirship.getApplicationContext(),
                    MainActivity::class.java
                )
            }
        }
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
        // removes any activities above an existing instance of the target.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }
}
