package com.ixleto.android.activities.idv

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.models.Reservation
import com.google.gson.Gson

class InternationalTravelDocsActivity : AppCompatActivity() {

    private var reservation: Reservation? = null

    companion object {
        // Launch intent carrying the confirmation code, segment index and the reservation as JSON
        fun getIntent(context: Context, currentSegmentIndex: Int, reservation: Reservation): Intent {
            val intent = Intent(context, InternationalTravelDocsActivity::class.java)
            // Extra keys are plain literals, and readers must use the identical strings.
            intent.putExtra("CONFIRMATION_CODE", reservation.confirmationCode)
            intent.putExtra("CURRENT_SEGMENT_INDEX", currentSegmentIndex)
            // The reservation travels as a Gson JSON string, so the reader must parse it back into
            // Reservation.
            intent.putExtra("extra_reservation", Gson().toJson(reservation))
            return intent
        }
    }

}
