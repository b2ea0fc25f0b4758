/*
 * A dialog for viewing and editing a passenger's Known Traveler Number and redress number, with
 * both fields prefilled from the values passed to newInstance. onCreate binds the views, wires
 * both buttons, applies the theme and logs a page view. Pressing update first checks both field
 * lengths, then shows a progress dialog and sends both values as JSON, together with the
 * confirmation code and passenger name number, through VolleyServiceManager. On success the dialog
 * notifies the callback set with setPaxUpdatedCallback and closes; on failure it shows an error
 * and stays open. The success path calls that callback without a null check, so
 * setPaxUpdatedCallback has to be called before update is pressed.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ixleto.android.R;
import com.ixleto.android.fragments.interfaces.PaxDetailsUpdatedInterface;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.FormThemeHelper;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.CardUtils;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.ViewUtilsKt;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.Objects;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AddKtnRedressFragment extends AppCompatDialog {
    /**
     * Resolved through Koin, shared by every instance of the dialog, and only created when
     * getValue() is first called.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    /**
     * Minimum KTN length in characters, also passed into the error text. An empty field is
     * accepted, so only lengths 1 to 7 fail.
     */
    private static final int MIN_KTN = 8;
    private final String ktnNumber;
    private final String redressNumber;
    /**
     * The confirmation code and passenger name number are not shown in the dialog; they only
     * identify the booking and passenger in the update call.
     */
    private final String confirmCode;
    private final String paxNameNumber;
    private View rootView;
    private TextInputEditText ktnNumberEditText;
    private TextInputLayout ktnNumberTextInputLayout;
    private TextInputEditText redressNumberEditText;
    private TextInputLayout redressNumberTextInputLayout;
    private TextView ktnDescriptionTextView;
    private TextView redressDescriptionTextView;
    private Button cancelButton;
    private Button updateButton;
    private PaxDetailsUpdatedInterface paxDetailsUpdatedInterface;
    private AlertDialog progressDialog;

    public static AddKtnRedressFragment newInstance(Context context, String confirmationCode, String paxNameNumber, String ktnNumber, String redressNumber) {
        return new AddKtnRedressFragment(context, confirmationCode, paxNameNumber, ktnNumber, redressNumber);
    }

    /**
     * Private, so instances are built only through newInstance.
     */
    private AddKtnRedressFragment(Context context, String confirmationCode, String paxNameNumber, String ktnNumber, String redressNumber) {
        super(context, R.style.AppThemeDialogFragment);
        this.confirmCode = confirmationCode;
        this.paxNameNumber = paxNameNumber;
        this.ktnNumber = ktnNumber;
        this.redressNumber = redressNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_ktn_redress);

        // The dialog's content container, kept so applyCurrentTheme can paint the background
        // behind the whole layout.
        rootView = findViewById(android.R.id.content);
        ktnNumberEditText = findViewById(R.id.fragment_addktnredress_ktn);
        ktnNumberTextInputLayout = findViewById(R.id.fragment_addktnredress_ktn_til);
        redressNumberEditText = findViewById(R.id.fragment_addktnredress_redress);
        redressNumberTextInputLayout = findViewById(R.id.fragment_addktnredress_redress_til);
        ktnDescriptionTextView = findViewById(R.id.fragment_addktnredress_ktn_description);
        redressDescriptionTextView = findViewById(R.id.fragment_addktnredress_redress_description);
        cancelButton = findViewById(R.id.fragment_addktnredress_cancel);
        updateButton = findViewById(R.id.fragment_addktnredress_update);
        // Prefill with the current values so the user edits rather than retypes them; null leaves
        // the field empty.
        ktnNumberEditText.setText(ktnNumber);
        redressNumberEditText.setText(redressNumber);

        // Each button is null-checked, so a layout without one still opens and simply lacks that
        // action.
        if (cancelButton != null) {
            cancelButton.setOnClickListener((View v) -> {
                hideKeyboard();
                dismiss();
            });
        }

        if (updateButton != null) {
            updateButton.setOnClickListener((View v) -> {
                // When validation fails, nothing is sent and the inline errors set by the check
                // stay visible.
                if (checkValidKTNAndRedressLength()) {
                    // Kept in a field so the success and failure listeners can close it when the
                    // response arrives.
                    progressDialog = AlaskaProgressDialog.Companion.createProgressDialog(getContext(), getContext().getString(R.string.loading));
                    progressDialog.show();
                    JsonObject updateKnownTravelerRequest = new JsonObject();
                    updateKnownTravelerRequest.addProperty("KnownTravelerNumber", ViewUtilsKt.getString(ktnNumberEditText));
                    updateKnownTravelerRequest.addProperty("RedressNumber", ViewUtilsKt.getString(redressNumberEditText));
                    // New listener instances are created on each press; the request body holds
                    // only the two field values, and the booking identifiers are passed as
                    // separate arguments.
                    VolleyServiceManager
                            .getInstance(getContext())
                            .updateKnownTraveler(updateKnownTravelerRequest, confirmCode, paxNameNumber, UpdateKtnSuccessListener(), UpdateKtnFailureListener());
                }
            });
        }

        applyCurrentTheme();
        AnalyticsManager.getInstance().trackPage("TSA Numbers", "Flight Cards");
    }

    /**
     * Checks both fields on every call, even after the first fails, so both errors can appear at
     * once, and a valid field has its old error cleared. KTN "1234567" (7) fails, while "12345678"
     * and "" pass. Redress "123456" (6) fails, while "1234567" and "" pass. requireNonNull throws
     * if getText() returns null.
     */
    private boolean checkValidKTNAndRedressLength() {
        boolean isValid = true;
        if (ktnNumberEditText != null && !Objects.requireNonNull(ktnNumberEditText.getText()).toString().isEmpty() && Objects.requireNonNull(ktnNumberEditText.getText()).length() < MIN_KTN) {
            CardUtils.INSTANCE.updateErrorState(ktnNumberTextInputLayout, getContext().getString(R.string.error_ktn_min_length, MIN_KTN), false);
            isValid = false;
        } else {
            CardUtils.INSTANCE.updateErrorState(ktnNumberTextInputLayout, "", true);
        }

        if (redressNumberEditText != null && !Objects.requireNonNull(redressNumberEditText.getText()).toString().isEmpty() && Objects.requireNonNull(redressNumberEditText.getText()).length() < 7) {
            CardUtils.INSTANCE.updateErrorState(redressNumberTextInputLayout, getContext().getString(R.string.error_redress_min_length), false);
            isValid = false;
        } else {
            CardUtils.INSTANCE.updateErrorState(redressNumberTextInputLayout, "", true);
        }
        return isValid;
    }

    public void setPaxUpdatedCallback(PaxDetailsUpdatedInterface callback) {
        paxDetailsUpdatedInterface = callback;
    }

    private void hideKeyboard() {
        ViewUtilsKt.hideSoftKeyboard(ktnNumberEditText);
    }

    /**
     * Returns without changes when the service, its colors or its button colors are missing, so
     * views keep their layout styling.
     */
    private void applyCurrentTheme() {
        if (themeService.getValue() != null) {
            BasicTokens.ColorTokens tokens = themeService.getValue().getColors();
            UITokens.Buttons buttons = themeService.getValue().getUiButtonColors();
            if (tokens == null || buttons == null) {
                return;
            }

            FormThemeHelper formThemeHelper = new FormThemeHelper(getContext(), tokens, buttons);

            if (rootView != null) {
                rootView.setBackgroundColor(ColorAccessor.getSurfaceStandard(tokens));
            }

            formThemeHelper.applyTextInputLayoutTheme(ktnNumberTextInputLayout);
            formThemeHelper.applyEditTextTheme(ktnNumberEditText);
            formThemeHelper.applyTextInputLayoutTheme(redressNumberTextInputLayout);
            formThemeHelper.applyEditTextTheme(redressNumberEditText);
            // When this is null, the description texts get the theme color but keep their layout
            // typeface.
            Typeface bodySm = ViewExtensionsKt.getTypefaceForStyle(getContext(), TypographyStyle.bodySm);
            if (ktnDescriptionTextView != null) {
                ktnDescriptionTextView.setTextColor(ColorAccessor.getTextStandard(tokens));
                if (bodySm != null)
                    ktnDescriptionTextView.setTypeface(bodySm);
            }
            if (redressDescriptionTextView != null) {
                redressDescriptionTextView.setTextColor(ColorAccessor.getTextStandard(tokens));
                if (bodySm != null)
                    redressDescriptionTextView.setTypeface(bodySm);
            }

            formThemeHelper.applyButtonTheme(cancelButton);
            formThemeHelper.applyButtonTheme(updateButton);
        }
    }

    /**
     * Order: record the event, notify the callback so the caller can refresh, close the progress
     * dialog, then close this dialog.
     */
    private Response.Listener<String> UpdateKtnSuccessListener() {
        return (String response) -> {
            AnalyticsManager.getInstance().trackEventNewFormat("event120");
            paxDetailsUpdatedInterface.paxDetailsUpdated();
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            dismiss();
        };
    }

    /**
     * Leaves this dialog open with the user's input, so they can correct it and press update
     * again; the message is derived from the Volley error.
     */
    private Response.ErrorListener UpdateKtnFailureListener() {
        return (VolleyError error) -> {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            String errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(error, getContext());
            GuiUtils.showErrorDialogWithAnalytics(errorMessage, getContext());
        };
    }
}
