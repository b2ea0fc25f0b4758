/*
 * Lets the user set up SMS and email flight alerts for one card, found by the UUID passed in the
 * intent. onCreate copies the card's AlertData and alert airports into fields, fills the
 * departure, arrival, SMS and email views, and shows a terms dialog until the terms are accepted.
 * Airport and carrier pickers report back through onActivityResult, which replaces
 * selectedDeparture, selectedArrival or selectedCarrier. On Apply, extractDataFromUI builds a
 * fresh AlertData and fieldsAreValid checks it. A background task then runs updateAlerts, which
 * deletes old alerts for changed channels, submits new AlertRequests through addAlerts, and copies
 * the result into the card's alertData.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.carddata.AlertData;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlertType;
import com.solbetix.android.data.MediaType;
import com.solbetix.android.data.request.AlertRequest;
import com.solbetix.android.data.support.SmsCarrier;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackAddFlightAlertEvent;
import com.solbetix.android.omniture.TrackPnrEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.GuiUtils;
import com.solbetix.android.web.FlightServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity showing the flight alerts setup UI for a given entry.
 */
public class FlightAlertActivity extends Activity {

    /**
     * Airline code that getAlaskaFlightNum compares, ignoring case, against the card's airline
     * codes to choose the flight number sent with every alert request.
     */
    private static final String AS = "AS";
    /**
     * The card's own AlertData. It is the baseline that new UI data is compared against, and
     * setData overwrites it once alerts are saved, so the card shows the stored state.
     */
    private AlertData alertData;
    /**
     * arrivalAirport and departureAirport keep the values read from the card, while the selected
     * fields below start equal to them and are replaced by picker results.
     */
    private Airport arrivalAirport;
    private Airport departureAirport;
    private Airport selectedArrival;
    private Airport selectedDeparture;
    /**
     * Stays null unless both a carrier name and domain were stored, or the picker returned a
     * carrier other than "None". While it is null, extractDataFromUI sets no carrier domain.
     */
    private SmsCarrier selectedCarrier = null;
    /**
     * Scheduled departure date of the flight, used as the date in every delete and create alert
     * call.
     */
    private Date departureDate;
    private AlaskaAsyncTask<Void> mTask; //Calls the update alert service
    /**
     * Parent entry of the card, passed to notifyEntryChanged after alert data is saved.
     */
    private Entry<?> entry;
    private CardData cardData;
    /**
     * Preference key whose presence alone, not its value, marks the alert terms as accepted.
     */
    public static final String ACCEPTED_TERMS = "accepted_terms_of_use";

    /**
     * Set up the activity containers with the given data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though setupSms later requests focus on the
        // phone field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.flight_alert);
        
        //Restore the card data from UUID.
        String cardUid = getIntent().getStringExtra("card_data_uuid");
        // If no card matches the UUID, all setup below is skipped: the layout shows with no data
        // or listeners and no view event is tracked.
        cardData = CardFlowManager.getInstance().findCardData(cardUid);
        
        if (cardData != null) {
        
            entry = cardData.getParentEntry();
            alertData = cardData.getAlertData();
            arrivalAirport = cardData.getAlertData().getSelectedArrival();
            selectedArrival = arrivalAirport;
            departureAirport = cardData.getAlertData().getSelectedDeparture();
            selectedDeparture = departureAirport;
            // Taken from the departure info's scheduled date, not from the alert data.
            departureDate = cardData.getDepartureInfo().flightScheduledDate.getDate();
    
            // Both name and domain must be non-empty. A stored name with an empty domain leaves
            // selectedCarrier null.
            if (alertData.getSmsName() != null && alertData.getSmsName().length() > 0
                    && alertData.getSmsCarrier() != null && alertData.getSmsCarrier().length() > 0) {
                selectedCarrier = new SmsCarrier(alertData.getSmsName(), alertData.getSmsCarrier());
            }
    
            // These setup calls read the fields assigned above, so they must run after them.
            setUpDeparture();
            setUpArrival();
            setupSms();
            setUpEmail();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlaskaApplication.getInstance().getApplicationContext());
            // Any stored value for the key counts as accepted, so the dialog only appears until
            // the first accept.
            if (!prefs.contains(ACCEPTED_TERMS)) { 
                //Display EULA for flight alerts.
                                           
                DialogInterface.OnClickListener onAcceptClick = new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // commit writes the flag synchronously, so the dialog is not shown again
                        // on the next visit.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(ACCEPTED_TERMS, "True");
                        edit.commit();
                    }
                };
                
                DialogInterface.OnClickListener onDeclineClick = new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Declining closes the alert setup screen.
                        FlightAlertActivity.this.finish();
                    }
                };
                
                final DialogInterface.OnCancelListener onDialogCancel = new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        // Cancelling the dialog also closes the screen, so it cannot be used
                        // without answering the terms.
                        FlightAlertActivity.this.finish();
                    }
                };
                
                final DialogInterface.OnKeyListener onDialogBack = new DialogInterface.OnKeyListener() {
                    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                        // Returning true consumes the first press of Menu or Search. Every other
                        // key, including Back, goes to the default handling, which cancels the
                        // dialog and so finishes the activity.
                        return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                                || keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                    }
                };
                
                // The decline listener is attached to the positive button and the accept listener
                // to the negative button.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.termsButton)
                        .setMessage(R.string.alertTerms) 
                        .setPositiveButton(R.string.txtDecline, onDeclineClick)
                        .setNegativeButton(R.string.txtAccept, onAcceptClick)
                        .setOnCancelListener(onDialogCancel)
                        .setOnKeyListener(onDialogBack)
                        .show();
                
            }
            // Sent on every open with a card, whether or not the terms dialog is showing.
            populateAndSend(new TrackViewEvent("Flight Alerts Setup"));
        }
    }

    /**
     * Adds the confirmation number only when the card is a FlightCardData. Other card types send
     * the event without one.
     */
    private void populateAndSend(final TrackPnrEvent omnitureEvent) {
        if (cardData instanceof FlightCardData) {
            final FlightCardData flightData = (FlightCardData) cardData;
            omnitureEvent.setPnr(flightData.getConfirmationNumber());
        }
        omnitureEvent.trackEvent(getApplication());
    }

    /**
     * Shows the selected departure and makes its row open SelectAirportActivity. The choice comes
     * back in onActivityResult, tagged with airport_type "departure".
     */
    private void setUpDeparture() {
        final TextView departView = (TextView) findViewById(R.id.departureText);
        setAirportText(departView, selectedDeparture.getCode(), selectedDeparture.getName());

        final ArrayList<Airport> departAirports = new ArrayList<Airport>();
        // Built once from the flight's departure info, so the picker only ever lists that one
        // airport.
        departAirports.add(new Airport(cardData.getDepartureInfo().airportCode, cardData.getDepartureInfo().airportLocation));


        final View.OnClickListener departListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent i = new Intent(FlightAlertActivity.this, SelectAirportActivity.class);
                i.putExtra("airport_type", "departure");
                // Read at click time, so the picker sees the latest selection, including one made
                // by an earlier pick.
                i.putExtra("selected_airport", selectedDeparture.getCode());
                i.putExtra("alerts_city_title", getString(R.string.select_departure));
                i.putParcelableArrayListExtra("airports", departAirports);
                // Every picker uses request code 0. onActivityResult tells results apart by their
                // extras, not by the code.
                startActivityForResult(i, 0);
            }
        };

        final View departRow = findViewById(R.id.departureRow);
        departRow.setOnClickListener(departListener);
    }

    /**
     * Mirrors setUpDeparture for the arrival row, with the flight's arrival airport as the only
     * choice.
     */
    private void setUpArrival() {
        final TextView arriveView = (TextView) findViewById(R.id.arrivalText);
        setAirportText(arriveView, selectedArrival.getCode(), selectedArrival.getName());

        final ArrayList<Airport> arriveAirports = new ArrayList<Airport>();
        arriveAirports.add(new Airport(cardData.getArrivalInfo().airportCode, cardData.getArrivalInfo().airportLocation));

        final View.OnClickListener arriveListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent i = new Intent(FlightAlertActivity.this, SelectAirportActivity.class);
                i.putExtra("airport_type", "arrival");
                i.putExtra("selected_airport", selectedArrival.getCode());
                i.putExtra("alerts_city_title", getString(R.string.select_arrival));
                i.putParcelableArrayListExtra("airports", arriveAirports);
                startActivityForResult(i, 0);
            }
        };
        final View arriveRow = findViewById(R.id.arrivalRow);
        arriveRow.setOnClickListener(arriveListener);
    }

    /**
     * A code of "None" shows just "None". Any other code shows as "(code) name", so code "SEA"
     * with name "Seattle" shows "(SEA) Seattle".
     */
    private void setAirportText(final TextView textView, final String code, final String name) {
        if (code.equals("None")) {
            textView.setText("None");
        } else {
            textView.setText(String.format("(%s) %s", code, name));
        }
    }

    /**
     * Fills the SMS toggle, phone and carrier views from alertData and wires the carrier picker.
     */
    private void setupSms() {
        final CheckBox smsToggle = (CheckBox) findViewById(R.id.smsToggle);
        smsToggle.setChecked(alertData.isSmsAlertEnabled());

        final EditText phoneField = (EditText) findViewById(R.id.editAlertPhone);
        // The formatting watcher is added before setText, so the stored number is formatted as it
        // is shown.
        phoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        final String text = alertData.getSmsPhoneNumber();
        phoneField.setText(text);
        phoneField.requestFocus();
        // Puts the cursor after the stored number, which is measured by its length before
        // formatting.
        phoneField.setSelection(text.length());
        phoneField.setNextFocusDownId(R.id.editEmail);

        // Registered after the initial setText, so loading the stored number does not override the
        // stored enabled flag.
        addTextChangeListener(phoneField, smsToggle);

        final TextView carrierField = (TextView) findViewById(R.id.editAlertCarrier);
        // Only the carrier name is shown here. The domain needed for the SMS address comes from
        // selectedCarrier.
        carrierField.setText(alertData.getSmsName());

        final View.OnClickListener carrierListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent i = new Intent(FlightAlertActivity.this, SelectCarrierActivity.class);
                // Passes the displayed name so the picker knows the current choice.
                i.putExtra("sms_carrier_name", carrierField.getText().toString());
                startActivityForResult(i, 0);
            }
        };
        final View smsButton = findViewById(R.id.carrier_button);
        smsButton.setOnClickListener(carrierListener);
    }

    /**
     * Fills the email toggle and address, hides the keyboard on Done, and makes the terms row open
     * the terms screen.
     */
    private void setUpEmail() {
        final CheckBox emailToggle = (CheckBox) findViewById(R.id.emailToggle);
        emailToggle.setChecked(alertData.isEmailAlertEnabled());

        final TextView emailField = (TextView) findViewById(R.id.editEmail);
        emailField.setText(alertData.getEmailAddress());

        // Typing or clearing the address turns the email checkbox on or off.
        addTextChangeListener(emailField, emailToggle);

        /*
         * Hide the soft keyboard when the "Done" action is used.
         */
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled. Returning false for other actions leaves them
                // to default processing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final InputMethodManager imm = (InputMethodManager) FlightAlertActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        


        final View termsButton = findViewById(R.id.tosGroup);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
               final Intent intent = new Intent(FlightAlertActivity.this, ShowTermsActivity.class);
               startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Handle the Apply button being pressed.
     */
    public void onApplyClick(final View view) {
        // Builds a separate AlertData from the screen, so alertData stays the baseline for change
        // detection until the save.
        final AlertData newAlertData = extractDataFromUI();
        // When validation fails, the screen stays open showing field errors or the no-airport
        // dialog.
        if (fieldsAreValid(newAlertData)) {
            
            //Call the UpdateAlerts logic on a new thread and exit the activity
            //if all goes OK!
            mTask = new AlaskaAsyncTask<Void>(this) {
                /**
                 * Calls the updateAlert service with new data.
                 */
                @Override
                protected Void doInBackground() throws SolbeTixException {
                    // Runs through AlaskaAsyncTask's doInBackground, so the network calls inside
                    // updateAlerts happen off the UI thread.
                    updateAlerts(newAlertData);
                    return null;
                }
                
                /**
                 * Exit the activity as soon as we finish calling the alert
                 * services.
                 */
                @Override
                protected void onRealPostExecute(final Void v) {
                        // Closes the screen once the task reaches its post-execute step.
                        FlightAlertActivity.this.finish();
                }
            };
            // Message shown while the alert service calls are running.
            mTask.setLoadingMessage(R.string.alertMessage);
            mTask.execute();     
        }
    }
    
    /*
     * Do the logic for updating the alerts here, throwing exceptions for
     * subsequent handling.
     */
    protected void updateAlerts(final AlertData newAlertData) throws SolbeTixException {
        //See if the newly retrieved data has anything different than the current alert.
        final boolean smsChanged = newAlertData.isSmsChanged(alertData);
        // The change checks compare against alertData, which still holds the previously saved
        // settings at this point.
        final boolean emailChanged = newAlertData.isEmailChanged(alertData);
        final boolean endpointsChanged = newAlertData.areEndpointsChanged(alertData);
        final List<AlertRequest> alertsToCreate = new ArrayList<AlertRequest>();
        // SMS requests are rebuilt when SMS settings changed, or when the airports changed while
        // SMS is on. For example, a new arrival airport with SMS on and email off rebuilds only
        // the SMS alerts.
        if (smsChanged || (endpointsChanged && newAlertData.isSmsAlertEnabled())) {
                alertsToCreate.addAll(processSmsChange(newAlertData));
        }
        if (emailChanged || (endpointsChanged && newAlertData.isEmailAlertEnabled())) {
            alertsToCreate.addAll(processEmailChange(newAlertData));
        }
        // When no requests result but something changed, the data is still saved. For example,
        // turning both channels off deletes the old alerts, creates none, and then stores the off
        // state.
        if (alertsToCreate.size() > 0) {
            new TrackAddFlightAlertEvent().trackEvent(getApplication());
            // An airport change counts as a change for both channels, so addAlerts can switch off
            // either one if creation fails.
            addAlerts(smsChanged || endpointsChanged, emailChanged || endpointsChanged, newAlertData, alertsToCreate);
        } else {
            // nothing really to add
            if (smsChanged || emailChanged || endpointsChanged) {
                // if one is changed but nothing was really updated, then update
                // the existing record to reflect no alerts since this was a
                // toggle off situation
                alertData.setData(newAlertData);
                // Notifies listeners of the entry so views of this card refresh after the
                // toggle-off is stored.
                AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(entry);
            }
        }
    }

    /**
     * Snapshots checkbox states, phone, carrier name, email and the selected airports. The carrier
     * domain is set only when a carrier was picked or restored.
     */
    private AlertData extractDataFromUI() {
        final AlertData newAlertData = new AlertData();
        newAlertData.setSmsAlertEnabled(((CheckBox) findViewById(R.id.smsToggle)).isChecked());
        newAlertData.setSmsPhoneNumber(((TextView) findViewById(R.id.editAlertPhone)).getText().toString());
        newAlertData.setSmsName(((TextView) findViewById(R.id.editAlertCarrier)).getText().toString());
        if (selectedCarrier != null) {
            newAlertData.setSmsCarrier(selectedCarrier.getDomain());
        }
        newAlertData.setEmailAlertEnabled(((CheckBox) findViewById(R.id.emailToggle)).isChecked());
        newAlertData.setEmailAddress(((TextView) findViewById(R.id.editEmail)).getText().toString());
        newAlertData.setSelectedArrival(selectedArrival);
        newAlertData.setSelectedDeparture(selectedDeparture);
        return newAlertData;
    }

    /**
     * Returns false and shows a dialog when neither airport is set. Otherwise, valid is threaded
     * through a GuiUtils check for each required field of an enabled channel. Stale errors are
     * cleared on disabled channels.
     */
    private boolean fieldsAreValid(final AlertData newAlertData) {
        boolean result = false;
        boolean valid = true;
        final String departure = newAlertData.getSelectedDeparture().getCode();
        final String arrival = newAlertData.getSelectedArrival().getCode();
        // A code counts as unset when it is null, empty or "None"; the same rule decides later
        // whether a request is created.
        final boolean departureNotSet = departure == null || departure.length() == 0 || departure.equals("None");
        final boolean arrivalNotSet = arrival == null || arrival.length() == 0 || arrival.equals("None");

        // One set airport is enough to continue. Only having both unset blocks the save.
        if (departureNotSet && arrivalNotSet) {

            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.noAlertSelected)).setTitle("")
                    .setPositiveButton(android.R.string.ok, null).show();

        } else {
            if (newAlertData.isSmsAlertEnabled()) {
                valid = GuiUtils.validateRequiredTextView(valid, this, R.id.editAlertPhone);
                // The carrier check uses a separate focus view for the error and treats "None" as
                // no value.
                valid = GuiUtils.validateRequiredTextView(valid, this, R.id.editAlertCarrier,
                        R.id.editAlertCarrierFocus, "None");
            } else {
                ((EditText) findViewById(R.id.editAlertPhone)).setError(null);
                ((EditText) findViewById(R.id.editAlertCarrierFocus)).setError(null);
            }
            if (newAlertData.isEmailAlertEnabled()) {
                valid = GuiUtils.validateRequiredTextView(valid, this, R.id.editEmail);
            } else {
                ((EditText) findViewById(R.id.editEmail)).setError(null);
            }
            result = valid;
        }

        return result;
    }

    /**
     * Deletes the previously saved SMS alert, then builds departure and arrival requests for the
     * new phone at the selected carrier's domain. If the delete throws, SMS is turned off in
     * newAlertData, so no SMS requests are built and the saved state shows SMS off.
     */
    private List<AlertRequest> processSmsChange(final AlertData newAlertData) {

        final List<AlertRequest> output = new ArrayList<AlertRequest>();

        if (alertData.isSmsAlertEnabled()) {
            try {
                // The old alert is found by the old phone and domain, together with the departure
                // date and flight number.
                FlightServices.getAndDeleteAlert(createSmsAddress(alertData.getSmsPhoneNumberForAPI(), alertData.getSmsCarrier()),
                        departureDate, getAlaskaFlightNum());
            } catch (final Exception e) {
                newAlertData.setSmsAlertEnabled(false);
            }
        }
        if (newAlertData.isSmsAlertEnabled()) {
            final String phone = newAlertData.getSmsPhoneNumberForAPI();
            final String domain = selectedCarrier.getDomain();
            createAndAddDepartureAlert(newAlertData.getSelectedDeparture().getCode(), createSmsAddress(phone, domain), MediaType.sms, output);
            createAndAddArrivalAlert(newAlertData.getSelectedArrival().getCode(), createSmsAddress(phone, domain), MediaType.sms, output);
        }
        return output;
    }

    /**
     * Same steps as processSmsChange for email. The old address is used for the delete and the new
     * address for the requests.
     */
    private List<AlertRequest> processEmailChange(final AlertData newAlertData) {

        final List<AlertRequest> output = new ArrayList<AlertRequest>();

        if (alertData.isEmailAlertEnabled()) {
            try {
                // Any exception from the delete turns email off in newAlertData rather than
                // aborting the update.
                FlightServices.getAndDeleteAlert(alertData.getEmailAddress(), departureDate, getAlaskaFlightNum());
            } catch (final Exception e) {
                newAlertData.setEmailAlertEnabled(false);
            }
        }
        if (newAlertData.isEmailAlertEnabled()) {
            createAndAddDepartureAlert(newAlertData.getSelectedDeparture().getCode(), newAlertData.getEmailAddress(), MediaType.email, output);
            createAndAddArrivalAlert(newAlertData.getSelectedArrival().getCode(), newAlertData.getEmailAddress(), MediaType.email, output);
        }

        return output;
    }

    /**
     * Adds a request only for a set airport code. For example, departure set and arrival "None"
     * with both channels on gives two requests, both departure.
     */
    private void createAndAddArrivalAlert(final String airport, final String smsAddress, final MediaType sms, final List<AlertRequest> list) {
        if ((airport != null) && (airport.length() != 0) && !airport.equals("None")) {
            list.add(new AlertRequest(airport, AlertType.arrival, departureDate, getAlaskaFlightNum(), smsAddress, sms));
        }
    }

    private void createAndAddDepartureAlert(final String airport, final String smsAddress, final MediaType sms, final List<AlertRequest> list) {
        if ((airport != null) && (airport.length() != 0) && !airport.equals("None")) {
            list.add(new AlertRequest(airport, AlertType.departure, departureDate, getAlaskaFlightNum(), smsAddress, sms));
        }
    }

    /**
     * When createFlightAlert fails, the changed or re-created channels are switched off before the new data is
     * stored. The stored state is saved and the entry is notified before the exception is
     * rethrown. The old alerts for those channels were already deleted, so the card must not keep
     * showing them as enabled.
     */
    private void addAlerts(final boolean smsChanged, final boolean emailChanged, final AlertData newAlertData, final List<AlertRequest> alertsToCreate)
            throws SolbeTixException {
        // The failure is held rather than thrown at once, so the saving below always runs before
        // the exception reaches the task.
        SolbeTixException exception = null;
        try {
            FlightServices.createFlightAlert(alertsToCreate);
        } catch (final SolbeTixException ex) {
            // Only channels flagged as changed and still enabled are switched off. An unchanged
            // channel keeps its state.
            if (smsChanged && newAlertData.isSmsAlertEnabled()) {
                newAlertData.setSmsAlertEnabled(false);
            }
            if (emailChanged && newAlertData.isEmailAlertEnabled()) {
                newAlertData.setEmailAlertEnabled(false);
            }
            exception = ex;
        }
        // Runs whether or not creation succeeded, so the card reflects the deletes already made.
        alertData.setData(newAlertData);
        AlaskaApplication.getInstance().getCardFlowManager().notifyEntryChanged(entry);
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Checks the marketed, operated and display airline info in that order and returns the flight
     * number of the first whose airline code matches AS. If the marketed code differs but the
     * operated one is "as", the operated flight number is used. If none match, the result is "".
     */
    private String getAlaskaFlightNum() {
        return (cardData.getMarketedByInfo().airlineCode.equalsIgnoreCase(AS)) ? cardData.getMarketedByInfo().flightNumber 
                : (cardData.getOperatedByInfo().airlineCode.equalsIgnoreCase(AS)) ? cardData.getOperatedByInfo().flightNumber
                : (cardData.getDisplayAirlineInfo().airlineCode.equalsIgnoreCase(AS)) ? cardData.getDisplayAirlineInfo().flightNumber
                : "";
    }

    private String createSmsAddress(final String phoneNumber, final String carrierDomain) {
        final StringBuffer output = new StringBuffer(phoneNumber);
        output.append("@");
        output.append(carrierDomain);
        return output.toString();
    }

    /**
     * Only onTextChanged acts. It checks the box whenever the text is non-empty and unchecks it
     * when the field is cleared.
     */
    private void addTextChangeListener(final TextView toListen, final CheckBox toCheck) {
        toListen.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                toCheck.setChecked(s.toString().length() > 0);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results without RESULT_OK are ignored, and data is used without a null check.
        if (resultCode == RESULT_OK) {
            if (data.hasExtra("smsCarrier")) {
                final TextView view = (TextView) findViewById(R.id.editAlertCarrier);
                final SmsCarrier newCarrier = (SmsCarrier) data.getParcelableExtra("smsCarrier");
                view.setText(newCarrier.getName());
                // Choosing "None" clears the selected carrier but leaves the SMS checkbox as it
                // was. Any other carrier also turns SMS on.
                if (newCarrier.getName().equals("None")) {
                    selectedCarrier = null;
                } else {
                    selectedCarrier = newCarrier;
                    ((CheckBox) findViewById(R.id.smsToggle)).setChecked(true);
                }

                final TextView focusView = (TextView) findViewById(R.id.editAlertCarrierFocus);
                // Clears any earlier carrier error shown on the focus view.
                focusView.setError(null);
            } else if (data.hasExtra("airport_type")) {
                // The returned type picks which selection and which text view are updated. A type
                // other than "arrival" or "departure" leaves textView null.
                final String type = data.getStringExtra("airport_type");
                final Airport airport = (Airport) data.getParcelableExtra("selected_airport");

                TextView textView = null;
                if (type.equals("arrival")) {
                    selectedArrival = airport;
                    textView = (TextView) findViewById(R.id.arrivalText);
                } else if (type.equals("departure")) {
                    selectedDeparture = airport;
                    textView = (TextView) findViewById(R.id.departureText);
                }
                setAirportText(textView, airport.getCode(), airport.getName());
            }
        }
    }
}
