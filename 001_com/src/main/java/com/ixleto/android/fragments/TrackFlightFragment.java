/*
 * Lets the user look up a flight's status by flight number and by a day relative to today, then
 * opens a details screen for the result. A click on the continue button checks that a number was
 * typed, turns the spinner position into a yyyy-MM-dd date, shows the progress dialog built in
 * onCreate and sends a FlightStatusRequest through VolleyServiceManager. The success and error
 * listeners close that dialog, then either push a detail fragment onto the container or show an
 * error dialog. Theme tokens from the injected ThemeService colour the form when the view is
 * created, and the spinner's selected row is restyled on each selection.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixleto.android.R;
import com.ixleto.android.adapters.DaySpinnerAdapter;
import com.ixleto.android.core.network.requests.FlightStatusRequest;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.FlightStatus;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.FormThemeHelper;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.ThemeUtilsKt;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.viewmodel.flight.TrackFlightViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.Calendar;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TrackFlightFragment extends Fragment {

    /**
     * Static, so one lazy holder is shared by every instance of this fragment; the service is
     * resolved on the first getValue() call.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    private final Lazy<TrackFlightViewModel> trackFlightViewModel = KoinJavaComponent.inject(TrackFlightViewModel.class);
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    private TextInputEditText mFlightNumberEditText;
    private Spinner mDaySpinner;
    /**
     * Created once in onCreate, before any view exists, and shown for the whole network round
     * trip; each listener dismisses it only if it is still showing.
     */
    private AlertDialog mProgressDialog;
    private LinearLayout mContinueButton;
    private LinearLayout mRootLayout;
    private TextInputLayout mFlightNumberEditTextTil;
    private TextView continueButtonLabel;
    private TextView dayLabel;
    private View dividerLine;


    public TrackFlightFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, while onCreateView can run again when the view
        // is rebuilt, so the dialog is not recreated with the view.
        setupProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_flight, container, false);
        mDaySpinner = view.findViewById(R.id.fragment_track_flight_spinner_days);
        // Position 1 is the entry that getFlightStatus maps to today's date (no offset), so today
        // is the default day.
        mDaySpinner.setSelection(1);
        mFlightNumberEditText = view.findViewById(R.id.fragment_track_flight_edittext_flight_number);
        mFlightNumberEditTextTil = view.findViewById(R.id.fragment_track_flight_til);
        dayLabel = view.findViewById(R.id.day_label);
        dividerLine = view.findViewById(R.id.divider_line);
        mContinueButton = view.findViewById(R.id.fragment_track_flight_button_continue);
        mRootLayout = view.findViewById(R.id.fragment_track_flight_root_layout);
        continueButtonLabel = view.findViewById(R.id.continue_button_label);
        // Both calls below dereference the view fields, so they must run after every findViewById
        // above.
        setUpContinueButton();
        initializeTheme();
        return view;
    }

    private void setUpContinueButton() {
        mContinueButton.setOnClickListener(v -> {
            // The keyboard is hidden on every click, whether or not the input then passes the
            // check.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mFlightNumberEditText.getWindowToken(), 0);
            // Only an empty string is rejected; any other text, including spaces, is sent as
            // typed.
            if (mFlightNumberEditText.getText().toString().length() == 0) {
                mFlightNumberEditTextTil.setError(getString(R.string.validation_empty_flightstatus_search));
            } else {
                // Disabling the error clears any message left by an earlier empty submit.
                mFlightNumberEditTextTil.setErrorEnabled(false);
                getFlightStatus();
            }
        });
    }

    private void getFlightStatus() {
        Calendar calendar = Calendar.getInstance();
        // Maps the spinner position to a day offset from the device's current date: 0 gives -1, 1
        // gives 0, 2 gives +1, and any other position leaves today. Calendar.add rolls over month
        // and year ends, so +1 on the last day of a month gives the first of the next.
        switch (mDaySpinner.getSelectedItemPosition()) {
            case 0:
                calendar.add(Calendar.DATE, -1);
                break;
            case 1:
                break;
            case 2:
                calendar.add(Calendar.DATE, 1);
                break;
        }
        // The same formatted string is sent in the request and passed to analytics.
        String date = AlaskaDateUtil.convertTimeFromMilliSeconds(calendar.getTimeInMillis(), "yyyy-MM-dd");
        // Shown before the request is queued; one of the two listeners below dismisses it.
        mProgressDialog.show();
        // Use the selected day spinner position and flight number
        FlightStatusRequest flightStatusRequest = new FlightStatusRequest("AS",
                mFlightNumberEditText.getText().toString(),
                date,
                "",
                "TRACKING",
                false);
        // The call returns at once; Volley later calls either the response listener or the error
        // listener with the outcome.
        VolleyServiceManager.getInstance(getContext()).getFlightStatus(flightStatusRequest,
                FlightStatusListener(),
                FlightStatusErrorListener());
        // Logged when the search is sent, not when it succeeds, so failed searches are counted
        // too.
        AnalyticsManager.getInstance().trackFlightStatusSearch(date);
    }

    /**
     * Builds the success callback. A null response, a null leg list or an empty leg list is
     * treated as a failure and shows the generic network error message instead of navigating.
     */
    private Response.Listener<FlightStatus> FlightStatusListener() {
        return response -> {
            // If the activity is finishing, then don't handle this network response
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // The dialog is closed before navigating or showing an error dialog so it does not
            // stay on top of either.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (response != null && response.getFlightLegStatuses() != null && response.getFlightLegStatuses().size() != 0) {
                launchFlightDetailsFragment(response);
            } else {
                GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), getContext());
            }
        };
    }

    /**
     * Builds the failure callback: the same lifecycle guard and dialog dismissal as on success,
     * then a message worked out from the Volley error by VolleyNetworkExceptionUtil.
     */
    private Response.ErrorListener FlightStatusErrorListener() {
        return error -> {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            GuiUtils.showErrorDialogWithAnalytics(VolleyNetworkExceptionUtil.getErrorMessage(error, getContext()), getContext());
        };
    }

    /**
     * Two or more legs open FlightLegDetailsFragment; exactly one opens FlightInfoFragment. Both
     * are added over R.id.container rather than replacing it and go on the back stack, so this
     * form stays underneath and Back returns to it.
     */
    private void launchFlightDetailsFragment(FlightStatus response) {
        if (response.getFlightLegStatuses().size() > 1) {
            // If there are multiple flight legs, then show the user multi-leg flight details
            FlightLegDetailsFragment fragment = FlightLegDetailsFragment.newInstance((new Gson()).toJson(response, FlightStatus.class), true);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // Otherwise, show the flight details
            FlightInfoFragment fragment = FlightInfoFragment.newInstance(true, (new Gson()).toJson(response), 0);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Theming runs only when an activity is attached and both colour and button tokens exist;
     * otherwise the layout's own styling stays and setupDaySpinner is skipped, so the themed
     * spinner adapter and its listener are installed only on this path.
     */
    private void initializeTheme() {
        if (getActivity() != null && themeService.getValue() != null) {
            BasicTokens.ColorTokens colorTokens = themeService.getValue().getColors();
            UITokens.Buttons uiButtonTokens = themeService.getValue().getUiButtonColors();
            if (colorTokens != null && uiButtonTokens != null) {
                mRootLayout.setBackgroundColor(ColorAccessor.getSurfaceStandard(colorTokens));
                FormThemeHelper formThemeHelper = new FormThemeHelper(getActivity(), colorTokens, uiButtonTokens);
                formThemeHelper.applyEditTextTheme(mFlightNumberEditText);
                // The hint colour list is built from the muted text token and the brand primary
                // token.
                mFlightNumberEditTextTil.setDefaultHintTextColor(ThemeUtilsKt.getColorStateList(
                        ColorAccessor.getTextMuted(colorTokens),
                        ColorAccessor.getBrandPrimary(colorTokens)
                ));
                mFlightNumberEditTextTil.setErrorTextColor(ColorStateList.valueOf(ColorAccessor.getStatusError(colorTokens)));
                if (mFlightNumberEditTextTil.getEditText() != null) {
                    // A View holds one focus listener, so this replaces any set earlier; focused
                    // text uses the smaller bodyXs style and returns to bodyDefault when focus
                    // leaves.
                    mFlightNumberEditTextTil.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            ViewExtensionsKt.applyCurrentThemeTypography(mFlightNumberEditTextTil.getEditText(), TypographyStyle.bodyXs);
                        } else {
                            ViewExtensionsKt.applyCurrentThemeTypography(mFlightNumberEditTextTil.getEditText(), TypographyStyle.bodyDefault);
                        }
                    });
                }
                mContinueButton.setBackgroundColor(ColorAccessor.getButtonSecondaryText(uiButtonTokens));
                continueButtonLabel.setTextColor(ColorAccessor.getTextInverse(colorTokens));
                ViewExtensionsKt.applyCurrentThemeTypography(continueButtonLabel, TypographyStyle.bodyDefault);
                setupDaySpinner(colorTokens);
                ViewExtensionsKt.applyCurrentThemeTypography(dayLabel, TypographyStyle.bodyDefault);
                dayLabel.setTextColor(ColorAccessor.getTextMuted(colorTokens));
                dividerLine.setBackgroundColor(ColorAccessor.getTextMuted(colorTokens));
            }
        }
    }

    private void setupDaySpinner(BasicTokens.ColorTokens colorTokens) {
        if (getActivity() != null) {
            // The adapter is built from R.array.flight_days, whose order must match the 0/1/2
            // offsets used in getFlightStatus.
            DaySpinnerAdapter daySpinnerAdapter = new DaySpinnerAdapter(getActivity(), getResources().getStringArray(R.array.flight_days), colorTokens);
            mDaySpinner.setAdapter(daySpinnerAdapter);
            // Setting a new adapter resets the spinner's selection, so today is selected again
            // here.
            mDaySpinner.setSelection(1);
            mDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up day_label inside the selected row view, not the fragment's own
                    // dayLabel field; the row is recoloured each time a selection is made.
                    TextView dayLabel = view.findViewById(R.id.day_label);
                    dayLabel.setTextColor(ColorAccessor.getLinkStandard(colorTokens));
                    ViewExtensionsKt.applyCurrentThemeTypography(dayLabel, TypographyStyle.bodyDefault);
                    view.setBackgroundColor(ColorAccessor.getSurfaceStandard(colorTokens));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Uses the themed dialog when an activity, the theme service and its colours are all present;
     * otherwise it falls back to the plain progress dialog with the same loading text.
     */
    private void setupProgressDialog() {
        if (getActivity() != null && themeService.getValue() != null && themeService.getValue().getColors() != null) {
            mProgressDialog = (AlaskaProgressDialog.Companion).createThemedProgressDialog(getActivity(), getActivity().getString(R.string.loading), themeService.getValue().getColors());
        } else {
            mProgressDialog = (AlaskaProgressDialog.Companion).createProgressDialog(getActivity(), getActivity().getString(R.string.loading));
        }
    }

}
