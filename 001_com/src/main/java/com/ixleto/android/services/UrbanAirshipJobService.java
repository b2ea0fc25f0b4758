/*
 * Handles Urban Airship push actions handed over as a scheduled job. onStartJob rebuilds the
 * PushMessage from a Base64-encoded Parcel in the job extras, saves its message id, and then
 * branches on the action. A received push refreshes cached reservation or flight-status data found
 * from its push tag. An opened push marks the message center message read and starts the activity
 * that PushTagUtils builds. Reservation refreshes expire the cache entry, refetch over Volley, and
 * post RESERVATION_CHANGED on the bus unless the message is a food message.
 */
package com.ixleto.android.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.models.FlightSegment;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.PushTagUtils;
import com.ixleto.android.utils.UrbanAirshipUtil;
import com.android.volley.Response;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.PushMessage;

public class UrbanAirshipJobService extends JobService {

    private static final String TAG = "UrbanAirshipService";
    private String uamid;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        PersistableBundle extras = jobParameters.getExtras();
        // A missing action defaults to an empty string, which matches neither branch, so the job
        // just returns.
        String uAction = extras.getString("UA_PUSH_ACTION", "");

        String raw = extras.getString("UA_PUSH_MESSAGE");
        // unmarshall loads the decoded bytes, setDataPosition(0) rewinds the Parcel so CREATOR
        // reads from the start, and recycle returns the Parcel to the pool once it has been read.
        byte[] bytes = Base64.decode(raw, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        PushMessage pushMessage = PushMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        String push_tag = pushMessage.getPushBundle().getString("push_tag");

        // Kept in a field because isFood and getMessageCenterMessage use it; the reservation
        // response listener keeps its own copy.
        uamid = pushMessage.getExtra("_uamid");


        if (uAction.equalsIgnoreCase("UA_PUSH_ACTION_RECEIVED")) {
            handleActionReceived(push_tag);
            jobFinished(jobParameters, false);
        } else if (uAction.equalsIgnoreCase("UA_PUSH_ACTION_OPENED")) {
            handleActionOpened(push_tag);
            jobFinished(jobParameters, false);

        }
        // Returning false tells the system no work is still running for this job. The Volley
        // requests started above complete on their own and are not tied to the job.
        return false;

    }



    /**
     * Null or empty tags are ignored. A tag that maps to a confirmation code refreshes that
     * reservation. Otherwise, a tag that maps to a flight segment refreshes its flight status.
     * onReservationChangeReceive then runs for every non-empty tag, so a RESERVATION-...-CHANGE
     * tag can lead to a second reservation refresh.
     */
    private void handleActionReceived(String push_tag) {
        if (push_tag != null && !push_tag.isEmpty()) {
            Object[] confirmationAndSegmentIndexes = UrbanAirshipUtil.getConfirmationCodeAndFlightIndexByPushTag(this, push_tag);
            FlightSegment flightSegment = UrbanAirshipUtil.getFlightSegment(this, push_tag);

            if (confirmationAndSegmentIndexes != null) {
                String confirmationCode = (String) confirmationAndSegmentIndexes[0];

                Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(this,
                        confirmationCode);
                refreshReservationCache(reservation.getConfirmationCode());
            } else if (flightSegment != null) {
                refreshFlightStatus(flightSegment);
            }
            onReservationChangeReceive(push_tag);
        }
    }

    private void handleActionOpened(String push_tag) {
        Message message = getMessageCenterMessage();

        if (message != null) {
            message.markRead();
        }

        // isFood looks up the message for the same uamid, and the result is passed on so
        // PushTagUtils can build the intent differently for food messages.
        Intent result_intent = PushTagUtils.buildIntent(this,push_tag,isFood());


        startActivity(result_intent);
    }
    private boolean isFood() {
        return isFood(uamid);
    }

    /**
     * Returns true only when the inbox holds the message and its extras have messageType equal to
     * "food". A null id, a missing message or a missing key each give false.
     */
    private boolean isFood(String messageId) {
        boolean isFood = false;
        Message message = messageId != null ? MessageCenter.shared().getInbox().getMessage(messageId) : null;

        if (message != null && message.getExtras().containsKey("messageType")) {
            isFood = message.getExtras().getString("messageType", "").equals("food");
        }
        return isFood;
    }

    @Nullable
    private Message getMessageCenterMessage() {
        Message message = null;

        if (uamid != null) {
            message = MessageCenter.shared().getInbox().getMessage(uamid);
        }
        return message;
    }




    /**
     * Example: the tag "RESERVATION-ABC123-CHANGE" splits on '-' into RESERVATION, ABC123 and
     * CHANGE, and segments[1], ABC123, is used as the confirmation code.
     */
    private void onReservationChangeReceive(String push_tag) {
        if(push_tag.contains("RESERVATION-" )&& push_tag.contains("-CHANGE")) {
            String[] segments = push_tag.split("-");
            String confirmationCode = segments[1];
            refreshReservationCache(confirmationCode);
        }
    }
    private Response.Listener <Reservation> getResListener() {
        // The id is read once when the listener is built, so a later job that changes the field
        // does not affect this response.
        String messageId = uamid;
        return reservation -> {
            // Food messages don't post a reservation change
            if (!isFood(messageId)) {
                BusProvider.getInstance().post( new Event(EventType.RESERVATION_CHANGED, reservation));
            }
        };
    }
    private void refreshReservationCache(String confirmationCode) {
        AlaskaCacheEntryPojo pojo = DataManager.getInstance().getReservationsDataManager()
                .getReservationInCachePojo(this, confirmationCode);
        if (pojo != null) {
            // Expire the cached entry so the reservation gets fetched again
            pojo.setExpiresInMilliSeconds("0");
            DataManager.getInstance().getReservationsDataManager().addOrUpdateToCache(this, pojo);

            Reservation cachedReservation =
                    DataManager.getInstance().getReservationsDataManager().getReservation(this, confirmationCode);

            // Refetches using the code and the first passenger's last name. The listener posts
            // RESERVATION_CHANGED unless the message is a food message. Without a passenger there
            // is no last name to fetch the reservation with.
            if (cachedReservation.getPassengers().isEmpty()) return;
            VolleyServiceManager.getInstance(this).getReservation(confirmationCode,
                    cachedReservation.getPassengers().get(0).getLastName(), false, getResListener(), null);
        }

    }

    /**
     * Both listeners are null, so nothing here reacts to the flight-status result.
     */
    private void refreshFlightStatus(FlightSegment flightSegment) {
        FlightStatusRequest request = new FlightStatusRequest(flightSegment, true);
        VolleyServiceManager.getInstance(this).getFlightStatus(request,
                null, null);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Don't reschedule the job.
        return false;
    }
}
