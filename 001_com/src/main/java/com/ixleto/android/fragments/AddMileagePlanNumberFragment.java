/*
 * A dialog for adding or replacing a passenger's loyalty program number on a booking. onCreate
 * reads the partner airline list from the support data's check-in config, preselects its first
 * entry, binds views, wires listeners, applies the theme, and swaps the heading text when
 * rebranding is enabled. Tapping the airline label opens a themed picker that updates savedAirline
 * and the number field's hint. Tapping add replaces the Passenger's LoyaltyInfo before sending the
 * update, keeping the old value in previousLoyaltyInfo so the listeners can restore it. A
 * successful response notifies the callback from setPaxUpdatedCallback and closes the dialog.
 */
package com.ixleto.android.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixleto.android.R;
import com.ixleto.android.fragments.interfaces.PaxDetailsUpdatedInterface;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Airline;
import com.ixleto.android.models.LoyaltyInfo;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.UpdateFFNResponse;
import com.ixleto.android.theme.ColorAccessor;
import com.ixleto.android.theme.FormThemeHelper;
import com.ixleto.android.theme.ThemeService;
import com.ixleto.android.theme.ViewExtensionsKt;
import com.ixleto.android.theme.constants.TypographyStyle;
import com.ixleto.android.theme.models.BasicTokens;
import com.ixleto.android.theme.models.UITokens;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.RequestUtil;
import com.ixleto.android.utils.ViewUtilsKt;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AddMileagePlanNumberFragment extends AppCompatDialog {

    /**
     * Both services are resolved lazily through Koin and shared across instances.
     */
    private static final Lazy<ThemeService> themeService = KoinJavaComponent.inject(ThemeService.class);
    private static final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);
    private final String confirmCode;
    private final Passenger pax;
    private PaxDetailsUpdatedInterface paxDetailsUpdatedInterface;
    /**
     * Partner airlines from the check-in config; the picker is backed by this same list, so a
     * picked position indexes it directly.
     */
    private List<Airline> airlines;
    /**
     * The current selection: drives the label text, the number hint, and the airline stored on the
     * new LoyaltyInfo.
     */
    private Airline savedAirline;
    private View rootView;
    private TextView mpPartnerAirlines;
    private TextView addProgramLabel;
    private TextInputEditText mpNumber;
    private TextInputLayout mpNumberTil;
    private Button addMileageNumberButton;
    private AlertDialog mProgressDialog;
    private Button cancelButton;
    /**
     * Snapshot of the passenger's loyalty info taken just before it is replaced, so a failed
     * update can put it back.
     */
    private LoyaltyInfo previousLoyaltyInfo;

    public static AddMileagePlanNumberFragment newInstance(Context context, String confirmationCode, Passenger pax) {
        return new AddMileagePlanNumberFragment(context, confirmationCode, pax);
    }

    private AddMileagePlanNumberFragment(Context context, String confirmationCode, Passenger pax) {
        super(context, R.style.AppThemeDialogFragment);
        this.pax = pax;
        this.confirmCode = confirmationCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_mileage_plan_number);

        airlines = DataManager.getInstance().getSupportDataManager().getSupport(getContext()).
                getCheckinConfig().getMileagePartners();
        // The config list must contain at least one airline, because its first entry becomes the
        // default selection.
        savedAirline = airlines.get(0);

        rootView = findViewById(android.R.id.content);
        mpPartnerAirlines = findViewById(R.id.mileage_plan_partner);
        mpNumber = findViewById(R.id.mileage_plan_number);
        mpNumberTil = findViewById(R.id.mileage_plan_number_til);
        addMileageNumberButton = findViewById(R.id.add_mileage_number);
        cancelButton = findViewById(R.id.add_mileage_number_cancel);
        addProgramLabel = findViewById(R.id.add_mileage_program_label);

        // Back press or an outside touch closes the dialog without sending anything.
        setCancelable(true);
        initViews();

        applyCurrentTheme();

        // Runs after theming and changes only the label text, so the themed typography stays.
        if (featureManager.getValue().isRebrandingEnabled()) {
            addProgramLabel.setText(R.string.add_loyalty_program);
        }

        AnalyticsManager.getInstance().trackPage("Add mileage program", "Flight Cards");
    }

    public void setPaxUpdatedCallback(PaxDetailsUpdatedInterface callback) {
        paxDetailsUpdatedInterface = callback;
    }

    private void initViews() {
        cancelButton.setOnClickListener((View v) -> {
            hideKeyboard();
            dismiss();
        });

        addMileageNumberButton.setOnClickListener((View v) -> {
            String mpNumberValue = ViewUtilsKt.getString(mpNumber);
            // Only emptiness is checked here; length and format errors come back from the server
            // through the failure listener.
            if (!mpNumberValue.isEmpty()) {
                mpNumberTil.setErrorEnabled(false);
                mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(getContext(), getContext().getString(R.string.loading));
                mProgressDialog.show();
                // The request is built from pax, so the new LoyaltyInfo must be in place before
                // makeUpdateFFNRequest runs. Program name and tier are blanked rather than carried
                // over from the old entry.
                previousLoyaltyInfo = pax.getLoyaltyInfo();
                pax.setLoyaltyInfo(new LoyaltyInfo());
                pax.getLoyaltyInfo().setAirline(savedAirline);
                pax.getLoyaltyInfo().setProgramName("");
                pax.getLoyaltyInfo().setTierStatus("");
                pax.getLoyaltyInfo().setNumber(mpNumberValue);

                VolleyServiceManager
                        .getInstance(getContext())
                        .updateFFN(
                                RequestUtil.makeUpdateFFNRequest(confirmCode, pax),
                                confirmCode,
                                UpdateFFNSuccessListener(),
                                UpdateFFNFailureListener()
                        );
            } else {
                // Required-field message naming the field; rebranding switches which label is
                // used.
                String checkInText = getContext().getString(R.string.validation_required_field, getContext().getString(R.string.choose_mp_number_hint));
                if (featureManager.getValue().isRebrandingEnabled()) {
                    checkInText = getContext().getString(R.string.validation_required_field, getContext().getString(R.string.loyalty_program_number));
                }
                mpNumberTil.setError(checkInText);
            }
        });

        mpPartnerAirlines.setText(savedAirline.getName());
        // Prefills the passenger's existing number; the airline label still shows savedAirline,
        // the first list entry, rather than the passenger's current airline.
        mpNumber.setText(pax.getLoyaltyInfo().getNumber());
        setNumberHint();

        mpPartnerAirlines.setOnClickListener((View view) -> showThemedAirlineDialog());
    }

    /**
     * The label text is captured when the picker opens, and the row whose name matches it
     * case-insensitively gets the checkmark drawable.
     */
    private void showThemedAirlineDialog() {
        final String currentSelectedProgramName = mpPartnerAirlines.getText().toString();

        // May be null; rows then keep the default text color of the list item layout.
        BasicTokens.ColorTokens themeColors = themeService.getValue().getColors();

        ArrayAdapter<Airline> adapter = new ArrayAdapter<Airline>(getContext(), 0, airlines) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;

                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    // Inflated without a parent. The extra 10 px right padding is added only on
                    // first inflation, so recycled rows are not padded again on each bind.
                    v = inflater.inflate(android.R.layout.simple_list_item_1, null);

                    int paddingRight = v.getPaddingRight() + 10;
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), paddingRight, v.getPaddingBottom());
                } else {
                    v = convertView;
                }

                Airline item = getItem(position);
                TextView textView = v.findViewById(android.R.id.text1);

                textView.setText(item.getName());
                ViewExtensionsKt.applyCurrentThemeTypography(textView, TypographyStyle.bodyDefault);

                if (themeColors != null) {
                    textView.setTextColor(ColorAccessor.getTextStandard(themeColors));
                }

                // Show a checkmark for the item that matches the current selection
                if (item.getName().equalsIgnoreCase(currentSelectedProgramName)) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.waitlist_assigned_icon, 0
                    );
                } else {
                    // Recycled rows may carry the checkmark from an earlier position, so it is
                    // cleared explicitly.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // which is a position in the adapter, and the adapter wraps airlines, so it maps to the
        // same entry.
        builder.setAdapter(adapter, (dialog, which) -> {
            savedAirline = airlines.get(which);
            mpPartnerAirlines.setText(savedAirline.getName());
            setNumberHint();
        });

        builder.show();
    }

    /**
     * Closes only when the server reports success and a callback is set. Otherwise it shows a
     * generic error. The old loyalty info is restored only when the server reported failure, so
     * with no callback the new info stays on pax.
     */
    private Response.Listener<UpdateFFNResponse> UpdateFFNSuccessListener() {
        return (UpdateFFNResponse response) -> {
            if (response.isSuccess() && paxDetailsUpdatedInterface != null) {
                AnalyticsManager.getInstance().trackEvent("event13");
                paxDetailsUpdatedInterface.paxDetailsUpdated();
                hideKeyboard();
                dismiss();
            } else {
                if (!response.isSuccess()) pax.setLoyaltyInfo(previousLoyaltyInfo);
                String errorMessage = getContext().getString(R.string.network_error_generic);
                GuiUtils.showErrorDialogWithAnalytics(errorMessage, getContext());
            }
            // Runs after either branch, so the progress dialog is closed whatever the outcome.
            if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        };

    }

    /**
     * Restores the passenger's loyalty info and picks the message by entered length: "12345678" (8
     * characters) gets the invalid-number message, "123456789" (9) gets the does-not-match
     * message. Rebranding switches the wording in both cases.
     */
    private Response.ErrorListener UpdateFFNFailureListener() {
        return (VolleyError error) -> {
            pax.setLoyaltyInfo(previousLoyaltyInfo);
            if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();

            if (mpNumber.length() != 9) {
                String errorMessage = featureManager.getValue().isRebrandingEnabled() ? getContext().getString(R.string.loyalty_invalid_number) : getContext().getString(R.string.mileage_invalid_number);
                GuiUtils.showErrorDialogWithAnalytics(errorMessage, getContext());
            } else {
                String errorMessage = featureManager.getValue().isRebrandingEnabled() ? getContext().getString(R.string.atmos_rewards_error_does_not_match) : getContext().getString(R.string.mileage_error_does_not_match);
                GuiUtils.showErrorDialogWithAnalytics(errorMessage, getContext());
            }
        };
    }

    private void setAtmosRewardsNumberHint() {
        mpNumberTil.setHint(getContext().getString(R.string.choose_atmos_rewards_number_hint));
    }

    private void hideKeyboard() {
        ViewUtilsKt.hideSoftKeyboard(mpNumber);
    }

    /**
     * A code equal to "AS" in any case gets the rewards-number hint; any other code gets the
     * generic loyalty number hint. This runs at setup and after every pick.
     */
    private void setNumberHint() {
        if (!"AS".equalsIgnoreCase(savedAirline.getCode()))
            mpNumberTil.setHint(getContext().getString(R.string.loyalty_program_number));
        else
            setAtmosRewardsNumberHint();
    }

    /**
     * Returns without changes when the service, its colors or its button colors are missing;
     * otherwise each part is themed by its own helper.
     */
    private void applyCurrentTheme() {
        if (themeService.getValue() != null) {
            BasicTokens.ColorTokens tokens = themeService.getValue().getColors();
            UITokens.Buttons buttons = themeService.getValue().getUiButtonColors();
            if (tokens == null || buttons == null) {
                return;
            }

            FormThemeHelper helper = new FormThemeHelper(getContext(), tokens, buttons);

            applyThemeToRootView(tokens);
            applyThemeToLabel(helper);
            applyThemeToPartnerAirlines(helper);
            applyThemeToNumberInput(helper);
            applyThemeToButtons(helper);
        }
    }

    private void applyThemeToRootView(BasicTokens.ColorTokens tokens) {
        if (rootView != null) {
            rootView.setBackgroundColor(ColorAccessor.getSurfaceStandard(tokens));
        }
    }

    private void applyThemeToLabel(FormThemeHelper helper) {
        if (addProgramLabel != null) {

            ViewExtensionsKt.applyCurrentThemeTypography(addProgramLabel, TypographyStyle.headingSm);
            addProgramLabel.setTextColor(ColorAccessor.getTextStandard(helper.getColors()));
        }
    }

    private void applyThemeToPartnerAirlines(FormThemeHelper helper) {
        if (mpPartnerAirlines == null) return;
        BasicTokens.ColorTokens tokens = helper.getColors();

        ViewExtensionsKt.applyCurrentThemeTypography(mpPartnerAirlines, TypographyStyle.bodyDefault);
        mpPartnerAirlines.setTextColor(ColorAccessor.getTextStandard(tokens));

        Drawable[] drawables = mpPartnerAirlines.getCompoundDrawables();

        // getCompoundDrawables returns start, top, end, bottom in order, so index 2 is the
        // trailing arrow. mutate() before tinting stops the tint from reaching other users of the
        // same drawable resource.
        Drawable endDrawable = drawables[2];
        if (endDrawable != null) {
            Drawable wrappedDrawable = DrawableCompat.wrap(endDrawable.mutate());
            DrawableCompat.setTint(wrappedDrawable, ColorAccessor.getTextAccent1(tokens));
            mpPartnerAirlines.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], wrappedDrawable, drawables[3]);
        }

        // Underline background drawable created for the pressed state.
        Drawable underlineDrawable = helper.createUnderlineDrawable(android.R.attr.state_pressed);
        mpPartnerAirlines.setBackground(underlineDrawable);

        // Keeps the underline color's RGB and sets alpha to 0x40 (64 of 255, about 25%):
        // 0xFF0060A0 becomes 0x400060A0.
        int highlightColor = (helper.getActiveUnderlineColor() & 0x00FFFFFF) | 0x40000000;
        mpPartnerAirlines.setHighlightColor(highlightColor);
    }

    private void applyThemeToNumberInput(FormThemeHelper helper) {
        helper.applyTextInputLayoutTheme(mpNumberTil);
        helper.applyEditTextTheme(mpNumber);
    }

    private void applyThemeToButtons(FormThemeHelper helper) {
        helper.applyButtonTheme(cancelButton);
        helper.applyButtonTheme(addMileageNumberButton);
    }
}
