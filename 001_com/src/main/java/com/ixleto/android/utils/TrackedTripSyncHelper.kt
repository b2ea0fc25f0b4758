/*
 * Keeps a trip's tracked flag in sync with the server for signed-in users. Each call first
 * requests a token pair and only sends the add or remove request from inside that callback,
 * because both requests need the tokens. Only a successful add updates local state, by marking the
 * trip tracked in ReservationsDataManager. Remove changes nothing locally, and every error
 * listener is null.
 */
package com.ixleto.android.utils

import android.content.Context
import com.ixleto.android.core.network.response.MyAccountTokenResponse
import com.ixleto.android.managers.ReservationsDataManager
import com.ixleto.android.managers.VolleyServiceManager
import com.android.volley.Response

class TrackedTripSyncHelper(
    var mContext: Context,
    private val volleyServiceManager: VolleyServiceManager
) {
        companion object {
                private const val TAG = "TrackedTripSyncHelper"
        }

        fun add(lastName : String, confirmationCode: String) {
                // When no user is signed in, nothing is sent and local state stays unchanged.
                if (!AlaskaUtil.isUserSignedIn()) return
                val successListener = Response.Listener<String> {
                        ReservationsDataManager.getInstance().setTrackedTrip(mContext, confirmationCode, true)
                }

                val jwtListener = Response.Listener<MyAccountTokenResponse> {
                        // Takes the first two destructured components of the token response as the
                        // two tokens.
                        val (mpToken, token) = it
                        volleyServiceManager.addTrackedTrip(
                                mpToken,
                                token,
                                lastName,
                                confirmationCode,
                                successListener,
                                null
                        )
                }
                // The requests run asynchronously, so add returns before the trip is marked
                // tracked.
                volleyServiceManager.getJwt(jwtListener, null)
        }

        fun remove(lastName : String, confirmationCode: String) {
                if (!AlaskaUtil.isUserSignedIn()) return
                val jwtListener = Response.Listener<MyAccountTokenResponse> {
                        val (mpToken, token) = it
                        volleyServiceManager.removeTrackedTrip(mpToken, token, lastName, confirmationCode, null, null)
                }
                volleyServiceManager.getJwt(jwtListener, null)
        }
}
