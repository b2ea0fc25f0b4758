/*
 * Shows the pre-order food menu for one flight segment of a stored reservation, with one tab per
 * passenger, and turns the selections into a FoodOrder handed to FoodSummaryActivity. onCreate
 * reads the intent extras and loads the reservation and flight, then initializeUI starts the menu
 * and discount requests. The menu listener drives showFoodMenu, which builds the pager and the
 * continue button. Selections recorded through onFoodItemChecked are counted by the continue
 * button and then turned into an order by onContinueToSummary. For a create request the summary is
 * started for a result, and its success result is filtered into a new Intent before being passed
 * back; for an edit request the summary intent itself becomes this activity's result.
 */
package com.ixleto.android.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixleto.android.R;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.network.requests.DiscountRequest;
import com.ixleto.android.core.network.requests.MenuRequest;
import com.ixleto.android.core.network.response.MenuResponse;
import com.ixleto.android.fragments.FoodMenuFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.models.preorder.AvailabilityStatus;
import com.ixleto.android.models.preorder.Discount;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.PassengerDiscount;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.FoodMenuHelper;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.NetworkResult;
import com.ixleto.android.utils.PreorderUtil;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.viewmodel.foodmenu.FoodMenuViewModel;
import com.ixleto.android.viewmodel.sso.AuthViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.ixleto.android.views.preorderfood.PreorderFoodDiscountBottomSheetDialog;
import com.android.volley.Response;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

@Deprecated(since = "8.1.0")
public class FoodMenuActivity extends BaseActivity {

    /**
     * Stays null until the menu request succeeds; once set, getFoodMenu reuses it instead of
     * requesting the menu again.
     */
    protected MenuResponse mMenuResponse;
    /**
     * Only filled for edit requests; its id and partition key are copied onto the order built in
     * onContinueToSummary.
     */
    protected FoodOrder mFoodOrder; // Existing order for add to order
    /**
     * Null until the discount request returns; when set, getDiscounts shows it again without a new
     * request.
     */
    protected Discount mDiscount;
    protected AvailabilityStatus mAvailabilityStatus = null;
    /**
     * Updated by FoodMenuHelper.onFoodItemChecked; the continue button sums the sizes of all value
     * lists to see whether anything was picked, and makeFlightFoodOrder reads it to build the
     * order.
     */
    protected HashMap<String, List<String>> mReservedFlightFoodItemHashtable = new HashMap<>();
    private String mConfirmationCode;
    private String mCabin;
    private int mSegmentIndex;
    /**
     * Compared against FOOD_CREATE_ORDER_REQUEST and FOOD_EDIT_ORDER_REQUEST; it stays 0 if the
     * extra is absent, in which case the continue path builds the summary intent but neither
     * starts it nor returns it.
     */
    private int mRequestCode = 0;
    private Reservation mReservation;
    private Flight mFlight;
    private AlertDialog mProgressDialog;
    /**
     * One entry per passenger: its size sets the pager page count and the tab count, and it is
     * logged as the passenger count.
     */
    private ArrayList<PassengerDiscount> mPassengerDiscount;

    FoodMenuHelper helper = new FoodMenuHelper();

    /**
     * Koin resolves these lazily, on the first getValue() call.
     */
    private final Lazy<AuthViewModel> authViewModel = KoinJavaComponent.inject(AuthViewModel.class);
    private final Lazy<FoodMenuViewModel> viewModel = KoinJavaComponent.inject(FoodMenuViewModel.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration lets onEventPosted receive bus events; onDestroy undoes it.
        BusProvider.getInstance().register(this);

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        mConfirmationCode = getIntent().getExtras().getString("CONFIRMATION_CODE");
        mCabin = getIntent().getExtras().getString("CABIN");
        mSegmentIndex = getIntent().getExtras().getInt("INDEX");
        mRequestCode = getIntent().getExtras().getInt("extra_request_code");
        // The status arrives as an ordinal; a missing extra gives 0, the first constant, and an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        mAvailabilityStatus = AvailabilityStatus.values()[getIntent().getExtras().getInt("extra_preorder_availability_status")];
        if (mRequestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            mFoodOrder = getIntent().getExtras().getParcelable("extra_flight_food_order");
        }

        // Passenger list for the tabs; it is read later without a null check, so callers must
        // supply it.
        mPassengerDiscount = getIntent().getExtras().getParcelableArrayList("food_passenger_discount");

        // If no reservation is found this calls finish(), so the early return below keeps
        // initializeUI from running without a flight.
        getReservationAndFlightFromDb();
        if (mReservation == null) {
            return;
        }
        initializeUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    private void initializeUI() {
        // The dialog is created once and reused if initializeUI runs again.
        if (mProgressDialog == null) {
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        }
        mProgressDialog.show();

        // Both requests start together; only the menu path dismisses the dialog, while the
        // discount path can at most add a bottom sheet.
        getFoodMenu();
        getDiscounts();
    }

    private void showFoodMenu() {

        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }

        setUpViewPager();

        // When the menu cannot be pre-ordered it is shown read-only: the continue button is hidden
        // and a different title is used.
        if (mMenuResponse.canPreorder()) {
            setUpContinueBtn();
            setToolbarTitle(getString(R.string.title_activity_food_menu_preorderable));
        } else {
            Button continueBtn = findViewById(R.id.activity_food_menu_button_continue);
            continueBtn.setVisibility(View.GONE);

            setToolbarTitle(getString(R.string.title_activity_food_menu_not_preorderable));
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("AvailabilityStatus", mAvailabilityStatus.toString());
        bundle.putInt("NumberOfItemsDisplayed", mMenuResponse.getItems().size());
        bundle.putString("Cabin", mCabin);
        bundle.putInt("NumberOfPassengersInReservation", mPassengerDiscount.size());
        mFirebaseAnalytics.logEvent("food_menu_view", bundle);
        AnalyticsManager.getInstance().trackFoodMenu(mMenuResponse.canPreorder(), mMenuResponse.getItems().size(), mCabin,
                mAvailabilityStatus == AvailabilityStatus.ClosedSoldOut, mAvailabilityStatus == AvailabilityStatus.Closed,
                mFlight.getMarketedBy().getAirline().getCode(), mFlight.getMarketedBy().getFlightNumber(),
                mFlight.getDepartureInfo().getAirport().getCode(), mFlight.getArrivalInfo().getAirport().getCode(),
                AlaskaDateUtil.formatDate(mFlight.getDepartureInfo().getScheduledLocalDateTime(), "EEE, MMM dd, yyyy h:mm a", "EEE"));
    }

    private void setUpViewPager() {
        final ViewPager viewPager = findViewById(R.id.pager);

        FoodMenuPaxAdapter pagerAdapter = new FoodMenuPaxAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Pages within 10 of the current one stay attached, so with 11 or fewer passengers no
        // page's fragment is destroyed, whichever tab is showing.
        viewPager.setOffscreenPageLimit(10); // This will keep fragments in adapter to not destroy everytime

        TabLayout tabLayout = findViewById(R.id.tabs);

        // The tab count uses the same list size as the adapter's getCount, so tabs and pages stay
        // in step.
        GuiUtils.setUpTabs(viewPager, mPassengerDiscount.size()).applyProperty(tabLayout);
    }

    private void setUpContinueBtn() {
        Button continueBtn = findViewById(R.id.activity_food_menu_button_continue);

        continueBtn.setOnClickListener(view -> {

            // Total selections across all passengers; for example, lists of sizes 2 and 1 give 3,
            // while empty lists everywhere give 0 and show the prompt instead.
            int itemCount = 0;
            for (Iterator<Map.Entry<String, List<String>>> it = mReservedFlightFoodItemHashtable.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, List<String>> entry = it.next();
                itemCount += entry.getValue().size();
            }
            if (itemCount == 0) {
                // display popup: no items were selected, select at least one and click continue
                showNoItemsWereSelectedDialog();
            } else {

                // Check the sign-in session before continuing to the summary
                authViewModel.getValue().checkAuth0Session(result -> {
                    // Continues when no user is signed in or the session check succeeded; any
                    // other result leaves the user on the menu.
                    if (!AlaskaUtil.isUserSignedIn() || result instanceof NetworkResult.Success){
                        onContinueToSummary();
                    }
                    return Unit.INSTANCE;
                });

            }

        });

    }

    /**
     * called to open {@link FoodSummaryActivity}
     */
    private void onContinueToSummary() {

        // user stays null for signed-out users or when the profile holds no value, and the order
        // is then built without profile data.
        ProfileUIModel user = null;
        Pair<ProfileUIModel, Boolean> pair = viewModel.getValue().getProfile().getValue();
        if (AlaskaUtil.isUserSignedIn() && pair != null) {
            user = pair.getFirst();
        }

        FoodOrder foodOrder = helper.makeFlightFoodOrder(mFlight, mReservedFlightFoodItemHashtable, mReservation,
                user, mCabin);

        // The existing order's id and partition key are carried over only when the edited order
        // has both, tying the new order to it.
        if (this.mFoodOrder != null && this.mFoodOrder.getId() != null && this.mFoodOrder.getPartitionKey() != null) {
            foodOrder.setId(mFoodOrder.getId());
            foodOrder.setPartitionKey(mFoodOrder.getPartitionKey());
        }

        Intent intent = new Intent(FoodMenuActivity.this, FoodSummaryActivity.class);

        Bundle bundle = PreorderUtil.INSTANCE.getFoodOrderSummaryIntentBundle(mConfirmationCode, mSegmentIndex,
                this.mRequestCode, mAvailabilityStatus, foodOrder,
                mMenuResponse, this.mCabin);

        intent.putExtras(bundle);
        // Create requests wait for FoodSummaryActivity's result in onActivityResult; edit requests
        // return the summary intent to the caller and close this screen.
        if (this.mRequestCode == Constants.IntentData.FOOD_CREATE_ORDER_REQUEST) {
            startActivityForResult(intent, Constants.IntentData.FOOD_CREATE_ORDER_REQUEST);
        } else if (this.mRequestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            setResult(Activity.RESULT_OK, intent);
            FoodMenuActivity.this.finish();
        }

    }

    private void getReservationAndFlightFromDb() {
        // Skips the lookup when a reservation is already loaded.
        if (mReservation == null) {
            mReservation = DataManager.getInstance().getReservationsDataManager().getReservation(FoodMenuActivity.this, mConfirmationCode);
        }

        if (mReservation == null) {
            finish();
            return;
        }

        List<Trip> trips = mReservation.getTrips();
        // Takes the first flight of the trip at mSegmentIndex; an index outside the trip list
        // throws IndexOutOfBoundsException.
        mFlight = trips.get(mSegmentIndex).getFlights().get(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up button behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_food_menu;
    }

    private void getFoodMenu() {

        // A null response means no successful fetch yet; the request's listeners then call
        // showFoodMenu or showErrorDialog.
        if (mMenuResponse == null) { // We do not get the food menu

            MenuRequest menuRequest = PreorderUtil.INSTANCE.toMenuRequest(mFlight, mCabin);
            VolleyServiceManager volleyServiceManager = VolleyServiceManager.getInstance(this);
            volleyServiceManager.getPreorderMenu(menuRequest, menuListener(), menuErrorListener());
        } else {
            //We have already fetched the food menu. Reuse it.
            showFoodMenu();
        }
    }

    private void getDiscounts() {
        // The remote config flag turns the discount fetch off entirely; an unset boolean key reads
        // as false.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("show_mm_umnr_gift_dialog")) {
            return;
        }

        // Edit requests never fetch or show discounts.
        if (this.mRequestCode != Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            //Show Discounts Dialog
            if (mDiscount == null) {
                // The request uses the last name of the first passenger in the reservation.
                DiscountRequest discountRequest = PreorderUtil.INSTANCE.toDiscountRequest(mFlight, mConfirmationCode,
                        mReservation.getPassengers().get(0).getLastName());
                VolleyServiceManager volleyServiceManager = VolleyServiceManager.getInstance(this);
                volleyServiceManager.getPreorderDiscounts(discountRequest, discountListener(), discountErrorListener());
            } else {
                //We have already fetched the discounts. Reuse it.
                showDiscounts();
            }

        }
    }

    private void showErrorDialog(String message) {
        // track error message
        AnalyticsManager.getInstance().trackErrorMessageEvent(message);

        // show error dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(FoodMenuActivity.this);
        builder.setMessage(message);
        // Both OK and cancel leave the screen, because the menu cannot be shown after an error.
        builder.setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> FoodMenuActivity.this.onBackPressed());
        builder.setOnCancelListener(dialog -> FoodMenuActivity.this.onBackPressed());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showNoItemsWereSelectedDialog() {
        // show error dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(FoodMenuActivity.this);
        builder.setMessage(R.string.food_select_at_least_one);
        // A null listener only dismisses the dialog, so the user stays on the menu to pick items.
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the summary's success and cancel codes close this screen; any other result code
        // leaves the menu open.
        if (requestCode == Constants.IntentData.FOOD_CREATE_ORDER_REQUEST) {
            if (resultCode == Constants.IntentData.FOOD_CREATE_ORDER_SUCCESS) {
                // This may be null, in which case the result is sent with no data intent.
                Intent resultIntent = validateAndSanitizeResultIntent(intent);
                setResult(resultCode, resultIntent);
                FoodMenuActivity.this.finish();
            } else if (resultCode == Constants.IntentData.FOOD_CREATE_ORDER_CANCELLED) {
                FoodMenuActivity.this.finish();
            }
        }

    }

    public AvailabilityStatus getAvailabilityStatus() {
        return mAvailabilityStatus;
    }

    public MenuResponse getMenuResponse() {
        return mMenuResponse;
    }

    public void onFoodItemChecked(String itemId, boolean isChecked, String paxId) {
        helper.onFoodItemChecked(itemId, isChecked, paxId, mReservedFlightFoodItemHashtable);
    }

    public FoodOrder getFoodOrder() {
        return mFoodOrder;
    }

    //Listeners
    private Response.ErrorListener menuErrorListener() {
        return error -> {
            if (null != mProgressDialog) {
                mProgressDialog.dismiss();
            }
            String message = VolleyNetworkExceptionUtil.getErrorMessage(error, FoodMenuActivity.this);
            showErrorDialog(message);
        };
    }

    private Response.Listener<MenuResponse> menuListener() {
        return menuResponse -> {
            mMenuResponse = menuResponse;
            // An empty item list is treated like a failure: the "no menu" dialog is shown and then
            // backs out of the screen.
            if (!mMenuResponse.getItems().isEmpty()) {
                showFoodMenu();
            } else {
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                }
                showErrorDialog(getString(R.string.food_menu_no_menu));
            }
        };
    }

    private Response.Listener<Discount> discountListener() {
        return discount -> {
            mDiscount = discount;
            showDiscounts();
        };
    }

    private Response.ErrorListener discountErrorListener() {
        // Failures are ignored, so the menu works without discounts.
        return error -> {
            /***
             * we are not going to show an error, we will just ignore it if
             * the service doesnt work (404, 5xx server errors, etc etc)
             */
        };

    }

    private void showDiscounts() {
        // only show the discounts if the user qualifies for them...
        // if the user qualifies, the discounts are in the response
        if (mDiscount != null && mDiscount.getHasDiscounts()) {
            PreorderFoodDiscountBottomSheetDialog
                    .Companion
                    .newInstance(mDiscount)
                    .show(getSupportFragmentManager(), "preorderfood-discount-bottom-sheet-dialog");
        }
    }
    /**
     * Bus Event
     * To process any App Cancelled Events (due to App Cancellation or Relogin)
     */
    @Subscribe
    public void onEventPosted(Event event) {
        // Both auth events send the user to the main screen; other event types are ignored here.
        switch (event.eventType) {
            case AUTH0_CANCELLED:
            case AUTH0_RELOGIN_USER:
                // Goto Main Screen (base screen)
                MainActivity.goToMainScreen(this);
                break;
            default:
                break;
        }
    }

    /**
     * Validate and sanitize the intent result before passing it back
     */
    private Intent validateAndSanitizeResultIntent(Intent intent) {
        // A null result intent is passed on as null.
        if (intent == null) {
            return null;
        }

        // A component naming a package outside the accepted ones makes the whole result null.
        if (!isComponentValid(intent)) {
            return null;
        }

        // Embedded intents naming outside packages are removed before the extras are copied.
        cleanupEmbeddedIntents(intent);

        // The returned intent is new, has no component, and holds only the allowlisted extras.
        return createSanitizedIntent(intent.getExtras());
    }

    private boolean isComponentValid(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An intent with no explicit component is accepted.
            return true;
        }

        String packageName = component.getPackageName();
        // For example, "com.ixleto.android.debug" passes through the prefix check even if it
        // differs from this app's package name.
        return packageName.equals(getPackageName()) ||
                packageName.startsWith("com.ixleto.android");
    }

    private void cleanupEmbeddedIntents(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Only values that are Intents are checked; all other extras are left as they are.
        for (String key : extras.keySet()) {
            Parcelable parcelable = extras.getParcelable(key);
            if (parcelable instanceof Intent) {
                Intent embeddedIntent = (Intent) parcelable;
                if (!isEmbeddedIntentSafe(embeddedIntent)) {
                    extras.remove(key);
                }
            }
        }
    }

    private boolean isEmbeddedIntentSafe(Intent intent) {
        // Applies the same package rule as isComponentValid to a nested intent.
        ComponentName component = intent.getComponent();
        if (component == null) {
            return true;
        }

        String packageName = component.getPackageName();
        return packageName.equals(getPackageName()) ||
                packageName.startsWith("com.ixleto.android");
    }

    private Intent createSanitizedIntent(Bundle extras) {
        Intent sanitizedIntent = new Intent();
        if (extras == null) {
            // With no extras, an empty intent is still returned, so the caller never receives the
            // original one.
            return sanitizedIntent;
        }

        Bundle safeExtras = extractSafeExtras(extras);
        // An empty bundle is not attached, so the result intent then carries no extras.
        if (!safeExtras.isEmpty()) {
            sanitizedIntent.putExtras(safeExtras);
        }

        return sanitizedIntent;
    }

    private Bundle extractSafeExtras(Bundle extras) {
        // Keys outside this list are never copied into the result.
        String[] allowedKeys = {
                "extra_flight_food_order",
                "extra_preorder_availability_status",
                "order_id",
                "passenger_id",
                "order_total",
                "order_status",
                "confirmation_number"
        };

        Bundle safeExtras = new Bundle();
        // Iterating the allowlist rather than the incoming keys means unknown keys are never
        // looked at.
        for (String key : allowedKeys) {
            if (extras.containsKey(key)) {
                Object value = extras.get(key);
                addSafeValue(safeExtras, key, value);
            }
        }

        return safeExtras;
    }

    private void addSafeValue(Bundle bundle, String key, Object value) {
        // Strings are copied only when isSafeString accepts them; otherwise the key is left out.
        if (value instanceof String) {
            String stringValue = (String) value;
            if (isSafeString(stringValue)) {
                bundle.putString(key, stringValue);
            }
        } else if (value instanceof Integer || value instanceof Boolean ||
                value instanceof Double || value instanceof Float) {
            // Numbers and booleans are stored as their String form, e.g. Integer 3 becomes "3", so
            // readers must use getString; values of any other type are not copied.
            bundle.putString(key, String.valueOf(value));
        }
    }

    private boolean isSafeString(String value) {
        // Accepts strings under 1000 characters that contain none of the three listed substrings;
        // for example, a 999-character plain string passes, while one with "data:" is rejected.
        return value.length() < 1000 &&
                !value.contains("<script") &&
                !value.contains("javascript:") &&
                !value.contains("data:");
    }

    /**
     * Supplies one FoodMenuFragment page per passenger, built from mPassengerDiscount.
     */
    private class FoodMenuPaxAdapter extends FragmentPagerAdapter {

        FoodMenuPaxAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The cabin is checked on each getItem call and passed to the fragment as a
            // first-class flag.
            boolean isFirstClass = PreorderUtil.INSTANCE.isFirstClass(FoodMenuActivity.this.mCabin);
            return FoodMenuFragment.newInstance(mPassengerDiscount.get(position), isFirstClass);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab is titled with that passenger's first name.
            return mPassengerDiscount.get(position).getFirstName();
        }

        @Override
        public int getCount() {
            return mPassengerDiscount.size();
        }
    }

}
