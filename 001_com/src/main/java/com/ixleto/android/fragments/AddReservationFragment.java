/*
 * Shows a cancelable dialog where the user enters a last name and a confirmation code or e-ticket
 * number to add a reservation. On submit, the inputs are validated. If the code is already in the
 * local reservation cache, the dialog simply closes. Otherwise the request goes either to the
 * trips syncer's "HA" path or to the Volley reservation request, and a progress dialog is shown.
 * The success callbacks post bus events, register the trip when the user is signed in, and
 * remember the last name for next time. The error callbacks show alert dialogs that bring this
 * hidden dialog back, or open the schedule-change flow; the Volley error path can also retry
 * through the "HA" path.
 */
package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ixleto.android.R;
import com.ixleto.android.activities.ScheduleChangeResolveActivity;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.AppRatingManager;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.ValidationManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.ServiceError;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.TrackedTripSyncHelper;
import com.ixleto.android.utils.TripsSyncer;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import models.exceptions.ApiException;

import org.koin.java.KoinJavaComponent;

/**
 * A plain AppCompatDialog, not a fragment, so it is shown and hidden with show(), hide() and
 * dismiss() rather than through a fragment manager.
 */
public class AddReservationFragment extends AppCompatDialog {

    /**
     * Used only to start the schedule-change screen for a result; when it is null, the dialog's
     * context starts that screen without a result.
     */
    private final Activity activity;

    private TextInputEditText mLastName;
    private TextInputEditText mConfirmation;
    private TextInputLayout mLastNameTil;
    private TextInputLayout mConfirmationTil;
    private Button cancelBtn;
    private Button addBtn;
    private TextView addReservationHeader;

    /**
     * Shared by showErrorDialog and showSCErrorDialog. A new alert is built only when this one is
     * null or not showing, so a second error that arrives while one is visible is tracked but not
     * displayed.
     */
    private AlertDialog errorDialog;

    /**
     * Created in setupProgressDialog after a request is sent, and dismissed by whichever success
     * or error listener runs.
     */
    private AlertDialog mProgressDialog;
    /**
     * Both values are captured in fetchReservation and read later by the asynchronous listeners,
     * the "HA" retry and the schedule-change intent.
     */
    private String lastName;
    private String confCodeOrETicket;

    /**
     * Static and lazy, so every instance shares one ThemeService that is resolved on first
     * getValue().
     */
    private final static Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);

    TripsSyncer tripsSyncer = KoinJavaComponent.get(TripsSyncer.class);
    FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);

    /**
     * Only way to create the dialog, because the constructor is private.
     */
    public static AddReservationFragment newInstance(Activity activity) {
        return new AddReservationFragment(activity);
    }

    private AddReservationFragment(Activity activity) {
        super(activity, R.style.AppThemeDialogFragment);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_add_reservation);

        // Lets back press or an outside touch dismiss the dialog without adding anything.
        setCancelable(true);

        addReservationHeader = (TextView) findViewById(R.id.add_res_header_title);
        mLastName = (TextInputEditText) findViewById(R.id.fragment_add_reservation_edittext_lastname);
        mConfirmation = (TextInputEditText) findViewById(R.id.fragment_add_reservation_edittext_confirmation_eticket);
        mLastNameTil = (TextInputLayout) findViewById(R.id.add_res_lname_til);
        mConfirmationTil = findViewById(R.id.add_res_confirm_til);

        cancelBtn = (Button) findViewById(R.id.fragment_add_reservation_button_cancel);
        // Each button is null-checked before its listener is attached.
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(view -> dismiss());
        }

        addBtn = (Button) findViewById(R.id.fragment_add_reservation_button_add);
        if (addBtn != null) {
            addBtn.setOnClickListener(view -> fetchReservation());
        }

        // Runs before theming; if a saved name exists, this step moves focus to the confirmation
        // field.
        setUpLastName();

        setUpConfirmationCodeOrETicket();

        applyCurrentTheme();
    }

    /**
     * Prefills the last name from the value the success listeners save. The empty default means
     * nothing is prefilled and focus stays where it was.
     */
    private void setUpLastName() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String savedFirstName = settings.getString("last_chosen_passenger", "");
        if (savedFirstName.length() > 0) {
            mLastName.setText(savedFirstName);
            mConfirmation.requestFocus();
        }
    }

    private void setUpConfirmationCodeOrETicket() {
        // Handles input from the keyboard 'Enter' key. Do the same as when 'Add' is pressed.
        mConfirmation.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // A hardware Enter submits only on ACTION_DOWN, so one key press sends one request
            // instead of two (down and up). The IME "done" action submits too.
            if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                fetchReservation();
            }
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs after the submit.
            return false;
        });
    }

    /**
     * If either token set is null, the whole block is skipped and the views keep their layout
     * styling.
     */
    private void applyCurrentTheme() {
        BasicTokens.ColorTokens colorTokens = themeService.getValue().getColors();
        UITokens.Buttons colorButtons = themeService.getValue().getUiButtonColors();

        if (colorTokens != null && colorButtons != null) {
            ViewExtensionsKt.applyCurrentThemeTypography(addReservationHeader, TypographyStyle.headingXs);
            Typeface regularTypeface = ViewExtensionsKt.getTypefaceForStyle(getContext(), TypographyStyle.bodyDefault);

            applyTextInputLayoutTheme(mConfirmationTil, regularTypeface, colorTokens);
            applyEditTextTheme(mConfirmation, regularTypeface, colorTokens);
            applyTextInputLayoutTheme(mLastNameTil, regularTypeface, colorTokens);
            applyEditTextTheme(mLastName, regularTypeface, colorTokens);

            // The add button's background tint is the button secondary text color; the cancel
            // button uses that color for its text and the standard surface color for its tint.
            int buttonColor = ColorAccessor.getButtonSecondaryText(colorButtons);
            addBtn.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
            ViewExtensionsKt.applyCurrentThemeTypography(addBtn, TypographyStyle.bodyDefault);


            cancelBtn.setTextColor(ColorAccessor.getButtonSecondaryText(colorButtons));
            cancelBtn.setBackgroundTintList(ColorStateList.valueOf(ColorAccessor.getSurfaceStandard(colorTokens)));
            ViewExtensionsKt.applyCurrentThemeTypography(cancelBtn, TypographyStyle.bodyDefault);
        }
    }

    /**
     * A ColorStateList picks the first state set that matches. A focused field gets the brand
     * primary color; the empty set matches everything else and gives the muted color. Putting the
     * empty set first would make it match every time.
     */
    private void applyTextInputLayoutTheme(TextInputLayout inputLayout, Typeface typeface, BasicTokens.ColorTokens colorTokens) {
        int textMuted = ColorAccessor.getTextMuted(colorTokens);
        int[] colorList = new int[]{
                ColorAccessor.getBrandPrimary(colorTokens),
                textMuted
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{}
        };
        ColorStateList colorStateList = new ColorStateList(states, colorList);
        inputLayout.setBoxStrokeColorStateList(colorStateList);
        inputLayout.setHintTextColor(colorStateList);
        inputLayout.setDefaultHintTextColor(colorStateList);

        if (typeface != null) {
            inputLayout.setTypeface(typeface);
        }
        // Applies body typography to the layout's inner edit text, and applyEditTextTheme applies
        // it again to the same field.
        ViewExtensionsKt.applyCurrentThemeTypography(inputLayout.getEditText(), TypographyStyle.bodyDefault);
    }

    private void applyEditTextTheme(TextInputEditText editText, Typeface typeface, BasicTokens.ColorTokens colorTokens) {
        editText.setTextColor(ColorAccessor.getTextStandard(colorTokens));

        if (typeface != null) {
            editText.setTypeface(typeface);
        }
        ViewExtensionsKt.applyCurrentThemeTypography(editText, TypographyStyle.bodyDefault);
    }

    /**
     * Does nothing unless validation passes. A code already held locally closes the dialog with no
     * network call; anything else starts a request, hides this dialog and shows progress.
     */
    private void fetchReservation() {
        VolleyServiceManager volleyManager;
        ValidationManager validationManager = ValidationManager.getInstance();
        if (validateRequestData()) {
            // Only the code is trimmed; the last name is read as typed.
            confCodeOrETicket = mConfirmation.getText().toString().trim();
            // Six characters are treated as a confirmation code and looked up in the reservation
            // cache. For example, a cached "ABC123" closes the dialog at once.
            if (confCodeOrETicket.length() == 6 && DataManager.getInstance().getReservationsDataManager().getReservation(getContext(), confCodeOrETicket) != null) {
                this.dismiss();
                goToTripsScreen();
                return;
            } else if (confCodeOrETicket.length() == 13) {
                List<Reservation> resList = DataManager.getInstance().getReservationsDataManager().getReservations(getContext());
                for (Reservation currentRes : resList) {
                    for (Passenger passenger : currentRes.getPassengers()) {
                        if (passenger.getTicketNumber().equalsIgnoreCase(confCodeOrETicket)) {
                            this.dismiss();
                            goToTripsScreen();
                            return;
                        }
                    }
                }
            }

            lastName = mLastName.getText().toString();

            // A six-character confirmation code that is not an e-ticket number may belong to HA
            boolean isPossibleHA = !validationManager.hasRegexError(confCodeOrETicket, "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6}$") && validationManager.hasRegexError(confCodeOrETicket, "^173\\d{10}$");

            // The "HA" sync runs only when the unified trips list flag is on and the code passed
            // both regex checks: the first hasRegexError reports no error for the six-character
            // mixed letter-and-digit pattern, and the second reports an error for the
            // 173-plus-ten-digits pattern. All other input goes to the Volley request, whose error
            // listener may still fall back to the "HA" sync.
            if (featureManager.isUnifiedTripsListEnabled() && isPossibleHA) {
                tripsSyncer.syncHATripsData(confCodeOrETicket, lastName, "HA", getNewReservationSuccessListener(), getNewReservationErrorListener());
            } else {
                volleyManager = VolleyServiceManager.getInstance(getContext());
                volleyManager.getReservation(confCodeOrETicket, lastName, false,
                        getResListener(lastName),
                        getResErrorListener());
            }
            // hide() keeps the dialog and its typed text alive, so the error dialogs can bring it
            // back with show().
            hide();
            setupProgressDialog();
            // Tracks the trimmed code whichever path was taken.
            AnalyticsManager.getInstance().trackAddReservation(confCodeOrETicket);
        }
    }

    /**
     * Uses the themed progress dialog when color tokens exist, and the plain one otherwise; both
     * use the same "adding reservation" text.
     */
    private void setupProgressDialog() {
        if (themeService.getValue().getColors() != null && getContext() != null) {
            mProgressDialog = AlaskaProgressDialog.Companion.createThemedProgressDialog(getContext(), getContext().getString(R.string.adding_reservation), themeService.getValue().getColors());
        } else {
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(getContext(), getContext().getString(R.string.adding_reservation));
        }
        mProgressDialog.show();
    }

    /**
     * Only dismisses this dialog.
     */
    private void goToTripsScreen() {
        this.dismiss();
    }

    /**
     * Checks the info the user entered to make sure it's valid. If not, display an appropriate error message
     * below the field that contains invalid data. Makes sure that the last name field is not empty and that the
     * confirmation code or ticket number field is not empty and has a valid format.
     *
     * @return True for valid data, False for invalid data.
     */
    private boolean validateRequestData() {
        // Both fields are checked on every call, so both errors can appear at once. Focus moves to
        // the last name only when it is the field in error.
        boolean isValid = true;
        ValidationManager vm = ValidationManager.getInstance();

        // Last Name cannot be empty.
        if (vm.hasRequiredError(mLastName)) {
            isValid = false;
            mLastNameTil.setError(getContext().getString(R.string.validation_required_field, getContext().getString(R.string.last_name)));
            mLastName.requestFocus();
        } else {
            // Clear any old error messages.
            mLastNameTil.setErrorEnabled(false);
        }

        // Confirmation Code or Ticket Number cannot be empty.
        if (vm.hasRequiredError(mConfirmation)) {
            isValid = false;
            mConfirmationTil.setError(getContext().getString(R.string.validation_required_field, getContext().getString(R.string.confirmation_code_e_ticket)));
        } else {
            // Confirmation Code or Ticket Number must have a valid format.
            if (featureManager.isUnifiedTripsListEnabled() && vm.hasASHAConfirmCodeOrETicketNumberError(mConfirmation)) {
                isValid = false;
                mConfirmationTil.setError(getContext().getString(R.string.validation_invalid_as_ha_confirmcode_or_eticketnum));
            } else if (!featureManager.isUnifiedTripsListEnabled() && vm.hasConfirmCodeOrETicketNumberError(mConfirmation)) {
                isValid = false;
                mConfirmationTil.setError(getContext().getString(R.string.validation_invalid_as_confirmcode_or_eticketnum));
            } else {
                // Clear any old error messages.
                mConfirmationTil.setErrorEnabled(false);
            }
        }
        return isValid;
    }

    /**
     * Displays a error dialog with the given message.
     *
     * @param errorMessage The error message to display.
     */
    private void showErrorDialog(String errorMessage) {
        // The message is tracked in analytics even if the guard below stops a new dialog from
        // appearing.
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage);
        if (errorDialog == null || !errorDialog.isShowing()) {
            // Both OK and cancel call show(), which brings back the hidden add dialog with its
            // fields still filled in.
            errorDialog = new AlertDialog.Builder(getContext())
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Show the add reservation dialog again.
                        show();
                    })
                    .setOnCancelListener(dialog -> show())
                    .create();
            errorDialog.show();
            // Theming comes after show() because AlertDialog creates its buttons and message view
            // only once it is shown; before that, getButton returns null.
            applyErrorDialogTheme();
        }
    }

    /**
     * Recolors whichever buttons exist and sets the message typography; nothing changes if either
     * token set is null.
     */
    private void applyErrorDialogTheme() {
        BasicTokens.ColorTokens colorTokens = themeService.getValue().getColors();
        UITokens.Buttons uiButtonColors = themeService.getValue().getUiButtonColors();

        if (colorTokens != null && uiButtonColors != null) {
            Button positiveButton = errorDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(ColorAccessor.getButtonQuaternaryText(uiButtonColors));
                ViewExtensionsKt.applyCurrentThemeTypography(positiveButton, TypographyStyle.bodyDefault);
            }

            Button negativeButton = errorDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTextColor(ColorAccessor.getButtonQuaternaryText(uiButtonColors));
                ViewExtensionsKt.applyCurrentThemeTypography(negativeButton, TypographyStyle.bodyDefault);
            }

            TextView messageView = errorDialog.findViewById(android.R.id.message);
            {
                if (messageView != null) {
                    ViewExtensionsKt.applyCurrentThemeTypography(messageView, TypographyStyle.bodyDefault);
                }
            }
        }
    }

    /**
     * A schedule-change alert. "View details" opens the resolve screen. "Not now" replaces the
     * alert with instructions whose dismissal shows this dialog again. Each choice sends its own
     * analytics event.
     */
    private void showSCErrorDialog(String errorMessage) {
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMessage);
        AnalyticsManager.getInstance().trackScheduleChangeEvent("event81", AlaskaUtil.getTierStatus(getContext()));
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new AlertDialog.Builder(getContext())
                    .setMessage(errorMessage)
                    .setTitle(R.string.schedule_change)
                    .setPositiveButton(R.string.view_details, (dialog, which) -> {
                        Intent intentForScheduleResolve = new Intent(getContext(), ScheduleChangeResolveActivity.class);
                        // The last name is read again from the field, while the code comes from
                        // the value captured at submit time.
                        intentForScheduleResolve.putExtra("LastName", mLastName.getText().toString());
                        intentForScheduleResolve.putExtra("CONFIRMATION_CODE", confCodeOrETicket);
                        // With an activity, startActivityForResult returns the result to that
                        // activity under the schedule-change request code.
                        if (activity != null)
                            activity.startActivityForResult(intentForScheduleResolve, Constants.IntentData.SCHEDULE_CHANGE_RESOLVE_REQUEST_CODE);
                        else
                            getContext().startActivity(intentForScheduleResolve);
                        AnalyticsManager.getInstance().trackScheduleChangeEvent("event84", AlaskaUtil.getTierStatus(getContext()));
                    })
                    .setNegativeButton(R.string.not_now, (dialog, which) -> {
                        // Dismissed first because showErrorDialog builds nothing while errorDialog
                        // is still showing, and the alert may still be up while this click handler
                        // runs.
                        errorDialog.dismiss();
                        showErrorDialog(getContext().getString(R.string.schedule_change_instructions));
                        AnalyticsManager.getInstance().trackScheduleChangeEvent("event83", AlaskaUtil.getTierStatus(getContext()));
                    })
                    .setCancelable(true)
                    .create();
            errorDialog.show();
            applyErrorDialogTheme();
        }

    }

    /**
     * Success callback for the "HA" sync. It does what getResListener does and also caches the
     * reservation.
     */
    private Function1<Reservation, Unit> getNewReservationSuccessListener() {
        return reservation -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (AlaskaUtil.isUserSignedIn()) {
                TrackedTripSyncHelper trackTripsHelper = new TrackedTripSyncHelper(getContext(), VolleyServiceManager.getInstance(getContext()));
                // Uses the first passenger's last name, so the reservation must have at least one
                // passenger.
                trackTripsHelper.add(reservation.getPassengers().get(0).getLastName(), reservation.getConfirmationCode());
            }
            // Cache the reservation for one day
            long expirationTime = System.currentTimeMillis() + 86400000L;
            DataManager.getInstance().getReservationsDataManager().addOrUpdateReservationToCache(getContext(), reservation.getConfirmationCode(),
                    expirationTime, reservation, true, reservation.isMinorSC());
            // Notify listeners that a reservation was added
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED, reservation));
            // Both events are posted, general first, then manual; subscribers to either one hear
            // about the new reservation.
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED_MANUALLY, reservation));

            AppRatingManager.getInstance().addCardActivityCount(getContext());

            // The dialog is normally hidden by now, so it is dismissed only if an error path
            // showed it again.
            if (this.isShowing()) {
                this.dismiss();
            }
            SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            // Stores the field value captured at submit; setUpLastName reads it back to prefill
            // the next dialog.
            settings.putString("last_chosen_passenger", lastName);
            settings.apply();

            goToTripsScreen();
            // Function1 must return a value, so Unit.INSTANCE is returned.
            return Unit.INSTANCE;
        };
    }

    /**
     * Failure callback for the "HA" sync. It always dismisses progress and then shows one error
     * dialog; closing that dialog brings the add dialog back.
     */
    private Function1<Throwable, Unit> getNewReservationErrorListener() {
        return error -> {
            mProgressDialog.dismiss();
            // An ApiException carries a message from the service; any other Throwable gets the
            // generic network error text.
            if (error instanceof ApiException) {
                // Display the error message returned by the service.
                showErrorDialog(((ApiException) error).getError().getMessage());
            } else {
                // Display a generic error if a non-ApiException occurred.
                showErrorDialog(getContext().getString(R.string.network_error_generic));
            }
            return Unit.INSTANCE;
        };
    }

    /**
     * True only when the Volley exception code is exactly "-3004"; a null or different code gives
     * false.
     */
    private boolean isPossibleHA(VolleyError error) {
        boolean isPossibleHA = false;
        String errCode = VolleyNetworkExceptionUtil.getExceptionCode(error);
        if (errCode != null && errCode.equals("-3004"))
            isPossibleHA = true;

        return isPossibleHA;
    }

    /**
     * Creates a listener for the volley type response and provides a corresponding error message if the response is a failure
     *
     * @return Responses if user triggered schedule change resolution or other failures
     */
    private Response.ErrorListener getResErrorListener() {
        // Handles codes in order. For "-3006", empty or missing sub-exceptions show the major
        // schedule-change dialog, and a "-3013" sub-exception shows the minor one; any other
        // "-3006" case continues below. The "HA" retry then gets a chance before the generic error
        // dialog.
        return error -> {
            boolean isPossibleHA = isPossibleHA(error);
            String exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(error);
            if ("-3006".equals(exceptionCode)) {
                mProgressDialog.dismiss();
                List<ServiceError> subExceptions = VolleyNetworkExceptionUtil.getSubExceptions(error);
                if (subExceptions == null || subExceptions.isEmpty()) {
                    GuiUtils.showMajorSCErrorDialog(getContext(), confCodeOrETicket, AlaskaUtil.getTierStatus(getContext()));
                    return;
                } else if (VolleyNetworkExceptionUtil.hasExceptionCode(subExceptions, "-3013")) {
                    showSCErrorDialog(getContext().getString(R.string.reservation_schedule_changed_minor));
                    return;
                }
            }
            // On retry, progress stays open and the "HA" listeners take over. For example, "-3004"
            // with the flag on starts the retry; the same code with the flag off shows the error
            // message. This check reads the flag from tripsSyncer, while fetchReservation reads it
            // from featureManager.
            if (tripsSyncer.isUnifiedTripListEnabled() && isPossibleHA) {
                tripsSyncer.syncHATripsData(confCodeOrETicket, lastName, "HA", getNewReservationSuccessListener(), getNewReservationErrorListener());
                return;
            }
            // Progress is dismissed again even when the "-3006" branch already did so and then
            // fell through.
            mProgressDialog.dismiss();
            showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, getContext()));
        };
    }

    /**
     * Creates a listener for the volley type response for the case when the user adds a reservation using last name
     * and confirmation code or eticket
     *
     * @return Success if server calls from add reservation were successful
     */
    private Response.Listener<Reservation> getResListener(String lastName) {
        // Success callback for the Volley request. Unlike the "HA" callback, it writes nothing to
        // the reservation cache. The lastName parameter hides the field of the same name.
        return reservation -> {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (AlaskaUtil.isUserSignedIn()) {
                TrackedTripSyncHelper helper = new TrackedTripSyncHelper(getContext(), VolleyServiceManager.getInstance(getContext()));
                helper.add(reservation.getPassengers().get(0).getLastName(), reservation.getConfirmationCode());
            }

            // Notify listeners that a reservation was added
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED, reservation));
            BusProvider.getInstance().post(new Event(EventType.RESERVATION_ADDED_MANUALLY, reservation));


            AppRatingManager.getInstance().addCardActivityCount(getContext());

            if (this.isShowing()) {
                this.dismiss();
            }
            SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            // Saves the last name passed in when the listener was created, which is the value
            // captured in fetchReservation.
            settings.putString("last_chosen_passenger", lastName);
            settings.apply();

            goToTripsScreen();
        };
    }
}
