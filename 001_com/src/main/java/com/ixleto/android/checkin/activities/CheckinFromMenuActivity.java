/*
 * Lets the user find a reservation by confirmation code or e-ticket number plus departure airport,
 * then routes them into check-in. In onCreate a feature flag picks one of two pipelines. The newer
 * one dispatches a search to the reservation view model; its result becomes an eligibility request
 * to the check-in view model, whose result opens express check-in, returns a navigation result, or
 * raises an error dialog. The older one calls the express check-in view model's search and reacts
 * to its route-state LiveData. Both share the reservation field, one progress dialog, and one
 * alert dialog built from alertDialogConfig and shown by setting showAlertDialog to true.
 */
package com.ixleto.android.checkin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.ixleto.android.R;
import com.ixleto.android.activities.BaseActivity;
import com.ixleto.android.activities.reservationchange.ReservationChangeActivity;
import com.ixleto.android.checkin.CheckinUtility;
import com.ixleto.android.checkin.models.CheckInEligibilityBannerRoute;
import com.ixleto.android.checkin.models.CheckInEligibilityErrorType;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.checkin.viewmodel.CheckInIntent;
import com.ixleto.android.checkin.viewmodel.CheckInViewModel;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.expresscheckin.models.dto.CheckInIneligibleReasons;
import com.ixleto.android.expresscheckin.models.entity.ReservationForCheckIn;
import com.ixleto.android.expresscheckin.models.entity.SearchReservationRequest;
import com.ixleto.android.expresscheckin.models.entity.SearchTermType;
import com.ixleto.android.expresscheckin.models.state.CheckInRouteState;
import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Airport;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.state.CustomNetworkError;
import com.ixleto.android.models.state.Result;
import com.ixleto.android.seatswebview.expresscheckin.seatmap.ExpressCheckInSeatMapWebViewActivity;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.CustomTabsUtilKt;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.compose.config.AlertDialogConfig;
import com.ixleto.android.utils.compose.config.AlertDialogConfigKt;
import com.ixleto.android.utils.compose.config.CustomButtonConfig;
import com.ixleto.android.utils.compose.config.CustomButtonType;
import com.ixleto.android.utils.compose.views.AlertDialogKt;
import com.ixleto.android.utils.compose.views.CustomButtonViewKt;
import com.ixleto.android.utils.extension.ActivityKt;
import com.ixleto.android.viewmodel.boardingpass.BoardingPassViewModel;
import com.ixleto.android.viewmodel.reservation.ReservationIntent;
import com.ixleto.android.viewmodel.reservation.ReservationViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.ixleto.android.views.FindAirportView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import models.CheckInEligibilitySummaryRequest;
import models.TripSegmentsEligibility;
import models.reservation.search.ReservationSearchRequest;

import org.koin.java.KoinJavaComponent;

public class CheckinFromMenuActivity extends BaseActivity {

    /**
     * Spinner positions of the two lookup modes; they also index the options array in
     * validateInput, so they must follow the order of the checkin_from_menu_options resource.
     */
    private static final int ETICKET_NUM = 1;
    private static final int CONFIRM_CODE = 0;
    /**
     * Empty rather than null so setOriginAndConfirmationCode can call isEmpty; only a deep link in
     * onCreate fills these two fields.
     */
    private String confirmationCode = "";
    private String departureCode = "";
    private FindAirportView mFindAirportView;
    private Spinner mCheckinType;
    private TextInputEditText txtBox;
    private TextInputLayout txtBoxTil;
    private TextInputLayout findAirportViewTil;
    private AutoCompleteTextView findAirportText;
    private AlertDialog mProgressDialog;
    /**
     * Static, so every instance shares it; each onCreate reloads it from resources before any
     * validation reads it.
     */
    private static String[] options;
    /**
     * Koin resolves each of these lazily on the first getValue call, not when the activity is
     * built.
     */
    private final Lazy<ExpressCheckInViewModel> expressCheckInViewModel =
            KoinJavaComponent.inject(ExpressCheckInViewModel.class);
    private final Lazy<BoardingPassViewModel> boardingPassViewModel =
            KoinJavaComponent.inject(BoardingPassViewModel.class);
    private final Lazy<ReservationViewModel> reservationViewModel =
            KoinJavaComponent.inject(ReservationViewModel.class);
    private final Lazy<CheckInViewModel> checkInViewModel =
            KoinJavaComponent.inject(CheckInViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    /**
     * Last reservation returned by a search in either mode; the eligibility observer and every
     * dialog route handler read it, and it stays null until a search succeeds.
     */
    private Reservation reservation = null;
    /**
     * Last route state handled, compared by identity so the same state object is acted on once.
     */
    private CheckInRouteState checkInRouteState = null;
    /**
     * A single button config object is mutated and posted again on each change rather than
     * replaced.
     */
    private CustomButtonConfig customButtonConfig = null;
    /**
     * Replaced by each setErrorAlertDialog or setIneligibleReasonAlertDialog call; the dialog
     * observer reads it when showAlertDialog changes, so it must be set before the flag.
     */
    private AlertDialogConfig alertDialogConfig = null;
    private final MutableLiveData<CustomButtonConfig> buttonConfigLiveData =
            new MutableLiveData<>(null);
    /**
     * True shows the dialog described by alertDialogConfig; every dialog callback sets it back to
     * false.
     */
    private final MutableLiveData<Boolean> showAlertDialog = new MutableLiveData<>(false);
    private final ValidationManager validationManager = ValidationManager.getInstance();

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_checkin_from_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any observer is registered, because every observer below shows or
        // dismisses this dialog.
        mProgressDialog = AlaskaProgressDialog
                .Companion.createProgressDialog(this, getString(R.string.loading));

        // The flag is read here once to choose which view model results are observed; each view
        // model is configured for this entry point before its results are observed.
        if (isNewCheckInEligibilityEnabled()) {
            checkInViewModel.getValue().setFlightCard(false);
            observeNewSearchReservationResult();
            observeNewCheckInEligibilityResult();
        } else {
            expressCheckInViewModel.getValue().setCheckInFromMenu(true);
            observeCheckInRouteResult();
            observeSearchReservationResult();
        }
        // Registered in both modes: the older route state BoardingPass asks the boarding pass view
        // model to regenerate, and that result arrives through this observer.
        setUpBoardingPassObserver();

        /* Read origin and confirmation code from a deep link, if any */
        Intent intent = getIntent();
        // Only a launch from a link carries data; the fragment is passed along because the
        // parameters may sit after the '#'.
        if (intent != null && intent.getData() != null) {
            Uri deepLinkUri = intent.getData();
            String fragment = deepLinkUri.getFragment();

            // Keys are tried in the given order and the first present one wins; for example a link
            // with only airport=ABC in its query yields "ABC".
            departureCode = extractQueryParameter(
                deepLinkUri,
                fragment,
                "ORIGIN",
                "DepartureCityCode",
                "airport"
            );

            confirmationCode = extractQueryParameter(
                deepLinkUri,
                fragment,
                "RECLOC",
                "ReservationLookup",
                "locator"
            );
        }

        mCheckinType = this.findViewById(R.id.activity_checkin_from_menu_spinner);
        // Set the listener for the check in type dropdown.
        mCheckinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateDisplay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // There is no default for this.
            }
        });

        txtBox = this.findViewById(R.id.confirmCodeOrEticketOrMPNum);
        txtBoxTil = this.findViewById(R.id.activity_checkin_from_menu_lookupby_til);
        // Loaded before any validation can run, since validateInput reads it to name the field in
        // the required-field message.
        options = getResources().getStringArray(R.array.checkin_from_menu_options);

        mFindAirportView = findViewById(R.id.checkin_from_menu_airport);

        // Both lookups search inside the airport view: the layout supplies the hint and error
        // display, and the text field is what deep-link prefill writes to and the new search
        // reads.
        findAirportViewTil = mFindAirportView.findViewById(R.id.airport_input);
        findAirportText = mFindAirportView.findViewById(R.id.text);

        // Initial UI
        updateDisplay();

        findAirportViewTil.setHint(getString(R.string.hint_departingcity));

        // Airports are loaded synchronously here and handed to the airport picker before any
        // search can run.
        List<Airport> airports = DataManager
                .getInstance()
                .getAirportsDataManager()
                .getAirports(this);

        mFindAirportView.setAirports(airports);
        mFindAirportView.checkPermissionBeforeClick(this);
        // Must follow the view lookups because both initialisers render into compose views found
        // by id.
        initButtonView();
        initAlertDialogConfig();

        // Each edit re-evaluates only the required-field rule to enable the button; format checks
        // wait until a search is attempted.
        txtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateButtonView();
            }
        });
        // The keyboard search action runs the same search as the button; returning true consumes
        // it, while other actions fall through to default handling.
        txtBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchReservation();
                return true;
            }
            return false;
        });
        /** Track the page view **/
        AnalyticsManager.getInstance().trackPage("Lookup Reservation","Checkin");
    }

    private String extractQueryParameter(Uri deepLinkUri, String fragment, String... keys) {
        if (!deepLinkUri.isHierarchical()) {
            return "";
        }

        if (fragment != null && fragment.startsWith("/?")) {
            // Dropping the leading slash leaves "?key=value", which parses as a relative
            // hierarchical URI whose query can be read.
            Uri fragmentUri = Uri.parse(fragment.substring(1));

            if (fragmentUri.isHierarchical()) {
                for (String key : keys) {
                    String value = fragmentUri.getQueryParameter(key);

                    if (value != null) {
                        return value;
                    }
                }
            }
        }

        // Fallback to the ordinary query string when the fragment has none of the keys.
        for (String key : keys) {
            String value = deepLinkUri.getQueryParameter(key);
            if (value != null) {
                return value;
            }
        }

        return "";
    }

    /**
     * The initial value is set before observing so the first render already has a config; each
     * later post re-renders the compose button, and a click calls onContinueClick with no view,
     * which runs searchReservation.
     */
    private void initButtonView() {
        customButtonConfig = new CustomButtonConfig(
                getString(R.string.continue_to_checkin_str),
                CustomButtonType.Primary);
        buttonConfigLiveData.setValue(customButtonConfig);
        buttonConfigLiveData.observe(this, buttonConfig -> CustomButtonViewKt.setCustomButtonView(
                findViewById(R.id.compose_view),
                Objects.requireNonNull(buttonConfig),
                () -> {
                    onContinueClick(null);
                    return null;
                }));
    }

    private void initAlertDialogConfig() {
        // Seeds alertDialogConfig with a generic error while hidden, so the observer below never
        // renders with a null config.
        setErrorAlertDialog(null, getString(R.string.network_error_generic)).setValue(false);
        // Renders the compose dialog with whatever alertDialogConfig holds at the moment the flag
        // changes.
        showAlertDialog.observe(this, demoDialog ->
                AlertDialogKt.setSimpleAlertDialogView(
                        findViewById(R.id.compose_alert_view),
                        alertDialogConfig, demoDialog));
    }

    /**
     * Mutates the shared config and posts it again so the button observer redraws with the new
     * enabled state.
     */
    private void validateButtonView() {
        boolean isValidData = !validationManager.hasRequiredError(txtBox);
        customButtonConfig.setEnabled(isValidData);
        buttonConfigLiveData.setValue(customButtonConfig);
    }

    private void observeCheckInRouteResult() {
        expressCheckInViewModel.getValue().getCheckInRouteStateLiveData().observe(this,
                newCheckInState -> {
                    // Only a different state object is handled; the same object delivered again is
                    // ignored.
                    if (checkInRouteState != newCheckInState) {
                        checkInRouteState = newCheckInState;
                        if (checkInRouteState instanceof CheckInRouteState.LoadingState) {
                            showProgressDialog();
                        } else if (checkInRouteState instanceof CheckInRouteState.ExpressSummary) {
                            CheckInRouteState.ExpressSummary checkInSummary =
                                    (CheckInRouteState.ExpressSummary) checkInRouteState;
                            dismissProgressDialog();
                            // Express check-in opens with the reservation stored by the search
                            // observer and the first flight index.
                            ReservationForCheckIn reservationFor =
                                    checkInSummary.getReservationForCheckIn();
                            CheckinUtility.startExpressCheckInActivity(this, reservation,
                                    reservationFor, Constants.ARRAY_FIRST_INDEX);
                        } else if (checkInRouteState instanceof CheckInRouteState.BoardingPass) {
                            CheckInRouteState.BoardingPass boardingPassResponse =
                                    (CheckInRouteState.BoardingPass) checkInRouteState;
                            dismissProgressDialog();
                            // The boarding pass result is handled by setUpBoardingPassObserver,
                            // not here.
                            boardingPassViewModel.getValue()
                                    .regenerateBoardingPass(boardingPassResponse
                                            .getBoardingPassRequest());
                        } else if (checkInRouteState instanceof CheckInRouteState.ErrorState) {
                            CheckInRouteState.ErrorState checkInErrorState =
                                    (CheckInRouteState.ErrorState) checkInRouteState;
                            dismissProgressDialog();
                            checkErrorStateAndShowAlert(checkInErrorState);
                        }
                    }
                });
    }

    private void setUpBoardingPassObserver() {
        boardingPassViewModel.getValue().getBoardingPassStateLiveData()
                .observe(this, boardingPassResponse -> {
                    // Loading toggles the spinner; a non-loading response with a transaction also
                    // dismisses it before navigating.
                    if (boardingPassResponse.isLoading()) {
                        showProgressDialog();
                    } else {
                        dismissProgressDialog();
                    }
                    CheckinTransaction checkinTransaction =
                            boardingPassResponse.getCheckInTransaction();

                    if (checkinTransaction != null) {
                        dismissProgressDialog();
                        hideKeyboard();
                        // Defaults to the first index when the transaction has no flights;
                        // otherwise the first flight's own index is used.
                        int flightIndex = Constants.ARRAY_FIRST_INDEX;
                        if (checkinTransaction.getFlights() != null
                                && !checkinTransaction.getFlights().isEmpty()) {
                            final CheckinFlight firstFlight =
                                    checkinTransaction.getFlights()
                                            .get(Constants.ARRAY_FIRST_INDEX);
                            flightIndex = firstFlight.getIndex();
                        }

                        // Opens the boarding pass for the transaction's confirmation code and
                        // closes this screen so back does not return to the lookup.
                        startActivity(CheckinBoardingPassActivity
                                .createIntent(this,
                                        checkinTransaction.getConfirmationCode(),
                                        flightIndex,
                                        false, null, null));
                        finish();
                    }


                    if (boardingPassResponse.getError() != null) {
                        // A boarding pass error carries no reason or message, so
                        // checkErrorStateAndShowAlert falls to its last branch and shows the
                        // generic check-in-unavailable text.
                        CheckInRouteState.ErrorState errorState =
                                new CheckInRouteState.ErrorState(null, null);
                        checkErrorStateAndShowAlert(errorState);
                    }
                });
    }

    /**
     * Picks one of three dialogs: missing travel documents gets the ineligible dialog with no
     * error type, so its OK takes the default reservation flow; a non-empty message gets a titled
     * error; anything else gets the generic unavailable text.
     */
    private void checkErrorStateAndShowAlert(
            CheckInRouteState.ErrorState checkInErrorState) {
        boolean showDialog = true;
        if (checkInErrorState.getIneligibleReason() != null
                && checkInErrorState.getIneligibleReason() == CheckInIneligibleReasons.MISSING_TRAVEL_DOCS) {
            setIneligibleReasonAlertDialog(null,
                    checkInErrorState.getErrorMessage(), null)
                    .setValue(showDialog);
        } else if (checkInErrorState.getErrorMessage() != null
                && !checkInErrorState.getErrorMessage().isEmpty()) {
            setErrorAlertDialog(getString(R.string.check_in_not_available_error_title),
                    checkInErrorState.getErrorMessage())
                    .setValue(showDialog);
        } else {
            setErrorAlertDialog(null,
                    getString(R.string.check_in_not_available_error))
                    .setValue(showDialog);
        }
    }

    /**
     * Older pipeline's search result. Success only stores the reservation and leaves the spinner
     * up, because the route-state observer dismisses it when the next state arrives.
     */
    private void observeSearchReservationResult() {
        expressCheckInViewModel.getValue().getSearchReservationLiveData().observe(this,
                reservationResult -> {
                    if (reservationResult instanceof Result.Loading) {
                        showProgressDialog();
                    } else if (reservationResult instanceof Result.Success) {
                        Result.Success<Reservation, ?> reservationData =
                                (Result.Success<Reservation, ?>) reservationResult;
                        reservation = reservationData.getData();
                    } else if (reservationResult instanceof Result.Error) {
                        dismissProgressDialog();
                        Result.Error<Reservation, CustomNetworkError> reservationError =
                                (Result.Error<Reservation, CustomNetworkError>) reservationResult;
                        String errorMessage = null;
                        // Network errors map to fixed messages: no internet to the data-lost text,
                        // either timeout to the timeout text, and other errors to the message
                        // carried in the result, or the generic network text when that is null.
                        switch (reservationError.getError()) {
                            case NO_INTERNET:
                                errorMessage = getString(R.string.dialog_data_lost_msg);
                                break;
                            case REQUEST_TIMEOUT:
                            case GATEWAY_TIMEOUT:
                                errorMessage = getString(R.string.check_in_timeout_error_message);
                                break;
                            default:
                                errorMessage = reservationError.getData();
                                if (errorMessage == null) {
                                    errorMessage = getString(R.string.network_error_generic);
                                }
                                break;
                        }
                        setErrorAlertDialog(null, errorMessage).setValue(true);
                    }
                });
    }

    /**
     * Collected while at least STARTED. Loading returns early with the spinner up. After that, an
     * error message id wins over a link URL, which wins over data; only found data triggers an
     * eligibility request for the first flight.
     */
    private void observeNewSearchReservationResult() {
        ActivityKt.collectState(this, reservationViewModel.getValue().getReservationStateFlow(), reservationResponse -> {
            if (reservationResponse.isLoading()) {
                showProgressDialog();
                return Unit.INSTANCE;
            } else {
                dismissProgressDialog();
            }
            if (reservationResponse.getErrorMessageId() !=null) {
                setErrorAlertDialog(null, getString(reservationResponse.getErrorMessageId())).setValue(true);
            } else if (reservationResponse.getHawaiianLinkUrl() != null) {
                // The search returned a link instead of a reservation, so it is opened in a custom
                // tab and no eligibility check follows.
                CustomTabsUtilKt.openCustomTab(this, reservationResponse.getHawaiianLinkUrl());
            } else {
                reservation = reservationResponse.getData();
                if (reservation != null) {
                    CheckInEligibilitySummaryRequest request = reservation.toCheckInEligibilityRequest(Constants.ARRAY_FIRST_INDEX);
                    checkInViewModel.getValue().dispatch(new CheckInIntent.EligibilityIntent(request, true, false));
                }
            }
            return Unit.INSTANCE;
        }, true, Lifecycle.State.STARTED);
    }

    private void observeNewCheckInEligibilityResult() {
        // The order matters: a reservation whose next segments are all checked in returns to the
        // caller before any error is considered; then an error type shows a dialog; a state with
        // no stored reservation is ignored; otherwise express check-in opens.
        ActivityKt.collectState(this, checkInViewModel.getValue().getEligibilitySummaryStateFlow(), (checkInState) -> {
            if (checkInState.isLoading()) {
                showProgressDialog();
                return Unit.INSTANCE;
            } else {
                dismissProgressDialog();
            }
            TripSegmentsEligibility nextFlightSegments = checkInViewModel.getValue()
                    .getNextFlightSegments(checkInState.getEligibilitySummaryResponse());
            if ((reservation != null) && (nextFlightSegments != null) && checkInViewModel.getValue()
                    .isAllPassengersCheckedIn(nextFlightSegments.getSegments())) {
                // A null route makes handleNavigationRoute send the travel-documents flag as
                // false.
                handleNavigationRoute(null);
                return Unit.INSTANCE;
            }

            if (checkInState.getErrorType() != null) {
                handleEligibilityError(checkInState.getErrorType());
                return Unit.INSTANCE;
            }

            if (reservation == null) {
                return Unit.INSTANCE;
            }

            ReservationForCheckIn reservationFor = checkInViewModel.getValue()
                    .getNextFlightSegmentsForCheckIn();
            if (reservationFor != null) {
                CheckinUtility.startExpressCheckInActivity(this, reservation, reservationFor,
                        Constants.ARRAY_FIRST_INDEX);
                // The search state is cleared in the reservation view model after express check-in
                // is launched.
                reservationViewModel.getValue().dispatch(ReservationIntent.ReservationSearchClearIntent.INSTANCE);
            }
            return Unit.INSTANCE;
        }, true, Lifecycle.State.STARTED);
    }

    /**
     * The title is optional, the body text is required. A banner with no route gets a plain error
     * dialog that only closes; a banner with a route gets the ineligible dialog whose OK follows
     * the route and whose dismissal deletes the stored reservation.
     */
    private void handleEligibilityError(CheckInEligibilityErrorType errorType) {
        boolean showDialog = true;
        String errorTitleString = null;
        if (errorType.getErrorBanner().getContentStringTitleId() != null) {
            errorTitleString = getString(errorType.getErrorBanner().getContentStringTitleId());
        }
        String errorString = getString(errorType.getErrorBanner().getContentStringId());
        if (errorType.getErrorBanner().getRoute() == null) {
            setErrorAlertDialog(errorTitleString, errorString).setValue(showDialog);
        } else {
            setIneligibleReasonAlertDialog(errorTitleString, errorString, errorType)
                    .setValue(showDialog);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves exactly like the system back action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onContinueClick(View v) {
        searchReservation();
    }

    /**
     * Checks the selected Airport object, not the field text; the required-field message is
     * formatted with the departing-city hint as the field name.
     */
    private boolean validateDepartureCity() {
        if (mFindAirportView.getAirport() == null) {
            findAirportViewTil.setError(getString(
                    R.string.validation_required_field,
                    getString(R.string.hint_departingcity)));
            return false;
        } else {
            findAirportViewTil.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Confirmation codes must be exactly six letters or digits, so "AB12CD" passes and "AB12C" or
     * "AB-12C" fail; e-ticket numbers use the validation manager's own rule, and any other
     * position passes.
     */
    private boolean validateLookUpBy() {
        int selectedIdx = mCheckinType.getSelectedItemPosition();
        switch (selectedIdx) {
            case CONFIRM_CODE:
                return validateInput(CONFIRM_CODE,
                        "^[A-Za-z0-9]{6}$",
                        getString(R.string.validation_invalid_confirmcode));
            case ETICKET_NUM:
                return validateInput(ETICKET_NUM, null,
                        getString(R.string.validation_invalid_eticket_number));
            default:
                return true;
        }
    }

    /**
     * The array parameter carries the regex pattern and is unused for e-tickets. A format error is
     * reported before the required-field error, and the required message names the lookup mode
     * taken from options at the same index.
     */
    private boolean validateInput(int selectedIdx, String array, String label) {
        String inputValue = "";
        if (txtBox.getText() != null) {
            inputValue = txtBox.getText().toString().trim();
        }
        boolean isInvalid;
        if (selectedIdx == ETICKET_NUM) {
            isInvalid = validationManager.hasEticketNumberForCheckinError(inputValue);
        } else {
            isInvalid = validationManager.hasRegexError(inputValue, array);
        }

        if (isInvalid) {
            txtBoxTil.setError(label);
            return false;
        } else if (validationManager.hasRequiredError(txtBox)) {
            txtBoxTil.setError(getString(R.string.validation_required_field, options[selectedIdx]));
            return false;
        } else {
            txtBoxTil.setErrorEnabled(false);
            return true;
        }
    }

    private void searchReservation() {
        // Both validators run before either result is tested, so errors on both fields appear
        // together.
        boolean isDepartureCityAirPortValid = validateDepartureCity();
        boolean isLookUpByInputValueValid = validateLookUpBy();

        if (isDepartureCityAirPortValid
                && isLookUpByInputValueValid) {
            hideKeyboard();
            Airport departureCity = mFindAirportView.getAirport();
            EditText txtBoxToDecide = findViewById(R.id.confirmCodeOrEticketOrMPNum);
            int selectedIdx = mCheckinType.getSelectedItemPosition();
            String inputValue = txtBoxToDecide.getText().toString().trim();
            if (isNewCheckInEligibilityEnabled()) {
                String airportName;
                // The new request sends the airport field's visible text, falling back to the
                // selected airport's code only when the field or its text is null; the older
                // request always sends the code.
                if ((findAirportText == null)|| (findAirportText.getText() == null)) {
                    airportName = departureCity.getCode();
                } else {
                    airportName = findAirportText.getText().toString();
                }
                ReservationSearchRequest request =
                        getNewSearchReservationRequest(selectedIdx, inputValue, airportName);
                reservationViewModel.getValue().dispatch(new ReservationIntent.ReservationSearchIntent(request));
            } else {
                SearchReservationRequest request =
                        getSearchReservationRequest(selectedIdx, inputValue, departureCity);
                expressCheckInViewModel.getValue().searchReservation(request);
            }
        }
    }

    @NonNull
    private static SearchReservationRequest getSearchReservationRequest(int selectedIdx,
                                                                        String inputValue,
                                                                        Airport departureCity) {
        // Only the e-ticket position maps to an e-ticket search; every other index, including
        // unexpected ones, becomes a confirmation-code search.
        SearchTermType searchTermType = selectedIdx == ETICKET_NUM ?
                SearchTermType.E_TICKET_NUMBER : SearchTermType.CONFIRMATION_CODE;

        return new SearchReservationRequest(inputValue,
                searchTermType.getValue(),
                departureCity.getCode());
    }

    @NonNull
    private static ReservationSearchRequest getNewSearchReservationRequest(int selectedIdx,
                                                                           String inputValue,
                                                                           String departureCity) {
        // Same mapping as the older request; the fourth constructor argument is left null.
        SearchTermType searchTermType = selectedIdx == ETICKET_NUM ?
                SearchTermType.E_TICKET_NUMBER : SearchTermType.CONFIRMATION_CODE;

        return new ReservationSearchRequest(inputValue,
                searchTermType.getValue(),
                departureCity,
                null);
    }



    /**
     * Update the UI to reflect the current check-in type.
     */
    private void updateDisplay() {
        // Clearing the text first and then calling setOriginAndConfirmationCode means deep-link
        // values survive this call. The call runs at start-up and on every spinner change that
        // selects the confirmation-code option.
        int selectedIdx = mCheckinType.getSelectedItemPosition();

        // Always blank out the text value when switching options.
        txtBox.setText("");
        txtBoxTil.setErrorEnabled(false);

        // Only the confirmation-code mode gets deep-link prefill, after the box has been cleared.
        if (selectedIdx == CONFIRM_CODE) {
            setOriginAndConfirmationCode(confirmationCode, departureCode);
        }

        switch (selectedIdx) {
            case CONFIRM_CODE:
                // Confirmation code
                txtBoxTil.setHint(getString(R.string.hint_confirmcode_characters));
                // Capitals and no suggestions suit a code of letters and digits; the view model
                // supplies the matching input filters.
                txtBox.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                InputFilter[] confirmCodeFilter =
                        reservationViewModel.getValue()
                                .getSearchTermFilter(SearchTermType.CONFIRMATION_CODE);
                txtBox.setFilters(confirmCodeFilter);
                break;
            case ETICKET_NUM:
                // E-Ticket
                txtBoxTil.setHint(getString(R.string.hint_eticket));
                // Numeric keyboard and e-ticket filters from the view model for ticket numbers.
                txtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] eTicketFilter =
                        reservationViewModel.getValue()
                                .getSearchTermFilter(SearchTermType.E_TICKET_NUMBER);
                txtBox.setFilters(eTicketFilter);
                break;
            default:
                // other not in the scope
                break;
        }
    }

    /**
     * Uses a separate error dialog path from the compose alert; the only caller is the
     * location-permission denial.
     */
    private void showErrorDialog(String errorMessage) {
        GuiUtils.showErrorDialogWithAnalytics(errorMessage, this);
    }

    private void showProgressDialog() {
        // Skipped while finishing so no window is shown on a closing activity; the isShowing check
        // makes repeated calls harmless.
        if (!isFinishing()) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        // Same guard as showProgressDialog; a dismiss on an already hidden dialog is skipped.
        if (!isFinishing()) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled; an empty result array, as from a cancelled
        // request, counts as a denial and shows the enable-location message.
        if (requestCode == Constants.IntentData.LOCATION_REQUEST_CODE) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String errorMessage = getString(R.string.please_enable_location_message);
                showErrorDialog(errorMessage);
            }
        }
    }

    private void setOriginAndConfirmationCode(String confirmationCode, String departureCode) {
        // Prefills only when both values are present, so a link with a code but no origin fills
        // neither field.
        if (!confirmationCode.isEmpty()
                && !departureCode.isEmpty()) {
            txtBox.setText(confirmationCode);
            findAirportText.setText(departureCode);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the lookup box's window token; any focused view in the same window would serve.
        inputManager.hideSoftInputFromWindow(txtBox.getWindowToken(), 0);
    }


    /**
     * Records the message for analytics and replaces the shared config, but shows nothing itself;
     * callers set the returned flag to true. OK runs the error type's route, and dismissal runs
     * handleDialogDismiss.
     */
    private MutableLiveData<Boolean> setIneligibleReasonAlertDialog(String errorTitleString,
                                                                    String errorString,
                                                                    CheckInEligibilityErrorType errorType) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorString);
        alertDialogConfig = AlertDialogConfigKt.createAlertDialogConfig(
                true,
                errorTitleString,
                errorString,
                getString(R.string.txtOK),
                null,
                () -> {
                    handleDialogPositiveAction(errorType);
                    return Unit.INSTANCE;
                },
                null
                , () -> {
                    handleDialogDismiss();
                    return Unit.INSTANCE;
                });
        return showAlertDialog;
    }

    /**
     * Like setIneligibleReasonAlertDialog, but both the button and dismissal only hide the dialog,
     * leaving the stored reservation untouched.
     */
    private MutableLiveData<Boolean> setErrorAlertDialog(String errorTitleString,
                                                         String errorMessage) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage);
        alertDialogConfig = AlertDialogConfigKt.createAlertDialogConfig(
                true,
                errorTitleString,
                errorMessage,
                getString(R.string.txtOK),
                null,
                () -> {
                    showAlertDialog.setValue(false);
                    return Unit.INSTANCE;
                },
                null,
                () -> {
                    showAlertDialog.setValue(false);
                    return Unit.INSTANCE;
                });
        return showAlertDialog;
    }

    private boolean isNewCheckInEligibilityEnabled() {
        // Read on every call rather than cached, so onCreate and the later dialog handlers each
        // consult the feature manager.
        return featureManager.getValue().isNewCheckInEligibilityEnabled();
    }

    /**
     * The route is honoured only in the new mode; in the older mode, or with no error type or
     * route, OK falls back to posting the reservation and closing.
     */
    private void handleDialogPositiveAction(CheckInEligibilityErrorType errorType) {
        CheckInEligibilityBannerRoute route = null;
        if (errorType != null) {
            route = errorType.getErrorBanner().getRoute();
        }
        if (isNewCheckInEligibilityEnabled() && (route != null)) {
            // New eligibility flow with route-based handling
            handleRouteBasedAction(route);
        } else {
            // Default fallback - open reservation
            handleDefaultReservationFlow();
        }
    }

    /**
     * Maps each banner route type to its handler; any route type not listed takes the default
     * reservation flow.
     */
    private void handleRouteBasedAction(CheckInEligibilityBannerRoute route) {
        if ((route instanceof CheckInEligibilityBannerRoute.SecureInfoRoute)
                || (route instanceof CheckInEligibilityBannerRoute.EmergencyContactRoute)) {
            handleReservationChangeRoute();
        } else if (route instanceof CheckInEligibilityBannerRoute.ExternalLinkRoute) {
            handleExternalLinkRoute((CheckInEligibilityBannerRoute.ExternalLinkRoute) route);
        } else if ((route instanceof CheckInEligibilityBannerRoute.FlightDetailsRoute)
                || (route instanceof CheckInEligibilityBannerRoute.PassportRoute)
                || (route instanceof CheckInEligibilityBannerRoute.ContactTracingRoute)) {
            handleNavigationRoute(route);
        } else if (route instanceof CheckInEligibilityBannerRoute.SeatMapRoute) {
            handleSeatMapRoute();
        } else {
            handleDefaultReservationFlow();
        }
    }

    private void handleReservationChangeRoute() {
        // Needs the confirmation code and first passenger's last name; without a passenger nothing
        // opens and the dialog stays visible.
        if (reservation != null && reservation.getFirstPassenger() != null) {
            startActivity(ReservationChangeActivity.Companion.newIntent(this,
                reservation.getConfirmationCode(), reservation.getFirstPassenger().getLastName()));
            showAlertDialog.setValue(false);
        }
    }

    private void handleExternalLinkRoute(CheckInEligibilityBannerRoute.ExternalLinkRoute route) {
        // Opens the banner's link, then hides the dialog so it is gone on return.
        ExternalLinkIntents.openLink(this, route.getExternalLink());
        showAlertDialog.setValue(false);
    }

    /**
     * Returns to the caller with navigation index 1 and the reservation's confirmation code, then
     * finishes. For example a PassportRoute sends show_international_travel_docs true, while a
     * null route from the all-checked-in case sends false.
     */
    private void handleNavigationRoute(CheckInEligibilityBannerRoute route) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("home_screen_navigation_index", 1);
        resultIntent.putExtra("CONFIRMATION_CODE", reservation.getConfirmationCode());
        // Show international travel docs required message for passport and contact-tracing banners only
        boolean showTravelDocsMessage = (route instanceof CheckInEligibilityBannerRoute.PassportRoute) ||
                (route instanceof CheckInEligibilityBannerRoute.ContactTracingRoute);
        resultIntent.putExtra("show_international_travel_docs", showTravelDocsMessage);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void handleSeatMapRoute() {
        // Opens the seat map for the first flight; without one, nothing happens and the dialog
        // stays open.
        if (reservation != null && reservation.getFirstFlight() != null) {
            startActivity(ExpressCheckInSeatMapWebViewActivity.Companion.newIntent(this,
                reservation.getFirstFlight(), reservation));
            showAlertDialog.setValue(false);
        }
    }

    /**
     * Dismissing the ineligible dialog deletes the stored reservation through the view model that
     * matches the current mode, then hides the dialog.
     */
    private void handleDialogDismiss() {
        if(isNewCheckInEligibilityEnabled()) {
            reservationViewModel.getValue().deleteReservation(reservation.getConfirmationCode());
        } else {
            expressCheckInViewModel.getValue().deleteReservation(reservation.getConfirmationCode());
        }
        showAlertDialog.setValue(false);
    }

    private void handleDefaultReservationFlow() {
        // Posts the reservation on the bus as manually added and closes this screen, leaving the
        // rest to bus subscribers.
        BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED_MANUALLY,
            reservation));
        finish();
    }
}
