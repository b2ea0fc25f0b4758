/*
 * Shows the same-day-change summary for a reservation and lets the user search for earlier or
 * later alternatives. onCreate reads the reservation from a JSON intent extra and works out which
 * flights are eligible. It then fills in the date, the city header, the flight cards and the
 * passenger list, and wires both buttons to listeners built by startCheckinClickListener. Each
 * listener shows a progress dialog and requests a check-in transaction over Volley for the first
 * eligible flight; both callbacks dismiss the dialog. On success the listener opens the
 * change-flight options screen with a session and the earlier/later flag.
 */
package com.ixleto.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixleto.android.R;
import com.ixleto.android.checkin.CheckinSession;
import com.ixleto.android.checkin.activities.CheckinChgFltOptionsActivity;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.checkin.viewmodel.SdcFlightViewModel;
import com.ixleto.android.managers.SupportDataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.checkin.models.CheckinConfig;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.List;

public class SameDayChangeSummaryActivity extends AppCompatActivity {

    /**
     * Eligible same-day-change flights for mReservation; the click listeners use only element 0 as
     * the flight to search alternatives for.
     */
    private List<Flight> flights;

    Reservation mReservation;
    /**
     * Created anew on each button click; dismissProgressDialog dismisses whichever dialog was
     * assigned last.
     */
    private AlertDialog mProgressDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow is routed through the back dispatcher so it behaves exactly
            // like a system back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_day_change_summary);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Gson gson = new Gson();
        // The launching intent must carry the reservation serialized as JSON under
        // "extra_reservation"; Gson rebuilds it as a Reservation.
        mReservation = gson.fromJson(getIntent().getExtras().getString("extra_reservation"), Reservation.class);
        flights = AlaskaUtil.getEligibleSameDayChangeFlights(this, mReservation);

        // The date comes from the first flight of the first trip, parsed with the "EEE, MMM dd,
        // yyyy h:mm a" pattern and re-emitted as "EEE MMM dd", which drops the year and the time.
        String departureDate = AlaskaDateUtil.formatDate(mReservation.getTrips().get(0).getFlights().get(0).getDepartureInfo().getScheduledLocalDateTime(),
                "EEE, MMM dd, yyyy h:mm a", "EEE MMM dd");
        TextView tv = findViewById(R.id.sdc_confirm_departure_date);
        tv.setText(departureDate);


        tv = findViewById(R.id.sdc_confirm_city_header);
        // The header lists the starting city followed by each arrival city, joined with the
        // cf_city_separator string.
        tv.setText(CheckinChangeFlightHelper.
                getStartingAndAllArrivalCitiesFromFlights(getString(R.string.cf_city_separator), flights));

        // hide the advisory block if there is only one segment
        if (flights.size() == 1)
            findViewById(R.id.sdc_multi_seg_advisory).setVisibility(View.GONE);

        // Cards are built only from the eligible flights, not from every flight in the
        // reservation.
        SdcFlightViewModel.createFromFlights(flights).render(findViewById(R.id.same_day_change_ll));

        // With two or more passengers each name gets its own row; with one passenger (or none) the
        // passenger header, message and divider are hidden instead.
        if (mReservation.getPassengers().size() > 1) {

            LinearLayout ll = findViewById(R.id.activity_sdc_paxlist_ll);

            for (Passenger pax : mReservation.getPassengers()) {
                // Inflated with attachToRoot false so the row is attached only once, by the
                // addView call below.
                View v = getLayoutInflater().inflate(R.layout.sdc_outside_checkin_pax_name,
                        ll, false);
                tv = v.findViewById(R.id.sdc_outside_checkin_pax_fullname);
                tv.setText(pax.getFullName());
                ll.addView(v);
            }
        } else {
            findViewById(R.id.activity_sdc_summary_pax_header).setVisibility(View.GONE);
            findViewById(R.id.activity_sdc_summary_pax_msg).setVisibility(View.GONE);
            findViewById(R.id.activity_sdc_summary_pax_divider).setVisibility(View.GONE);
        }

        // earlier flight
        Button b = findViewById(R.id.check_earlier_flights);
        // Both buttons use the same factory; only the boolean differs, and it is forwarded to the
        // request, the analytics tag and the next screen.
        b.setOnClickListener(startCheckinClickListener(true));
        // later flight
        b = findViewById(R.id.check_later_flights);
        b.setOnClickListener(startCheckinClickListener(false));
        AnalyticsManager.getInstance().trackPage("Change Flight", "Flight Cards");
    }

    /**
     * earlierFlight selects the earlier- or later-flight search; values captured here are reused
     * by the Volley callbacks after the request returns.
     */
    private View.OnClickListener startCheckinClickListener(final boolean earlierFlight) {
        return view -> {

            // Only the first eligible flight is looked up; its airport codes drive the request,
            // and the flight number is taken from the operating carrier.
            final Flight flightToCheck = flights.get(0);
            final String depCity = flightToCheck.getDepartureInfo().getAirport().getCode();
            final String arrCity = flightToCheck.getArrivalInfo().getAirport().getCode();
            final String flightNumber = flightToCheck.getOperatedBy().getFlightNumber();

            Response.Listener cl = (Response.Listener<CheckinTransaction>) checkinTransaction -> {

                // An empty available-flight list gets an OK-only alert and the user stays on this
                // screen.
                boolean noFlights = checkinTransaction.getAvailableFlights().isEmpty();
                dismissProgressDialog();

                if (noFlights) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SameDayChangeSummaryActivity.this);
                    builder.setTitle(R.string.cf_no_available_title);
                    builder.setMessage(R.string.no_alternate_flights_avail);
                    builder.setPositiveButton(R.string.txtOK, null);
                    builder.create().show();
                    return;
                }

                // The check-in config is read from support data when the response arrives, not
                // when the screen was created.
                CheckinConfig config = SupportDataManager.getInstance().getSupport(SameDayChangeSummaryActivity.this).getCheckinConfig();

                CheckinSession checkinSession = new CheckinSession(config, checkinTransaction, depCity,
                        arrCity, flightNumber, false);

                checkinSession.setIsFromFlightCard(true);

                Intent newIntent = new Intent(this, CheckinChgFltOptionsActivity.class);
                newIntent.putExtra("CHECKIN_SESSION", checkinSession);
                newIntent.putExtra("CHECKIN_IS_EARLIER_FLT", earlierFlight);
                startActivity(newIntent);
            };
            Response.ErrorListener el = error -> {
                dismissProgressDialog();
                GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), this);
            };

            // The dialog is shown before the request goes out so that either callback has a dialog
            // to dismiss.
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.checking_alternate_flights));
            mProgressDialog.show();

            VolleyServiceManager.getInstance(SameDayChangeSummaryActivity.this).
                    getCheckinSdcTransaction(earlierFlight, mReservation.getConfirmationCode(), depCity,
                            arrCity, cl, el);

            String prop3 = earlierFlight ? "Flight Card : Change Flight : Earlier Flight" :
                    "Flight Card : Change Flight : Later Flight";
            AnalyticsManager.getInstance().trackProp3(prop3);
        };
    }

    /**
     * Dismissal is skipped while the activity is finishing; only the request callbacks call this,
     * after a click has assigned mProgressDialog.
     */
    private void dismissProgressDialog(){
        if(!isFinishing()){
            mProgressDialog.dismiss();
        }
    }

}
