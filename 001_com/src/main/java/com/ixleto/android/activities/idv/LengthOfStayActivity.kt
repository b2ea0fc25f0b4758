/*
 * Reads a reservation passed as a JSON string extra and takes its destination label and the
 * scheduled local arrival of the first flight of the first trip. It turns that arrival into a
 * lower bound in epoch milliseconds and shows both values in a Compose screen. onCreate finishes
 * the parsing before setContent, because the composable receives only those two values.
 */
package com.ixleto.android.activities.idv

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.idv.view.LengthOfStayView
import com.ixleto.android.models.Reservation
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.views.ToolbarWithTitleAndActionButtons
import com.ixleto.android.utils.idv.IDVAlertDialogUtil
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale

class LengthOfStayActivity : AppCompatActivity() {

    /**
     * The current time is formatted with this same pattern and later parsed with it, so text
     * written here can be read back by convertToMilliseconds.
     */
    private val dateStringFormat = "EEE, MMM dd, yyyy h:mm a"

    private var currentSegmentArrivalDate: String? = null
    private lateinit var tripDestination: String
    private lateinit var reservation: Reservation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.getStringExtra("extra_reservation")?.let {
            reservation = Gson().fromJson(it, Reservation::class.java)
            tripDestination = reservation.tripDestination.location
                ?: getString(R.string.placeholder_destination)
            // The getOrNull calls leave the arrival null when there are no trips or no flights,
            // instead of throwing.
            currentSegmentArrivalDate =
                reservation.trips.getOrNull(Constants.ARRAY_FIRST_INDEX)?.flights?.getOrNull(
                    Constants.ARRAY_FIRST_INDEX)?.arrivalInfo?.scheduledLocalDateTime
        }
        // An arrival date that is already in the past is replaced by the current time
        if (convertToMilliseconds(currentSegmentArrivalDate ?: "") < System.currentTimeMillis()) {
            // The pattern has no seconds field, so the value parsed back later is the start of the
            // current minute.
            currentSegmentArrivalDate = SimpleDateFormat(dateStringFormat, Locale.getDefault()).format(System.currentTimeMillis())
        }
        // A missing or unparseable arrival has been replaced by the current time above.
        val minDate = currentSegmentArrivalDate?.let {
            // This yields either the future arrival or the current minute.
            convertToMilliseconds(it)
        } ?: 0L

        setContent {
            LengthOfStayScreen(tripDestination, minDate)
        }
    }
    /**
     * Lays out a white full-screen column with the toolbar on top, then passes both arguments
     * unchanged to LengthOfStayView.
     */
    @Composable
    fun LengthOfStayScreen(
        tripDestination: String,
        minDate: Long,
        ) {
        AppTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ToolbarWithTitleAndActionButtons(
                    title = LocalContext.current.getString(R.string.travel_docs_passport_verification),
                    rightButtonText = stringResource(R.string.ixrerex_toolbar_close),
                    rightButtonAction = { IDVAlertDialogUtil.showCloseDialog(this@LengthOfStayActivity) },
                )
                LengthOfStayView(tripDestination, minDate)
            }
        }
    }
    /**
     * Returns 0L on any parse failure, which is always before the current time, so it triggers
     * the replacement.
     */
    private fun convertToMilliseconds(dateString: String): Long {
        return try {
            // The text is read in the device's default time zone and locale, so the same string
            // can map to different instants on different devices.
            val dateFormat = SimpleDateFormat(dateStringFormat, Locale.getDefault())
            dateFormat.parse(dateString)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
