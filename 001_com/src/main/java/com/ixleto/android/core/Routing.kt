/*
 * Turns a flight schedule response into JSON and adds a list fragment built from that JSON to the
 * activity's container. The transaction goes on the back stack, so Back removes the fragment.
 */
package com.ixleto.android.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.ixleto.android.R
import com.ixleto.android.fragments.FlightScheduleListFragment
import com.ixleto.android.models.FlightScheduleResponse
import com.google.gson.Gson

internal class Routing {
    companion object {
        fun launchFlightScheduleList(activity: FragmentActivity, flightScheduleResponse: FlightScheduleResponse?) {

            // A null response becomes the JSON text "null", so the fragment gets that string
            // rather than no argument.
            val flightScheduleListFragment =
                    FlightScheduleListFragment.newInstance(Gson().toJson(flightScheduleResponse, FlightScheduleResponse::class.java))
            activity.supportFragmentManager.commit {
                add(R.id.container, flightScheduleListFragment)
                addToBackStack(null)
            }
        }

    }
}
