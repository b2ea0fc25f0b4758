/*
 * Shows the pre-order food summary for one flight segment and sends the order to the pre-order
 * service when the user reserves or cancels. onCreate reads the confirmation code, cabin, segment
 * index, request code, food order, availability status and passenger discounts from the intent. It
 * then loads the reservation from the local store and places a FoodSummaryFragment in the
 * container. The edit button reopens FoodMenuActivity with the same extras. Its result replaces
 * mFoodOrder, sets mIsOrderEditedInMenu, refreshes the fragment and retitles the done button.
 * Saving and cancelling both go through savePreorder and share one pair of listeners, which use
 * mIsOrderCancelClicked and mIsOrderEditedInMenu to pick the result code before finishing.
 */
package com.ixleto.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleCompat;

import com.ixleto.android.R;
import com.ixleto.android.core.network.requests.SaveOrderRequest;
import com.ixleto.android.fragments.FoodSummaryFragment;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.models.CreditCardUIModel;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.preorder.AvailabilityStatus;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.GuestPaymentDetails;
import com.ixleto.android.models.preorder.PassengerDiscount;
import com.ixleto.android.models.preorder.SingleUseBillingAddress;
import com.ixleto.android.models.preorder.SingleUseCreditCard;
import com.ixleto.android.models.preorder.SingleUsePayment;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * The type Food summary activity.
 * This class shows the summary of pre order flow from menu page.
 *
 * @deprecated As of 8.1.0
 */
@Deprecated(since = "8.1.0")
public class FoodSummaryActivity extends BaseActivity {

    private String mConfirmationCode, mCabin;
    private int mSegmentIndex;
    private int mRequestCode = 0;
    public FoodOrder mFoodOrder;
    /**
     * Becomes true only when FoodMenuActivity returns an edited order. It then makes the done
     * button save instead of close, changes its title to reserve, and selects the edit-success
     * result code.
     */
    private boolean mIsOrderEditedInMenu = false;
    private AlertDialog mProgressDialog;
    private Flight mFlight;
    /**
     * Set before a cancel request and reset when the request fails, so the shared success listener
     * can tell a cancel from a create or edit.
     */
    private boolean mIsOrderCancelClicked = false;

    private ArrayList<PassengerDiscount> mPassengerDiscount;
    private AvailabilityStatus mAvailabilityStatus;

    /**
     * Resolved through Koin on the first getValue call, in addGuestPaymentInfo.
     */
    private final Lazy<GuestPaymentDetails> guestPaymentDetails = KoinJavaComponent.inject(GuestPaymentDetails.class);

    private final Lazy<FoodSummaryViewModel> viewModel = KoinJavaComponent.inject(FoodSummaryViewModel.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mConfirmationCode = getIntent().getExtras().getString("CONFIRMATION_CODE");
        mCabin = getIntent().getExtras().getString("CABIN");
        mSegmentIndex = getIntent().getExtras().getInt("INDEX");
        mRequestCode = getIntent().getExtras().getInt("extra_request_code");
        mFoodOrder = getIntent().getParcelableExtra("extra_flight_food_order");

        // The status travels as an enum ordinal, as onEditButtonClicked writes it, so both sides
        // depend on the AvailabilityStatus declaration order. A missing extra reads as 0, which
        // gives the first constant. An out-of-range ordinal throws.
        mAvailabilityStatus = AvailabilityStatus.values()[
                getIntent().getExtras().getInt("extra_preorder_availability_status")];

        mPassengerDiscount = getIntent().getParcelableArrayListExtra("food_passenger_discount");

        getReservationAndFlightFromDb();

        // Creates mProgressDialog so the network listeners always have a dialog to dismiss;
        // showFoodSummaryFragment dismisses it again right away.
        showProgressDialog();
        showFoodSummaryFragment();

        if (mRequestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            AnalyticsManager.getInstance().
                    trackFoodSummary("Food Reservation Summary - Edit Reservation", "Food", mCabin);
        } else {
            AnalyticsManager.getInstance().
                    trackFoodSummary("Food Reservation Summary", "Food", mCabin);
        }

        // At this point mIsOrderEditedInMenu is still false, so only the request code decides the
        // title.
        setDoneButtonTitle();

        //Show EDIT button for existing order and set edit menu option or Hide EDIT button for new order
        if (mRequestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) { // Editing existing order
            // An edit request with no order, or with any status other than Open, relabels the
            // button so it offers the menu view instead of editing.
            if (mFoodOrder == null || mAvailabilityStatus != AvailabilityStatus.Open) {
                TextView tvEdit = (TextView) findViewById(R.id.activity_food_summary_button_edit);
                tvEdit.setText(R.string.food_summary_view_menu);
            } else {
                TextView tvEdit = (TextView) findViewById(R.id.activity_food_summary_button_edit);
                tvEdit.setText(R.string.food_summary_edit_order);
            }
        } else {
            findViewById(R.id.activity_food_summary_button_edit).setVisibility(View.GONE);
        }

        // The cancel button shows only when an existing order is being edited and its status is
        // Open or ClosedSoldOut. For example, a create request hides it whatever the status is.
        if (mFoodOrder == null
                || mRequestCode != Constants.IntentData.FOOD_EDIT_ORDER_REQUEST
                || (mAvailabilityStatus != AvailabilityStatus.Open && mAvailabilityStatus != AvailabilityStatus.ClosedSoldOut)) {
            findViewById(R.id.activity_food_summary_button_cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_food_summary_button_cancel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the layout has no view with this id.
     */
    public void setFooterVisible(boolean visible) {
        View footerView = findViewById(R.id.footer);
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike setFooterVisible, this assumes the notation view exists.
     */
    public void setEditPreOrderNotationVisible(boolean visible) {
        View editPreOrderNotationTv = findViewById(R.id.tv_edit_pre_order_notation);
        editPreOrderNotationTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears both payment kinds. On save, addGuestPaymentInfo may set a single-use payment again.
     */
    public void clearFormOfPayment() {
        mFoodOrder.setSingleUsePayment(null);
        mFoodOrder.setCardOnFilePayment(null);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_food_summary;
    }

    /**
     * Get reservation and flight information from local database.
     */
    private void getReservationAndFlightFromDb() {
        Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(this, mConfirmationCode);
        if (reservation == null) {
            finish();
            return;
        }
        // The segment index selects the trip, and the first flight of that trip is used; its cabin
        // is reported in the cancel analytics.
        mFlight = reservation.getTrips().get(mSegmentIndex).getFlights().get(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onCancelButtonClicked(android.view.View view) {

        showCancelConfirmDialog();
    }

    public void onDoneButtonClicked(android.view.View view) {
        // Only a new order or one changed in the menu needs saving. An unchanged existing order
        // closes without setting a result.
        if (mRequestCode == Constants.IntentData.FOOD_CREATE_ORDER_REQUEST || mIsOrderEditedInMenu) {
            saveFoodOrder();
        } else {
            finish();
        }
    }

    /**
     * Update DONE Button Title based on input.
     */
    private void setDoneButtonTitle() {
        Button doneButton = (Button) findViewById(R.id.activity_food_summary_button_done);

        if (mRequestCode == Constants.IntentData.FOOD_CREATE_ORDER_REQUEST || mIsOrderEditedInMenu) {
            doneButton.setText(R.string.food_reserve);
        } else {
            doneButton.setText(R.string.done);
        }
    }

    /**
     * Return to Food Menu activity and update existing food order.
     *
     * @param view the view
     */
    public void onEditButtonClicked(android.view.View view) {
        Intent foodMenuActivityIntent = new Intent(FoodSummaryActivity.this, FoodMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CONFIRMATION_CODE", mConfirmationCode);
        bundle.putString("CABIN", mCabin);
        bundle.putInt("INDEX", mSegmentIndex);
        bundle.putInt("extra_request_code", Constants.IntentData.FOOD_EDIT_ORDER_REQUEST);
        bundle.putParcelable("extra_flight_food_order", mFoodOrder);

        // Written as an ordinal to match how onCreate reads it back.
        bundle.putInt("extra_preorder_availability_status", mAvailabilityStatus.ordinal());

        bundle.putParcelableArrayList("food_passenger_discount", mPassengerDiscount);

        foodMenuActivityIntent.putExtras(bundle);
        // The returned order is picked up in onActivityResult under this same request code.
        startActivityForResult(foodMenuActivityIntent, Constants.IntentData.FOOD_EDIT_ORDER_REQUEST);
    }


    /**
     * Attempt to save the current {@code mFoodOrder}.
     */
    private void saveFoodOrder() {
        showProgressDialog();
        // Guest card details must be merged into mFoodOrder before the request is built from it,
        // or they would not be sent.
        addGuestPaymentInfo();
        SaveOrderRequest saveOrderRequest = new SaveOrderRequest(this.mFoodOrder);
        // Gson serializes the request, and the text is parsed back into the JsonObject form that
        // savePreorder takes.
        JsonObject requestBody = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(saveOrderRequest, SaveOrderRequest.class));
        VolleyServiceManager.getInstance(this)
                .savePreorder(requestBody, saveFoodOrderListener(), saveFoodOrderErrorListener());
        // Logged as soon as the request is queued, before any response, so failed saves are
        // counted too.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("NumberOfPassengersInReservation", mFoodOrder.getPassengers().size());
        bundle.putInt("NumberOfItemsOrdered", mFoodOrder.getNumberOfItemsOrdered());
        bundle.putString("Cabin", mCabin);
        mFirebaseAnalytics.logEvent("food_order_save", bundle);

        // Analytics
        AnalyticsManager.getInstance().trackFoodOrderSaveEvent(mFoodOrder, mCabin);

        // Signed-in users report the primary card type from the view model with false. Guests
        // report the single-use card type with true. Nothing is tracked when neither card is
        // present.
        if (AlaskaUtil.isUserSignedIn()) {
            CreditCardUIModel cardUIModel = viewModel.getValue().getFoodSummaryState().getValue().getPrimaryCard();
            if (cardUIModel != null) {
                AnalyticsManager.getInstance().trackFoodPaymentComplete(cardUIModel.getCardType(), false);
            }
        } else {
            SingleUsePayment singleUsePayment = mFoodOrder.getSingleUsePayment();
            if (singleUsePayment != null) {
                String creditCardType = singleUsePayment.getCreditCard().getType();
                AnalyticsManager.getInstance().trackFoodPaymentComplete(creditCardType, true);
            }
        }
    }

    private void addGuestPaymentInfo() {
        GuestPaymentDetails mGuestPaymentDetails = guestPaymentDetails.getValue();
        // Only complete guest details are used. They replace any card-on-file payment with a
        // single-use one that holds the token plus the first six and last four digits. For
        // example, a 16-digit number yields substring(0, 6) and substring(12).
        if (mGuestPaymentDetails.isComplete()) {
            mFoodOrder.setCardOnFilePayment(null);
            mFoodOrder.setSingleUsePayment(new SingleUsePayment(
                    new SingleUseCreditCard(
                            mGuestPaymentDetails.getGuestCardResponse().getToken(),
                            mGuestPaymentDetails.getCard().getExpMonth(),
                            mGuestPaymentDetails.getCard().getExpYear(),
                            mGuestPaymentDetails.getCard().getNumber().substring(0, 6),
                            mGuestPaymentDetails.getCard().getNumber().
                                    substring(mGuestPaymentDetails.getCard().getNumber().length() - 4),
                            mGuestPaymentDetails.getCard().getHolderName(),
                            mGuestPaymentDetails.getGuestCardResponse().getType(),
                            mGuestPaymentDetails.getGuestCardResponse().getBrandName()),
                    new SingleUseBillingAddress(
                            mGuestPaymentDetails.getBillingAddress().getLine1(),
                            mGuestPaymentDetails.getBillingAddress().getLine2(),
                            mGuestPaymentDetails.getBillingAddress().getCity(),
                            mGuestPaymentDetails.getBillingAddress().getStateProvince(),
                            mGuestPaymentDetails.getBillingAddress().getPostalCode(),
                            mGuestPaymentDetails.getBillingAddress().getCountryCode())));
            // Cleared after copying, so the guest details are not merged into a later save.
            mGuestPaymentDetails.clear();
        }
    }

    /**
     * Display a {@link androidx.appcompat.app.AlertDialog} containing a message, a no button, and a yes button.
     */
    private void showCancelConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cancel_food_reservation))
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes),
                        (dialog, which) -> cancelFoodOrder())
                .show();
    }

    /**
     * Attempt to cancel reservation in the current {@code mFoodOrder}.
     */
    private void cancelFoodOrder() {
        mIsOrderCancelClicked = true;
        showProgressDialog();
        // Works on a parcel copy so that emptying the item lists leaves mFoodOrder and the
        // fragment's view of it unchanged. The cancel is sent as the same order with every
        // passenger's menu items removed.
        FoodOrder cancelOrder = copyFoodOrder(mFoodOrder);
        int size = cancelOrder.getPassengers().size();
        for (int i = 0; i < size; i++) {

            cancelOrder.getPassengers().get(i).getMenuItemIds().clear();
        }

        SaveOrderRequest saveOrderRequest = new SaveOrderRequest(cancelOrder);
        JsonObject requestBody = (JsonObject) new JsonParser()
                .parse(new Gson().toJson(saveOrderRequest, SaveOrderRequest.class));
        VolleyServiceManager.getInstance(this)
                .savePreorder(requestBody, saveFoodOrderListener(), saveFoodOrderErrorListener());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("NumberOfPassengersInReservation", mFoodOrder.getPassengers().size());
        // Cabin comes from the stored flight here, while the AnalyticsManager call below uses the
        // intent's cabin.
        bundle.putString("Cabin", mFlight.getCabin());
        mFirebaseAnalytics.logEvent("food_order_cancel", bundle);
        AnalyticsManager.getInstance().trackFoodCancelEvent(mCabin);
    }

    private FoodOrder copyFoodOrder(FoodOrder order) {
        Parcel parcel = Parcel.obtain();
        try {
            // The write leaves the position at the end, so it is rewound to 0 before reading the
            // copy back.
            parcel.writeParcelable(order, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(FoodOrder.class.getClassLoader());
        } finally {
            // In finally, so the pooled parcel is returned even if reading throws.
            parcel.recycle();
        }
    }

    /**
     * Display an alert dialog with error message
     *
     * @param error The error message to show
     */
    public void showErrorDialog(String error) {
        // The message is tracked even when the activity is finishing and the dialog is skipped.
        AnalyticsManager.getInstance().trackErrorMessageEvent(error);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(error)
                .setPositiveButton(R.string.txtOK, null);
        if (!isFinishing()) {
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode ==
                Constants.IntentData.FOOD_EDIT_ORDER_REQUEST && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                // The edited order replaces the current one, and the fragment at index 0 is told
                // about the change.
                mFoodOrder = BundleCompat.getParcelable(bundle, "extra_flight_food_order", FoodOrder.class);

                mIsOrderEditedInMenu = true;
                FoodSummaryFragment fragment = (FoodSummaryFragment) getSupportFragmentManager().getFragments().get(0);
                fragment.onSummaryChanged(mFoodOrder, mIsOrderEditedInMenu);
                setDoneButtonTitle();
            }
        }
        // Called for every request and result code, not only for edit results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Setup the error listener that handles pre order save errors.
     *
     * @return The error listener.
     */
    private Response.ErrorListener saveFoodOrderErrorListener() {
        return error -> {
            // Dismissed unless destroyed; showErrorDialog skips showing once finishing.
            mIsOrderCancelClicked = false;
            if (mProgressDialog.isShowing() && !isDestroyed()) {
                mProgressDialog.dismiss();
            }
            // The progress dialog is left alone when the activity is destroyed, but the error
            // dialog is still offered.
            showErrorDialog(VolleyNetworkExceptionUtil.getErrorMessage(error, this));
        };
    }

    /**
     * Setup the listener that handles pre order save response.
     *
     * @return The listener.
     */
    private Response.Listener<FoodOrder> saveFoodOrderListener() {
        return response -> {
            // The cancel flag wins over the edit flag. For example, a cancel after editing in the
            // menu still returns FOOD_CANCEL_ORDER_SUCCESS; otherwise an edited order returns
            // FOOD_EDIT_ORDER_SUCCESS and any other returns FOOD_CREATE_ORDER_SUCCESS.
            mProgressDialog.dismiss();
            if (mIsOrderCancelClicked) {
                setResult(Constants.IntentData.FOOD_CANCEL_ORDER_SUCCESS);
            } else {
                if (mIsOrderEditedInMenu) {
                    setResult(Constants.IntentData.FOOD_EDIT_ORDER_SUCCESS);
                } else {
                    setResult(Constants.IntentData.FOOD_CREATE_ORDER_SUCCESS);
                }
            }
            finish();
        };
    }

    public void showFoodSummaryFragment() {
        // Closes any loading dialog before the summary content is swapped in.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // replace swaps out any fragment already in the container rather than stacking a new one,
        // so repeated calls leave only one summary fragment there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,
                        FoodSummaryFragment.newInstance(mConfirmationCode, mFoodOrder, mCabin, mRequestCode, mIsOrderEditedInMenu))
                .commit();
    }

    private void showProgressDialog() {
        // One dialog instance is created lazily and reused, so the listeners can always dismiss
        // the same object.
        if (mProgressDialog == null) {
            mProgressDialog = AlaskaProgressDialog.Companion.createProgressDialog(this, getString(R.string.loading));
        }
        mProgressDialog.show();
    }
}
