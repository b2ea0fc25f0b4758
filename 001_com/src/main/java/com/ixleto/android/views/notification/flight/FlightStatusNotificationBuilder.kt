/*
 * Turns a FlightStatusInfo into a NotificationCompat.Builder that carries two custom RemoteViews
 * layouts, a collapsed one and an expanded one, filled according to the flight's state.
 * createNotification hands non-null input to createNotificationLiveUpdate. That method picks the
 * message, the detail line, the badge drawable, the badge text colour and the progress value for
 * the state, then attaches a tap intent to FlightsActivity and a delete intent to
 * NotificationDismissedReceiver, both carrying the live update name. Posting needs the channel
 * from createNotificationChannel to exist first, because every builder targets
 * NOTIFICATION_CHANNEL_ID. A null result means nothing should be posted.
 */
package com.ixleto.android.views.notification.flight

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.ixleto.android.R
import com.ixleto.android.activities.FlightsActivity
import com.ixleto.android.receivers.NotificationDismissedReceiver
import com.ixleto.android.utils.extension.isBlankOrEmptyToNull
import com.ixleto.android.utils.flight.FlightUtil
import com.ixleto.android.utils.states.StateFlightStatus

/**
 * Builds the live update notification for a flight status.
 */
object FlightStatusNotificationBuilder {

    /**
     * Used both when the channel is created and when each builder is made; on API 26+ a
     * notification posted to a channel id that was never created is not shown, so the two must
     * stay equal.
     */
    const val NOTIFICATION_CHANNEL_ID = "flight_status_events"
    /**
     * Group key set on every built notification, so repeated posts land in the same notification
     * group.
     */
    private const val NOTIFICATION_GROUP = "flight_live_updates"
    /**
     * Also placed in the delete intent as "notification_id", so the dismissal receiver gets the
     * same id the notification is posted under.
     */
    const val NOTIFICATION_ID = 1001

    /**
     * Name the user sees for this channel in the system notification settings.
     */
    private const val NOTIFICATION_CHANNEL_NAME = "Flight Status Events"

    /**
     * create notification channel.
     */
    fun createNotificationChannel(context: Context) = apply {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH))
    }

    /**
     * create notification.
     */
    fun createNotification(context: Context, flightStatusInfo: FlightStatusInfo?): NotificationCompat.Builder? {
        // Null input gives a null builder, the same signal as "nothing to show" from the live
        // update path.
        if (flightStatusInfo != null) {
            return createNotificationLiveUpdate(context, flightStatusInfo)
        }
        return null
    }

    /**
     * Returns null for a local push update of a delayed, scheduled or canceled flight
     * that is not yet within 3 hours before departure.
     */
    private fun createNotificationLiveUpdate(context: Context, flightStatusInfo: FlightStatusInfo): NotificationCompat.Builder? {
        // Both optional sections of the expanded layout start hidden, so each state branch below
        // only has to turn on the section it uses.
        val notificationLayout = RemoteViews(context.packageName, R.layout.notif_flight_status)
        notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.GONE)
        notificationLayout.setViewVisibility(R.id.rlNowBoarding, View.GONE)

        // Header fields are filled before the state branch; the boarding branch may later replace
        // tvFlightStatus with a departing label.
        notificationLayout.setTextViewText(R.id.tvFlightStatus, flightStatusInfo.stateStatusDisplayName)
        notificationLayout.setTextViewText(R.id.tvDepartureCode, flightStatusInfo.departureAirportCode)
        notificationLayout.setTextViewText(R.id.tvArrivalCode, flightStatusInfo.arrivalAirportCode)
        notificationLayout.setTextViewText(R.id.tvDepartureTime, flightStatusInfo.getDepartureTimeDisplay())
        notificationLayout.setTextViewText(R.id.tvArravilTime, flightStatusInfo.getArrivalTimeDisplay())

        // The collapsed layout only receives the message and detail lines after the branch, and
        // its badge is hidden.
        val notificationLayoutCollapsed = RemoteViews(context.packageName, R.layout.notif_flight_status_collapsed)
        // Defaults kept by any state the when does not list: black badge text, empty message and
        // detail lines, and a progress value of 0.
        var fontColor = ContextCompat.getColor(context, R.color.black)
        var flightStatusContent = ""
        var flightStatusDetailDescription = ""
        var progressTo = 0
        // The when yields the badge background drawable, and each branch also sets the mutable
        // texts and views as side effects; one branch can return null and skip the whole
        // notification.
        val drawableId = when (flightStatusInfo.stateStatus) {
            StateFlightStatus.STATUS_DELAYED,
            StateFlightStatus.STATUS_SCHEDULED,
            StateFlightStatus.STATUS_CANCELED -> {
                // Only local push updates are gated by the departure window; server-driven updates
                // for these three states are always built. For example, a local update for a
                // scheduled flight well outside the window returns null.
                if(flightStatusInfo.isLocalPushUpdates) {
                    if(!flightStatusInfo.isWithin3HoursBeforeDepartureStarts(bufferTimeMillis = FlightStatusInfo.FIVE_MINUTES)) {
                        return null
                    }
                }

                // Dispatches again among the three grouped states, after the shared window check
                // has passed.
                when (flightStatusInfo.stateStatus) {
                    StateFlightStatus.STATUS_DELAYED -> {
                        notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.VISIBLE)
                        // The message is either "boarding soon" or a countdown to boarding, chosen
                        // by getBoardingMessage.
                        flightStatusContent = getBoardingMessage(context, flightStatusInfo)

                        // Flight label is the mapped operating airline code, a space, then the
                        // operating flight number.
                        val flight = "${FlightUtil.getOperatingAirlineCode(flightStatusInfo.operatingAirlineCode)} ${flightStatusInfo.operatingFlightNumber}"
                        // A blank gate shows "--", and the terminal suffix is added only when a
                        // terminal exists: gate "C4" with no terminal gives "C4", and a blank gate
                        // with terminal "2" gives "--, Terminal 2".
                        var gate = flightStatusInfo.departureGate.isBlankOrEmptyToNull() ?: "--"
                        val terminal = flightStatusInfo.departureTerminal.isBlankOrEmptyToNull().let { if(it != null) ", Terminal $it" else "" }

                        flightStatusDetailDescription = context.getString(R.string.live_updates_flight_status_departure_gate_and_terminal, flight, gate + terminal);
                        R.drawable.rounded_corner_status_delayed
                    }
                    StateFlightStatus.STATUS_CANCELED -> {
                        // Canceled is the only state that switches the badge text to white.
                        fontColor = ContextCompat.getColor(context, R.color.white)
                        notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.GONE)
                        flightStatusContent = context.getString(R.string.live_updates_flight_status_canceled)
                        flightStatusDetailDescription = context.getString(R.string.live_updates_flight_status_canceled_message)
                        R.drawable.rounded_corner_status_canceled
                    }
                    else -> {
                        // Scheduled reuses the delayed layout and texts; only the badge drawable
                        // differs.
                        notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.VISIBLE)
                        flightStatusContent = getBoardingMessage(context, flightStatusInfo)

                        val flight = "${FlightUtil.getOperatingAirlineCode(flightStatusInfo.operatingAirlineCode)} ${flightStatusInfo.operatingFlightNumber}"
                        var gate = flightStatusInfo.departureGate.isBlankOrEmptyToNull() ?: "--"
                        val terminal = flightStatusInfo.departureTerminal.isBlankOrEmptyToNull().let { if(it != null) ", Terminal $it" else "" }

                        flightStatusDetailDescription = context.getString(R.string.live_updates_flight_status_departure_gate_and_terminal, flight, gate + terminal);
                        R.drawable.rounded_corner_status_preboarding
                    }
                }
            }
            // Boarding shows the now-boarding section instead of the journey section.
            StateFlightStatus.STATUS_BOARDING -> {
                notificationLayout.setViewVisibility(R.id.rlNowBoarding, View.VISIBLE)

                val flight = "${FlightUtil.getOperatingAirlineCode(flightStatusInfo.operatingAirlineCode)} ${flightStatusInfo.operatingFlightNumber}"
                var gate = flightStatusInfo.departureGate.isBlankOrEmptyToNull() ?: "--"
                val terminal = flightStatusInfo.departureTerminal.isBlankOrEmptyToNull().let { if(it != null) ", Terminal $it" else "" }
                flightStatusDetailDescription = context.getString(R.string.live_updates_flight_status_departure_gate_and_terminal, flight, gate + terminal)

                flightStatusContent = context.getString(R.string.live_updates_flight_status_now_boarding)

                // The default gate-close line is a departure countdown; the near-departure check
                // below may replace it.
                var gateCloseRemainingTime = context.getString(R.string.live_updates_flight_status_departing_timer, flightStatusInfo.getGateCloseRemainingTimeDisplay())

                // Seat and group outcomes: both present gives the seat-and-group text, group alone
                // gives the group text, seat alone gives the seat text, and neither hides the
                // view. A present group also changes the message to "now boarding" with that
                // group.
                flightStatusInfo.boardingGroup?.isBlankOrEmptyToNull()?.let { boardingGroup ->
                    flightStatusContent = context.getString(R.string.live_updates_flight_status_now_boarding_with_group, boardingGroup)
                    flightStatusInfo.seat?.isBlankOrEmptyToNull()?.let { seat ->
                        notificationLayout.setTextViewText(R.id.tvSeatAndGroup, context.getString(R.string.live_updates_flight_status_seat_and_group, seat, boardingGroup))
                    } ?: run {
                        notificationLayout.setTextViewText(R.id.tvSeatAndGroup, context.getString(R.string.live_updates_flight_status_group, boardingGroup))
                    }
                } ?: run {
                    flightStatusInfo.seat?.isBlankOrEmptyToNull()?.let { seat ->
                        notificationLayout.setTextViewText(R.id.tvSeatAndGroup, context.getString(R.string.live_updates_flight_status_seat, seat))
                    } ?: notificationLayout.setViewVisibility(R.id.tvSeatAndGroup, View.GONE)
                }

                // Near the end of boarding, or when the intercepted status is "Departing", the
                // message, gate-close line and header all switch to boarding-complete and
                // departing texts.
                if (flightStatusInfo.isWithin11MinutesBeforeBoardingEnds() || flightStatusInfo.interceptedStatus == "Departing") {
                    flightStatusContent = context.getString(R.string.live_updates_flight_status_boarding_complete)
                    gateCloseRemainingTime = context.getString(R.string.live_updates_flight_status_preparing_for_take_off)
                    notificationLayout.setTextViewText(R.id.tvFlightStatus, context.getString(R.string.live_updates_flight_status_departing_status))
                }

                // Checked after the previous step, so inside in-flight time this message wins. The
                // boarding section is swapped for the journey section, which hides the gate-close
                // text set below.
                if (flightStatusInfo.isWithinInFlightTime()) {
                    flightStatusContent = context.getString(R.string.live_updates_flight_status_preparing_for_take_off)
                    notificationLayout.setViewVisibility(R.id.rlNowBoarding, View.GONE)
                    notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.VISIBLE)
                    notificationLayout.setTextViewText(R.id.tvFlightStatus, context.getString(R.string.live_updates_flight_status_departing_status))
                }

                notificationLayout.setTextViewText(R.id.tvGateClose, gateCloseRemainingTime)
                // Zero ids remove any compound drawables from the gate-close text.
                notificationLayout.setTextViewCompoundDrawablesRelative(R.id.tvGateClose, 0, 0, 0, 0)
                // Boarding uses the same badge drawable as in flight.
                R.drawable.rounded_corner_status_inflight
            }
            StateFlightStatus.STATUS_INFLIGHT -> {
                notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.VISIBLE)
                // The message counts down to arrival, and the progress value drives the bar, whose
                // maximum is 100.
                flightStatusContent = context.getString(R.string.live_updates_flight_arrival_countdown, flightStatusInfo.getInFlightRemainingTimeDisplay())
                progressTo = flightStatusInfo.getInFlightProgress()
                // At 100 or more the countdown is replaced by an "arriving soon" message.
                if (progressTo >= 100) {
                    flightStatusContent = context.getString(R.string.live_updates_flight_arrival_soon)
                }

                val flight = "${FlightUtil.getOperatingAirlineCode(flightStatusInfo.operatingAirlineCode)} ${flightStatusInfo.operatingFlightNumber}"
                // In flight and completed show the arrival gate and terminal, while the earlier
                // states show the departure ones.
                var gate = flightStatusInfo.arrivalGate.isBlankOrEmptyToNull() ?: "--"
                val terminal = flightStatusInfo.arrivalTerminal.isBlankOrEmptyToNull().let { if(it != null) ", Terminal $it" else "" }
                flightStatusDetailDescription = context.getString(R.string.live_updates_flight_arrival_gate_and_terminal, flight, gate + terminal)

                R.drawable.rounded_corner_status_inflight
            }
            StateFlightStatus.STATUS_COMPLETED -> {
                // Completed pins the bar to its maximum.
                progressTo = 100
                notificationLayout.setViewVisibility(R.id.rlFlightJourney, View.VISIBLE)
                // INVISIBLE hides the expanded badge but keeps its space in the layout.
                notificationLayout.setViewVisibility(R.id.tvFlightStatus, View.INVISIBLE)
                notificationLayoutCollapsed.setViewVisibility(R.id.tvFlightStatus, View.INVISIBLE)

                // The message names the arrival airport location.
                flightStatusContent = context.getString(R.string.live_updates_flight_arrived_country, flightStatusInfo.arrivalAirportLocation)

                val flight = "${FlightUtil.getOperatingAirlineCode(flightStatusInfo.operatingAirlineCode)} ${flightStatusInfo.operatingFlightNumber}"
                var gate = flightStatusInfo.arrivalGate.isBlankOrEmptyToNull() ?: "--"
                val terminal = flightStatusInfo.arrivalTerminal.isBlankOrEmptyToNull().let { if(it != null) ", Terminal $it" else "" }
                flightStatusDetailDescription = context.getString(R.string.live_updates_flight_arrived_gate_and_terminal, flight, gate + terminal)

                R.drawable.rounded_corner_status_preboarding
            }
            else -> R.drawable.rounded_corner_status_preboarding
        }

        // Both layouts get the same message and detail text; the collapsed badge is always hidden.
        notificationLayoutCollapsed.setTextViewText(R.id.tvMessage, flightStatusContent)
        notificationLayoutCollapsed.setTextViewText(R.id.tvGateAndTerminal, flightStatusDetailDescription)
        notificationLayoutCollapsed.setViewVisibility(R.id.tvFlightStatus, View.GONE)

        notificationLayout.setTextViewText(R.id.tvMessage, flightStatusContent)
        notificationLayout.setTextViewText(R.id.tvGateAndTerminal, flightStatusDetailDescription)
        // RemoteViews has no direct background setter, so setBackgroundResource is invoked by name
        // through setInt.
        notificationLayout.setInt(R.id.tvFlightStatus, "setBackgroundResource", drawableId)
        notificationLayout.setTextColor(R.id.tvFlightStatus, fontColor)

        // Maximum of 100 and not indeterminate; states other than in flight and completed leave
        // the value at 0, an empty bar.
        notificationLayout.setProgressBar(R.id.progressBar, 100, progressTo, false)

        // The receiver gets the notification id and the live update name when the user dismisses
        // the notification.
        val deleteIntent = Intent(context, NotificationDismissedReceiver::class.java)
        deleteIntent.putExtra("notification_id", NOTIFICATION_ID)
        deleteIntent.putExtra("extra_flight_live_update_name", flightStatusInfo.validatedLiveUpdateName)

        // With request code 0 and FLAG_UPDATE_CURRENT, each build reuses the same PendingIntent
        // and replaces its extras with the newest live update name.
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            deleteIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 a PendingIntent must declare its mutability, so the mutable flag is
                // added there.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        // setOnlyAlertOnce makes re-posts under the same id update silently after the first alert.
        return getNotificationBuilder(context)
            .setContentIntent(getNotificationIntent(context, flightStatusInfo))
            .setCustomContentView(notificationLayoutCollapsed)
            .setCustomBigContentView(notificationLayout)
            .setOnlyAlertOnce(true)
            .setGroup(NOTIFICATION_GROUP)
            .setDeleteIntent(deletePendingIntent)
    }


    /**
     * High priority drives heads-up behaviour before API 26, where channels don't exist.
     * DecoratedCustomViewStyle keeps the system header around the custom layouts.
     */
    private fun  getNotificationBuilder(context: Context) =
        NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(ContextCompat.getColor(context, R.color.accent))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_EVENT)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())

    /**
     * The tap opens FlightsActivity for this confirmation code and segment; the extras mark the
     * launch as coming from the live update and pass the status and live update name.
     */
    private fun getNotificationIntent(context: Context, flightStatusInfo: FlightStatusInfo) :PendingIntent  {
        val intent = FlightsActivity.createIntent(context = context, confirmationCode = flightStatusInfo.confirmationCode, segmentIndex = flightStatusInfo.segmentIndex, isCheckedInFlow = false, destination = null)
        intent.putExtra("IS_FROM_LIVE_UPDATE_NOTIFICATION", true)
        intent.putExtra("extra_flight_status", flightStatusInfo.status)
        intent.putExtra("extra_flight_live_update_name", flightStatusInfo.validatedLiveUpdateName)
        // Request code 0 with FLAG_UPDATE_CURRENT, so each build overwrites the extras of the
        // previous content intent.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * To show boarding message.
     * At 5 minutes mark to the boarding time, it will show boarding soon message.
     */
    private fun getBoardingMessage(context: Context, flightStatusInfo: FlightStatusInfo): String {
        // The boarding-soon check is delegated to FlightStatusInfo; outside it, the countdown text
        // uses the remaining boarding time.
        return if (flightStatusInfo.isWithin5MinutesBeforeBoardingStarts()) {
            context.getString(R.string.live_updates_flight_status_boarding_soon)
        } else {
            context.getString(R.string.live_updates_flight_status_schedule_countdown, flightStatusInfo.getRemainingBoardingTimeDisplay())
        }
    }
}
