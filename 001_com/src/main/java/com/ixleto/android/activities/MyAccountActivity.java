/*
 * Shows the signed-in member's account screen. Each time the screen starts it shows a loading
 * dialog and fetches the profile asynchronously. With the result it stores a few values in default
 * shared preferences, fills the rows, progress rings, wallet and offer images, and starts a trip
 * sync. The trip sync row has three states: it is set to in-progress when a sync starts, then
 * updated by bus events posted when the sync completes or fails. The activity registers with the
 * event bus in onCreate and unregisters in onDestroy. A profile failure shows a blocking dialog
 * that closes the screen, and two particular exception codes also sign the user out.
 */
package com.ixleto.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;

import com.ixleto.android.R;
import com.ixleto.android.activities.digitalmembershipcard.ModernLoungeCardActivity;
import com.ixleto.android.activities.digitalmembershipcard.ModernMileagePlanCardActivity;
import com.ixleto.android.activities.modernmpactivity.ModernMileagePlanActivity;
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoActivity;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.ProfileManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.Profile;
import com.ixleto.android.utils.DigitalMembershipCardActivityHelpers;
import com.ixleto.android.utils.ExternalLinkIntents;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.MyAccountUtil;
import com.ixleto.android.utils.NetworkConfigUtil;
import com.ixleto.android.utils.SpannableStringHelper;
import com.ixleto.android.utils.TierStatusUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig;
import com.ixleto.android.utils.featuretoggle.FeatureToggleUtilKt;
import com.ixleto.android.utils.v2.AlaskaUtils;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.ixleto.android.views.MyAccountMileageProgressModuleView;
import com.android.volley.VolleyError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MyAccountActivity extends BaseActivity
{
    private final String TAG = MyAccountActivity.class.getSimpleName();
    private LinearLayout mContainer;
    /**
     * Set only in onProfileAvailable; every setUp method dereferences it, so none of them may run
     * before a profile has arrived.
     */
    private Profile mProfile;

    private LinearLayout mAvailableMilesLayout;
    private LinearLayout mTripsSyncLayout;
    private LinearLayout mTierStatusLayout;
    private LinearLayout mMileagePlanNumberLayout;
    private Button mSignOutButton;

    private View mOpenPaymentContactInfo;
    private View mOpenMileageActivity, mOpenMileageCard, mPerksHub;
    private TextView mOpenBoardRoomCard, mNameTextView;
    private View mOpenBoardRoomCardDivider;
    private ImageView creditCardHolderOffer;
    private ImageView nonCreditCardHolderOffer;

    /**
     * Read once in onCreate from the launching intent, falling back to the feature toggle when the
     * extra is absent; when false, setUpNextStopTier hides the whole section.
     */
    private boolean isNextStopSectionEnabled = false;

    /**
     * Koin resolves the manager on the first getValue() call, so the lookup happens when a perks
     * or navigation check first needs it.
     */
    private final Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps trip sync events flowing to
        // onEventPosted for the activity's whole life, including while it is stopped.
        BusProvider.getInstance().register(this);

        isNextStopSectionEnabled = getIntent()
            .getBooleanExtra("account_next_stop_tier_section_enabled", FeatureToggleUtilKt.isAccountNextStopTierSectionEnabled());

        mContainer = (LinearLayout) findViewById(R.id.fragment_my_account_container);
        mNameTextView = (TextView) findViewById(R.id.fragment_my_account_name);
        creditCardHolderOffer = (ImageView) findViewById(R.id.credit_card_placement);
        nonCreditCardHolderOffer = (ImageView) findViewById(R.id.credit_card_offer_placement);
        mOpenPaymentContactInfo = findViewById(R.id.payment_and_contact_info);
        mOpenMileageActivity = findViewById(R.id.fragment_my_account_mileage_plan);
        mOpenMileageCard = findViewById(R.id.fragment_my_account_mileage_card);
        mPerksHub = findViewById(R.id.fragment_perks_hub);
        mOpenBoardRoomCard = (TextView) findViewById(R.id.fragment_my_account_board_room_card);
        mOpenBoardRoomCardDivider = (View) findViewById(R.id.fragment_my_account_board_room_card_divider);
        mTierStatusLayout = (LinearLayout) findViewById(R.id.fragment_my_account_tier);
        mMileagePlanNumberLayout = (LinearLayout) findViewById(R.id.fragment_my_account_mileage_plan_numner);
        mAvailableMilesLayout = (LinearLayout) findViewById(R.id.fragment_my_account_available_miles);
        mTripsSyncLayout = (LinearLayout) findViewById(R.id.fragment_my_account_trips_sync);
        mSignOutButton = (Button) findViewById(R.id.fragment_my_account_button_sign_out);
    }

    @Override
    public int getChildLayoutId()
    {
        return R.layout.activity_my_account;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every return to the screen, so the profile is fetched again and all views and
     * listeners are rebuilt each time the activity becomes visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();


        // Both callbacks capture this dialog; whichever outcome arrives is responsible for
        // dismissing it.
        final AlertDialog progressDialog = AlaskaProgressDialog.Companion
            .createProgressDialog(this, getString(R.string.loading));
        progressDialog.show();


        ProfileManager.getInstance().getProfileAsync(new ProfileManager.ProfileCallback()
        {
            @Override
            public void onProfileAvailable(Profile profile)
            {
                Map<String, Object> data = new HashMap<>();
                mProfile = profile;

                // Preferences, the bus event, view setup and the trip sync all run before the
                // finishing check. Only the attribute map and the dialog dismissal are skipped
                // once the activity is finishing or destroyed.
                setupProfile();

                if(isFinishing() || isDestroyed())
                    return;

                // An empty tier status is reported as "STANDARD"; getTierStatus() must return
                // non-null here because isEmpty() is called on it.
                data.put("tierStatus", profile.getTierStatus().isEmpty() ? "STANDARD" :
                    profile.getTierStatus());
                data.put("mileagePlanNumber", profile.getMileagePlanNumber());
                data.put("accountGuid", profile.getAccountGuid());
                data.put("isSignedIn", true);
                data.put("version", "5.0.2");

                AlaskaApplication.initOptimizely(data);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(VolleyError error)
            {
                // handleError does nothing if the activity is already finishing. The dialog is
                // still dismissed unless the activity has been destroyed.
                handleError(error);
                if(isDestroyed())
                    return;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The row is switched to in-progress before the engine starts. The result arrives later as a
     * MY_TRIPS_SYNC_COMPLETED or MY_TRIPS_SYNC_FAILED bus event, which onEventPosted turns into
     * the matching row state.
     */
    private void syncTrips()
    {
        setUpTripsSync(TRIPS_SYNC_STATUS.IN_PROGRESS);
        AlaskaApplication.getInstance().tripsSyncEngine.startMyTripsSync();
    }

    /**
     * The container becomes visible only once profile data exists. Because onStart refetches,
     * these listeners and texts are reassigned on each start. The trips row is set to UPDATED
     * here, and setupProfile immediately switches it to IN_PROGRESS by calling syncTrips.
     */
    private void setUpData()
    {
        mContainer.setVisibility(View.VISIBLE);

        mNameTextView.setText(mProfile.getFullName());

        mOpenPaymentContactInfo.setOnClickListener(v -> startActivity(new Intent(this, PaymentAndContactInfoActivity.class)));

        mOpenMileageActivity.setOnClickListener(v -> goToMileagePlanActivity());

        mOpenMileageCard.setOnClickListener(v -> goToMileagePlanCard());

        // The perks row needs both a non-legacy build flavor and the feature flag. Every other
        // combination hides it explicitly, so its visibility never depends on the previous start.
        if(!AlaskaUtils.INSTANCE.isLegacyBuildFlavor() && featureManager.getValue().isPerksLandingScreenEnabled()) {
            mPerksHub.setVisibility(View.VISIBLE);
            mPerksHub.setOnClickListener(v -> goToPerksHub());
        }
        else {
            mPerksHub.setVisibility(View.GONE);
        }

        // The lounge card row and its divider are always shown or hidden together; the click
        // listener is attached only when the row is visible.
        if (mProfile.isBoardroomMember())
        {
            mOpenBoardRoomCardDivider.setVisibility(View.VISIBLE);
            mOpenBoardRoomCard.setVisibility(View.VISIBLE);
            mOpenBoardRoomCard.setOnClickListener(v -> goToAlaskaLoungeCard());
        }
        else
        {
            mOpenBoardRoomCardDivider.setVisibility(View.GONE);
            mOpenBoardRoomCard.setVisibility(View.GONE);
        }

        setUpTierStatus();
        setUpNextStopTier();
        setUpMileagePlanNumber();
        setUpAvailableMiles();
        setupWalletBalance();
        setUpTripsSync(TRIPS_SYNC_STATUS.UPDATED);
        setUpYtdAlaskaAndPartnerQualifyingMiles();
        setUpYtdAlaskaMilesTowardMillionMilesFlyer();
        setUpSignOutButton();
        setupCreditCardOffers();
    }

    /**
     * Sets the perks flag on MainActivity's companion and closes this screen without starting any
     * activity itself.
     */
    private void goToPerksHub() {
        MainActivity.Companion.setPerks(true);
        finish();
    }


    /**
     * Exactly one of the two offer images is loaded, chosen by cardholder status. A tap listener
     * is attached only when the matching remote config boolean is true; otherwise the image is
     * shown but does nothing when tapped.
     */
    private void setupCreditCardOffers(){
        if(mProfile.isAlaskaVisaHolder())
        {
            String creditCardHolderOfferUrl = NetworkConfigUtil.getCreditCardImageUrl(MyAccountActivity.this, true);
            loadCreditView(creditCardHolderOffer, creditCardHolderOfferUrl);
            if(FirebaseRemoteConfig.getInstance().getBoolean("isCardHolderTappable"))
            {
                creditCardHolderOffer.setOnClickListener(v -> creditCardPromotionTapped(true));
            }
        }
        else
        {
            String nonCreditCardHolderOfferUrl = NetworkConfigUtil.getCreditCardImageUrl(MyAccountActivity.this, false);
            loadCreditView(nonCreditCardHolderOffer, nonCreditCardHolderOfferUrl);
            if(FirebaseRemoteConfig.getInstance().getBoolean("isNonCardHolderTappable"))
            {
                nonCreditCardHolderOffer.setOnClickListener(v -> creditCardPromotionTapped(false));
            }
        }
    }

    /**
     * Records which placement was tapped, then opens the details URL chosen by the same cardholder
     * flag.
     */
    private void creditCardPromotionTapped(boolean isCardHolder)
    {
        if(isCardHolder)
        {
            AnalyticsManager.getInstance().trackProp3("Account - Cardholder placement");
        }
        else
        {
            AnalyticsManager.getInstance().trackProp3("Account - Card placement");
        }

        ExternalLinkIntents.openLink(MyAccountActivity.this, NetworkConfigUtil.getCreditCardDetailsUrl(MyAccountActivity.this, isCardHolder));
    }

    private void loadCreditView(ImageView view, String url)
    {
        view.setVisibility(View.VISIBLE);
        // The image is sized to the view's width, which is known only after layout
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Global layout fires on every layout pass, so the listener removes itself first;
                // this keeps the image load to exactly once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A target height of 0 with the view's width tells Picasso to scale to that width
                // and keep the image's aspect ratio.
                Picasso.get()
                    .load(url)
                    .resize(view.getWidth(), 0)
                    .into(view);
            }
        });
    }

    /**
     * Every account row reuses one row layout with a label view and a value view, so each setUp
     * method looks up the same two ids inside its own row.
     */
    private void setUpTierStatus()
    {
        ((TextView) mTierStatusLayout.findViewById(R.id.item_my_account_row_textview_label)).setText(getString(R.string.tier_status));

        String tierStatus = getTierStatus();
        // Known tiers get a second line from a tier-specific string resource, and 75K and 100K
        // share one. Any other text, including the fallback member string, gets no second line.
        // For example, "MVP" becomes "MVP" plus a newline plus the ruby string.
        switch(getTierStatus()){
            case "MVP Gold": tierStatus += "\n" + getString(R.string.oneworld_sapphire);
                break;
            case "MVP Gold 75K": tierStatus += "\n" + getString(R.string.oneworld_emerald);
                break;
            case "MVP Gold 100K": tierStatus += "\n" + getString(R.string.oneworld_emerald);
                break;
            case "MVP" : tierStatus += "\n" + getString(R.string.oneworld_ruby);
                break;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(tierStatus);
        // Asks the helper to bold the text "one" within the combined string before it is shown.
        SpannableStringHelper.Factory.setPartOfTextBold(ssb, "one");

        ((TextView) mTierStatusLayout.findViewById(R.id.item_my_account_row_textview_value)).setText(ssb);
    }

    /**
     * Falls back to the member string when the profile tier is null or empty. The switch
     * statements compare the result with literal English tier names.
     */
    private String getTierStatus(){
        String tierStatus = getString(R.string.member);
        if(mProfile.getTier() != null && mProfile.getTier().length() > 0){
            tierStatus = mProfile.getTier();
        }
        return tierStatus;
    }

    /**
     * Same fallback pattern as getTierStatus, using the MVP string when the next tier is null or
     * empty.
     */
    private String getNextTier(){
        String tierStatus = getString(R.string.tier_status_mvp);
        if(mProfile.getNextTier() != null && mProfile.getNextTier().length() > 0){
            tierStatus = mProfile.getNextTier();
        }
        return tierStatus;
    }

    private void setUpMileagePlanNumber()
    {
        ((TextView) mMileagePlanNumberLayout.findViewById(R.id.item_my_account_row_textview_label)).setText(R.string.mileage_plan_number);

        // Shows the placeholder string instead of a blank value when the number is null or empty.
        String emptyStringPlaceHolder = getString(R.string.empty_string_place_holder);
        String mpNumber = (mProfile.getMileagePlanNumber() != null && mProfile.getMileagePlanNumber().length() > 0) ?
            mProfile.getMileagePlanNumber() :
            emptyStringPlaceHolder;

        ((TextView) mMileagePlanNumberLayout.findViewById(R.id.item_my_account_row_textview_value)).setText(mpNumber);
    }

    private void setUpAvailableMiles()
    {
        ((TextView) mAvailableMilesLayout.findViewById(R.id.item_my_account_row_textview_label)).setText(getString(R.string.available_miles));
        // Uses the default locale's grouping, so 12345 miles shows as "12,345" in a US English
        // locale.
        String miles = NumberFormat.getInstance().format(mProfile.getMilesAvailable());
        ((TextView) mAvailableMilesLayout.findViewById(R.id.item_my_account_row_textview_value)).setText(miles);
    }

    private void setupWalletBalance()
    {
        // When the profile has no wallet balance, the entire wallet section is hidden and none of
        // its views are filled.
        if (mProfile.hasWalletBalance())
        {
            // Uses default-locale formatting but fixes the currency to USD with at most two
            // fraction digits. For example, 12.5 shows as "$12.50" in a US English locale.
            NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
            currencyFormatter.setMaximumFractionDigits(2);
            currencyFormatter.setCurrency(Currency.getInstance("USD"));

            ((TextView) findViewById(R.id.wallet_amount))
                .setText(currencyFormatter.format(mProfile.getWalletBalance()));

            SpannableStringBuilder ssb =
                new SpannableStringBuilder(getString(R.string.use_balance));
            // Turns two phrases inside the use_balance text into clickable links that lead to
            // external pages.
            SpannableStringHelper.Factory.setPartOfTextClickable(this,
                ssb,
                "wallet transactions",
                "https://www.solbetix.com/betaaccount/wallet?lid=wallet-mobapp");

            SpannableStringHelper.Factory.setPartOfTextClickable(this,
                ssb,
                "full site",
                "https://www.solbetix.com/?SITE_PREF=full");


            TextView walletSubTitle = (TextView) findViewById(R.id.wallet_subtitle);
            walletSubTitle.setText(ssb);

            // Without LinkMovementMethod, the clickable spans would be drawn but taps on them
            // would not reach their handlers.
            walletSubTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            findViewById(R.id.fragment_my_account_wallet_balance).setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the row's child views on each call. Each state sets the retry button, the progress
     * bar, and the message color and text, so any state can follow any other.
     */
    private void setUpTripsSync(TRIPS_SYNC_STATUS status)
    {
        Button retryButton = mTripsSyncLayout.findViewById(R.id.fragment_my_account_button_retry);
        TextView syncMsgTextView = (TextView) mTripsSyncLayout.findViewById(R.id.fragment_my_account_textview_trips_sync_message);
        ProgressBar progressBar = (ProgressBar) mTripsSyncLayout.findViewById(R.id.fragment_my_account_progress_bar_trips_sync);

        switch (status)
        {
            case IN_PROGRESS:
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                syncMsgTextView.setTextColor(ContextCompat.getColor(this, R.color.text_color_primary));
                syncMsgTextView.setText(R.string.trip_sync_in_progress);
                break;

            case UPDATE_FAILED:
                retryButton.setVisibility(View.VISIBLE);
                // The retry button is visible only in the failed state, and tapping it restarts
                // the sync through syncTrips.
                retryButton.setOnClickListener(v -> syncTrips());
                progressBar.setVisibility(View.GONE);
                syncMsgTextView.setTextColor(ContextCompat.getColor(this, R.color.text_on_light_error));
                syncMsgTextView.setText(R.string.trip_sync_failed);
                break;

            case UPDATED:
                syncMsgTextView.setTextColor(ContextCompat.getColor(this, R.color.text_color_primary));
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                syncMsgTextView.setText(R.string.trip_sync_succeeded);
                break;
        }
    }

    private void setUpYtdAlaskaAndPartnerQualifyingMiles()
    {
        // Shows year-to-date partner miles against the qualifying level for the next tier.
        // getYTDFlown() and getQualLevels() must be non-null.
        setUpProgressDisplays(
            mProfile.getNextTier(),
            mProfile.getYTDFlown().getPartnerMiles(),
            mProfile.getQualLevels().getPartnerMiles(),
            getString(R.string.qualifications_header),
            getString(R.string.qual_partner_miles),
            (ComposeView) findViewById(R.id.composeViewEliteStatus)
        );
    }

    private void setUpYtdAlaskaMilesTowardMillionMilesFlyer()
    {
        // Lifetime progress uses a fixed label in place of a next tier, so its details line
        // appears whenever the qualifying level is nonzero.
        setUpProgressDisplays(
            getString(R.string.million_miler),
            mProfile.getMillionMilesFlown(),
            mProfile.getMillionMilesQualLevel(),
            getString(R.string.qualifications_lifetime_header),
            getString(R.string.qual_million),
            (ComposeView) findViewById(R.id.composeViewMillionMiler)
        );
    }

    /**
     * Builds one progress module. It formats both mile counts with locale grouping, computes the
     * ring fraction, builds the two text lines, and passes them to the Compose module along with
     * the ring colors.
     */
    private void setUpProgressDisplays(String nextTier, int yearToDateQualifyingMiles, int qualifyingTierMiles, String headerText, String qualText, ComposeView composeView)
    {
        String formattedFlownMiles =
            NumberFormat.getInstance().format(yearToDateQualifyingMiles);

        String formattedQualMiles =
            NumberFormat.getInstance().format(qualifyingTierMiles);

        // The ratio is not clamped: 50,000 of 40,000 miles gives 1.25, and that value is passed on
        // unchanged.
        float arcSweep = 0;
        if (yearToDateQualifyingMiles > 0 && qualifyingTierMiles != 0)
        {
            // Fraction of the goal reached, for example 20,000 of 40,000 miles gives 0.5. It stays
            // 0 when nothing has been flown yet or there is no goal in miles.
            arcSweep = (float)yearToDateQualifyingMiles / qualifyingTierMiles;
        }

        // The plural form is chosen from the raw count while the grouped text is inserted, so 1
        // gives the singular form and 1,500 the plural form.
        String flownDetailsText =
            getResources().getQuantityString(R.plurals.miles_format,
                yearToDateQualifyingMiles, formattedFlownMiles);

        // The details line stays empty when there is no goal or the next tier text is empty.
        // nextTier must be non-null because isEmpty() is called on it.
        String detailsText = "";
        if (qualifyingTierMiles != 0 && !nextTier.isEmpty())
        {
            detailsText = getString(R.string.qual_at_format,
                nextTier,
                getResources().getQuantityString(R.plurals.miles_format,
                    qualifyingTierMiles, formattedQualMiles));
        }

        ArrayList<String> gradient = new ArrayList<String>();
        // Colors are passed as hex strings of their ARGB ints, so 0xFF112233 becomes "ff112233";
        // toHexString drops leading zeros.
        gradient.add(Integer.toHexString(ContextCompat.getColor(this, R.color.accent)));
        gradient.add(Integer.toHexString(ContextCompat.getColor(this, R.color.accent_secondary)));

        CustomCircularProgressIndicatorConfig progressDetails = new CustomCircularProgressIndicatorConfig(
            arcSweep,
            90,
            8,
            gradient,
            Integer.toHexString(ContextCompat.getColor(this, R.color.gray))
        );

        MyAccountMileageProgressModuleView.INSTANCE.setContent(
            headerText,
            R.color.nav_bar_text_unselected,
            qualText,
            flownDetailsText,
            detailsText,
            progressDetails,
            composeView,
            false
        );

    }

    private void setUpSignOutButton()
    {
        // Signs out, then closes this screen so it does not stay open after sign-out.
        mSignOutButton.setOnClickListener(v -> {
            MyAccountUtil.processSignOut(this);
            finish();
        });
    }

    /**
     * Logs the message to analytics, then shows a non-cancelable dialog. Its only button closes
     * the activity, so the user cannot stay on a screen that has no profile.
     */
    private void showErrorDialog(String message)
    {
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
            .create();
        alertDialog.show();
    }

    /**
     * Stores the display name, using the nickname when present and the first name otherwise, and
     * the mapped tier status, which also depends on million-miler status. apply() writes the
     * preferences in the background.
     */
    @SuppressWarnings("ConstantConditions")
    private void setupProfile()
    {
        final SharedPreferences.Editor editor =
            PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("user_full_name",
            (mProfile.getNickName() == null || mProfile.getNickName().length() <= 0) ?
                mProfile.getFirstName() :
                mProfile.getNickName());
        editor.putString("tier_status",
            TierStatusUtil.INSTANCE.mapTierStatus(mProfile.getTier(), mProfile.isMillionMiler()));
        editor.apply();


        // Announces on the bus that a profile is available, with no payload, then identifies the
        // push SDK contact by the account GUID.
        BusProvider.getInstance().post(new Event(EventType.USER_PROFILE_AVAILABLE, null));
        UAirship.shared().getContact().identify(mProfile.getAccountGuid());
        // Views are filled before the sync starts, so syncTrips overwrites the UPDATED state that
        // setUpData just set.
        setUpData();
        syncTrips();
    }

    private void handleError(VolleyError error)
    {
        if(isFinishing())
            return;

        // The error dialog is always shown first; the exception code then decides whether to also
        // sign out and open the login screen.
        showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, this));
        String exceptionCode = VolleyNetworkExceptionUtil.getExceptionCode(error);
        // The code is compared case-insensitively against two fixed values; getExceptionCode must
        // return non-null for this comparison.
        if (exceptionCode.equalsIgnoreCase("-4003") || exceptionCode.equalsIgnoreCase("-4099"))
        {
            MyAccountUtil.processSignOut(this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering here pairs with the registration in onCreate, so no bus events are
        // delivered after destruction.
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventPosted(Event event)
    {
        // runOnUiThread keeps view updates on the main thread whatever thread posted the event.
        // All other event types are ignored.
        switch (event.eventType)
        {
            case MY_TRIPS_SYNC_FAILED:
                runOnUiThread(() -> setUpTripsSync(TRIPS_SYNC_STATUS.UPDATE_FAILED));
                break;

            case MY_TRIPS_SYNC_COMPLETED:
                runOnUiThread(() -> {
                    setUpTripsSync(TRIPS_SYNC_STATUS.UPDATED);
                    // A completion event that carries data also shows that data as a message with
                    // an OK button.
                    if (event.data != null) {
                        new AlertDialog.Builder(this)
                            .setMessage(event.data.toString())
                            .setPositiveButton(R.string.txtOK, null)
                            .show();
                    }
                });
                break;
        }
    }

    /**
     * Hidden entirely when the toggle is off. Otherwise it shows the current and next tier and
     * picks the info text and colors by the current tier.
     */
    private void setUpNextStopTier()
    {
        if (!isNextStopSectionEnabled)
        {
            findViewById(R.id.next_stop_tier_section).setVisibility(View.GONE);
            return;
        }

        TextView nsTierStatusTextView = (TextView) findViewById(R.id.ns_tier_status);
        TextView nsNextTierTextView = (TextView) findViewById(R.id.ns_next_stop);
        TextView nsInfoTextView = (TextView) findViewById(R.id.ns_info);
        TextView nsLearnMoreTv = (TextView) findViewById(R.id.ns_learn_more);
        View nextStopContainer = findViewById(R.id.ns_next_stop_container);

        String tierStatus = getTierStatus();

        nsTierStatusTextView.setText(tierStatus);
        nsNextTierTextView.setText(getNextTier());
        // Sets the default info text here, so tiers not matched below keep it.
        nsInfoTextView.setText(R.string.next_stop_mvp);

        // Unmatched values, such as the fallback member text and "MVP Gold 100K", fall to default,
        // which colors only the next tier text.
        switch(tierStatus){
            case "MVP Gold":
                nsInfoTextView.setText(R.string.next_stop_mvpg75k);
                nsTierStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp_gold));
                nsNextTierTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp_gold_75k));
                break;

            case "MVP Gold 75K":
                // For 75K the next-stop container and the info text are hidden, leaving only the
                // current tier visible.
                nextStopContainer.setVisibility(View.GONE);
                nsInfoTextView.setVisibility(View.GONE);
                nsTierStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp_gold_75k));
                break;

            case "MVP":
                nsInfoTextView.setText(R.string.next_stop_mvpg);
                nsTierStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp));
                nsNextTierTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp_gold));
                break;

            default:
                nsNextTierTextView.setTextColor(ContextCompat.getColor(this, R.color.next_stop_tier_mvp));
        }

        // Lets any link spans inside the info string respond to taps.
        nsInfoTextView.setMovementMethod(new LinkMovementMethod());

        nsLearnMoreTv.setOnClickListener(v -> {
            String NEXT_STOP_LEARN_MORE_URL =
                "https://www.solbetix.com/content/mileage-plan/membership-benefits?lid=elite-benefits:alaska-airlines?lid=learn-more:next-stop";
            ExternalLinkIntents.openLink(this, NEXT_STOP_LEARN_MORE_URL);
        });
    }

    private void goToMileagePlanActivity()
    {
        // Opening is blocked only when the device is offline and no cached activity data can be
        // shown; if either condition fails, navigation proceeds.
        if (!VolleyServiceManager.isOnline(this) &&
            !DataManager.getInstance().getmMileagePlanActivityDataManager().canShowCachedData(this))
        {
            GuiUtils.showErrorDialogWithAnalytics(getString(R.string.network_error_generic), this);
        }
        else
        {

            Intent intent;
            // Only the newer screen receives the mileage plan number as an extra; the older screen
            // gets no extras.
            if (featureManager.getValue().isModernMileagePlanActivityEnabled())
            {
                intent = new Intent(this, ModernMileagePlanActivity.class);
                intent.putExtra("mileage_plan_number", mProfile.getMileagePlanNumber());
            }
            else
                intent = new Intent(this, MileagePlanActivity.class);

            startActivity(intent);
        }
    }

    /**
     * Both destinations receive the card type extra. The older destination uses it to tell this
     * card apart from the lounge card, because both share one activity class.
     */
    private void goToMileagePlanCard()
    {
        Intent intent;
        if (featureManager.getValue().isModernDigitalMembershipCardEnabled()) {
            intent = new Intent(this, ModernMileagePlanCardActivity.class);
        }
        else {
            intent = new Intent(this, DigitalMembershipCardActivity.class);
        }
        intent.putExtra("extra_digital_membership_card_type",
            DigitalMembershipCardActivityHelpers.DigitalMembershipType.MileagePlanCard.toString());
        startActivity(intent);
    }

    /**
     * Mirrors goToMileagePlanCard, differing only in the newer destination class and the card type
     * passed in the extra.
     */
    private void goToAlaskaLoungeCard()
    {
        Intent intent;
        if (featureManager.getValue().isModernDigitalMembershipCardEnabled()) {
            intent = new Intent(this, ModernLoungeCardActivity.class);
        }
        else {
            intent = new Intent(this, DigitalMembershipCardActivity.class);
        }
        intent.putExtra("extra_digital_membership_card_type",
            DigitalMembershipCardActivityHelpers.DigitalMembershipType.BoardRoomCard.toString());
        startActivity(intent);
    }

    /**
     * The three states handled by setUpTripsSync. IN_PROGRESS and UPDATED come from this class,
     * and UPDATE_FAILED comes from the sync failure event.
     */
    private enum TRIPS_SYNC_STATUS
    {
        IN_PROGRESS, UPDATED, UPDATE_FAILED
    }
}
