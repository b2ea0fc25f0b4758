/*
 * Shows the details of one flight and lets the user add it to the tracked entries held by
 * CardFlowManager. onCreate reads a segment or leg plus a schedule entry or flight status from the
 * intent. It builds a TrackingEntry on a background task; for a status it first tries to find a
 * matching nonstop schedule entry. When the task completes, the entry is kept in mEntry and the
 * detail views are filled through the setField overloads. onTrackClick uses mEntry, so it only has
 * a value to add once the task has delivered its result. On tracking, the entry's UUID is returned
 * to the caller.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.TrackingCardData;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.flights.FlightLegStatus;
import com.solbetix.android.data.flights.FlightSchedule;
import com.solbetix.android.data.flights.FlightScheduleEntry;
import com.solbetix.android.data.flights.FlightSegment;
import com.solbetix.android.data.flights.FlightStatus;
import com.solbetix.android.data.flights.IFlightSegmentOrLegStatus;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.TrackingEntry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.web.FlightServices;
import com.ixleto.android.R;

public class ConfirmTrackFlightActivity extends Activity {
    
    private static final boolean LOCAL_LOGD = false;
    /**
     * The background build runs on this task; onDestroy stops it if it is still valid when the
     * activity goes away.
     */
    private AlaskaAsyncTask<TrackingEntry> mTask;
    /**
     * This is assigned only in onRealPostExecute and is read by onTrackClick.
     */
    private TrackingEntry mEntry;

    /**
     * The item's type must match the second extra: a FlightSegment goes with a
     * FlightScheduleEntry, and a FlightLegStatus goes with a FlightStatus, because the background
     * code casts accordingly.
     */
    public static final String FLIGHT_SEGMENT_OR_LEG_EXTRA =
            "segment_or_leg";
    public static final String FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA =
            "flight_schedule_entry_or_status";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_track_flight);
        final IFlightSegmentOrLegStatus item;
        
        item = (IFlightSegmentOrLegStatus) getIntent().getParcelableExtra(FLIGHT_SEGMENT_OR_LEG_EXTRA);
        final Parcelable scheduleOrStatus =
                getIntent().getParcelableExtra(FLIGHT_SCHEDULE_ENTRY_OR_STATUS_EXTRA);

        mTask = new AlaskaAsyncTask<TrackingEntry>(this,
                AlaskaAsyncTask.ACTIONONERROR.BACKTOLAST) {
            @Override
            protected TrackingEntry doInBackground() throws SolbeTixException {
                TrackingEntry tempEntry = null;
                // In the schedule path the item is used directly as the segment, and the weekly
                // schedule comes from the schedule entry.
                if (scheduleOrStatus instanceof FlightScheduleEntry) {
                    FlightScheduleEntry sched = (FlightScheduleEntry) scheduleOrStatus;
                    tempEntry = new TrackingEntry((FlightSegment) item,
                            sched.getWeeklySchedule());
                } else if (scheduleOrStatus instanceof FlightStatus) {
                    FlightStatus status = (FlightStatus) scheduleOrStatus;
                    FlightLegStatus legStatus = (FlightLegStatus) item;
                    FlightSegment seg = null;
                    String weeklySchedule = null;
                    try {
                        // The schedules are looked up for the leg's departure and arrival airport
                        // codes on the leg's local scheduled departure date.
                        FlightSchedule schedules = FlightServices
                                .getFlightSchedule(legStatus.getDeparture().getAirportCode(),
                                        legStatus.getArrival().getAirportCode(), legStatus
                                                .getDeparture().getScheduledTimeLocal().getDate());
                        // Look for a nonstop schedule entry marketed under the same flight number
                        for (FlightScheduleEntry schedule : schedules.getFlightScheduleEntries()) {
                            // Multi-segment entries are skipped, so only a single-segment entry
                            // can stand for this leg.
                            if (schedule.getSegments().size() > 1) {
                                continue;
                            }
                            // The comparison ignores case, and the first matching entry wins
                            // because of the break.
                            if (schedule.getFirstSegment().getMarketedBy().getFlightNumber()
                                    .equalsIgnoreCase(status.getFlightNumber())) {
                                seg = schedule.getFirstSegment();
                                weeklySchedule = schedule.getWeeklySchedule();
                                break;
                            }
                        }
                    } catch (SolbeTixException e) {
                        String message = String
                                .format("Failed to get flight schedule. Number: %s, Departure: %s, Arrival: %s, Date: %s",
                                        status.getFlightNumber(), legStatus.getDeparture()
                                                .getAirportCode(), legStatus.getArrival().getAirport(),
                                        legStatus.getDeparture().getScheduledTimeLocal().getDate());
                    }

                    // When no entry matched, or the lookup threw, seg is still null. The entry is
                    // then built from the status and leg, and no weekly schedule is attached.
                    if (seg != null) {
                        tempEntry = new TrackingEntry(seg, weeklySchedule);
                    } else {
                        tempEntry = new TrackingEntry(status, legStatus);
                    }
                }
                // update(false) runs here, on the background thread, so onRealPostExecute receives
                // an entry that has already gone through it.
                tempEntry.update(false);
                return tempEntry;
            }
            
            @Override
                protected void onRealPostExecute(TrackingEntry entry) {
                // Kept for onTrackClick, which adds this same object to CardFlowManager.
                mEntry = entry;
                    TrackingCardData o = entry.getTrackingCardData();
                    String flightNum = getString(R.string.flight_num_format,
                            o.getDisplayAirlineInfo().flightNumber);
                    // A suffix of the form " (airline number)" is added when the operating flight
                    // number differs from the displayed one; otherwise a differing marketing
                    // number is used. No suffix is added when both match the displayed number.
                    if (!o.getOperatedByInfo().flightNumber.equalsIgnoreCase(o.getDisplayAirlineInfo().flightNumber))
                        flightNum += String.format(" (%s %s)",
                                            o.getOperatedByInfo().airlineName, o.getOperatedByInfo().flightNumber);
                    else if (!o.getMarketedByInfo().flightNumber.equalsIgnoreCase(o.getDisplayAirlineInfo().flightNumber))
                        flightNum += String.format(" (%s %s)",
                                            o.getMarketedByInfo().airlineName, o.getMarketedByInfo().flightNumber);

                    // The logo map key is the displayed airline code with "-st" appended. If the
                    // key is found, the logo is shown and the name is hidden; if not, the name
                    // text is shown instead.
                    String airlineCode_st = o.getDisplayAirlineInfo().airlineCode + "-st";
                    if(Consts.sAirlineCodeLogoMap.containsKey(airlineCode_st)) {
                                ((ImageView) findViewById(R.id.airline_logo)).setImageDrawable(
                                                ConfirmTrackFlightActivity.this.getResources()
                                                        .getDrawable(Consts.sAirlineCodeLogoMap.get(airlineCode_st)));
                                findViewById(R.id.airline_logo).setVisibility(View.VISIBLE);
                        findViewById(R.id.airline_name).setVisibility(View.GONE);
                       
                    } else{
                            ((TextView) findViewById(R.id.airline_name)).setText(
                                           o.getDisplayAirlineInfo().airlineName);
                            findViewById(R.id.airline_name).setVisibility(View.VISIBLE);
                            findViewById(R.id.airline_logo).setVisibility(View.GONE); 
                   }                        

                    ((TextView) findViewById(R.id.flight_num)).setText(flightNum);
                    
                    /* Operating Carrier Info */
                    TextView tvOperatingCarrier = ((TextView) findViewById(R.id.operating_carrier));
                    // The operating-carrier line becomes visible only when a non-empty name exists
                    // and the code is not "AS" (compared ignoring case). Otherwise the line keeps
                    // the visibility set by the layout.
                    if (o.getOperatedByInfo()!=null){
                    String operating_carrier = o.getOperatedByInfo().airlineName;
                    
                    
                    if (operating_carrier!=null && !operating_carrier.isEmpty() && !o.getOperatedByInfo().airlineCode.equalsIgnoreCase("AS")){
                        tvOperatingCarrier.setText(String.format("%s %s", getResources().getString(R.string.operated_by), operating_carrier));
                    tvOperatingCarrier.setVisibility(View.VISIBLE);
                }
                  } 
                    
                    ((TextView) findViewById(R.id.cities)).setText(getString(R.string.cities_format,
                            o.getDepartureInfo().airportLocation, o.getArrivalInfo().airportLocation));

                // The content view is shown only once the task's data is available.
                findViewById(R.id.content).setVisibility(View.VISIBLE);

                    setEndPointFields(R.id.departure_flight, o.getDepartureInfo(),
                            R.string.est_dept_prefix);
                    setEndPointFields(R.id.arrival_flight, o.getArrivalInfo(),
                            R.string.est_arr_prefix);

                    // Null or empty values show R.string.unavailable, except meals, which falls
                    // back to R.string.mealUnavailable first.
                    setField(null, R.id.stops, o.getStopCount());
                    setField(null, R.id.meals, o.getMeals(),
                            getString(R.string.mealUnavailable));
                    setField(null, R.id.plane_type, o.getPlaneType());
                    // A null distance is passed as null so that it shows the unavailable text
                    // instead of a formatted mileage.
                    setField(null, R.id.distance,
                            o.getDistance() != null ? getString(R.string.miles_format,
                                    o.getDistance()) : null);
                    setField(null, R.id.duration, o.getFlightDuration());
                    setField(null, R.id.schedule, o.getWeeklySchedule());
            }
        };
        // The result reaches onRealPostExecute; on error, the task is given
        // ACTIONONERROR.BACKTOLAST.
        mTask.execute();

        new TrackViewEvent("Flight Details").trackEvent(getApplication());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still valid is stopped, so a finished or never-created task is left
        // alone.
        if (null != mTask && mTask.isValid()) {
            mTask.stop();
        }
    }


    public void onTrackClick(View view){
        // Duplicates are found by Entry.equals against every managed entry. On a match, a dialog
        // is shown and the activity stays open without adding anything.
        for (Entry<?> e: CardFlowManager.getInstance().getEntries() ){
            if (e.equals(mEntry)){
                new AlertDialog.Builder(this).setMessage(R.string.already_tracking)
                        .setPositiveButton(android.R.string.ok, null).show();
                return;
            }
        }
        // The entry is added before finishing, and the caller receives its UUID under
        // "entry_uuid".
        CardFlowManager.getInstance().addEntry(mEntry);
        
        Intent result = new Intent();
        result.putExtra("entry_uuid", mEntry.getUUID());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Fills the date, airport, scheduled time, actual or estimated time, and gate inside the
     * endpoint sub-view with the given id. An actual time is shown without a prefix; an estimated
     * time gets the prefix string; a missing gate shows the literal "Unavailable".
     */
    private void setEndPointFields(int id, CardData.FlightEndPointInfo info, int actualTexPrefixId)
    {
    	View endPointView = findViewById(id);
        setField(endPointView, R.id.date, info.flightScheduledDate, "M/d/yy");
    	setField(endPointView, R.id.airport, info.airportCode);
        setField(endPointView, R.id.scheduled_time, info.flightScheduledDate, "h:mm a");
	    if (info.flightActualDate != null)
        {
            setField(endPointView, R.id.actual_time, info.flightActualDate, "h:mm a");
        }
        else
        {
            setField(endPointView, R.id.actual_time, actualTexPrefixId, info.flightEstimatedDate, "h:mm a");
        }
        setField(endPointView, R.id.gate, info.flightGate, "Unavailable");
    }
    
    /**
     * A null date gives null, so the field shows the unavailable text and the prefix is dropped;
     * otherwise the result is the prefix, a space, then the date formatted with format, such as
     * "3:05 PM" for "h:mm a".
     */
    private void setField (View parentView, int id, int stringId, AlaskaDate alaskaDate, String format) 
    {
    	setField(parentView, id, alaskaDate != null ? String.format("%s %s", getString(stringId), alaskaDate.getDateText(format)) : null);
    }

    private void setField (View parentView, int id, AlaskaDate alaskaDate, String format) 
    {
    	setField(parentView, id, alaskaDate != null ? alaskaDate.getDateText(format) : null);
    }

    /**
     * The replacement is used only for a null or empty value; if the replacement is also empty,
     * the final overload still shows R.string.unavailable.
     */
    private void setField(View parentView, int id, String value, String replacement)
    {
    	if (value == null || value.length() <= 0)
    	{
    		value = replacement;
    	}
    	setField(parentView, id, value );
    }
    
    private void setField(View parentView, int id, String value)
    {
    	// A null parent searches the whole activity layout; a parent scopes the lookup, so shared
    	// ids like R.id.date resolve inside the departure or arrival view.
    	TextView tv = (TextView) ( parentView != null ? parentView.findViewById(id) : findViewById(id));
    	if (value != null && value.length() > 0)
    	{
    		tv.setText(value);
    	}
    	else
    	{
    		tv.setText(R.string.unavailable);
    	}
    }
}
