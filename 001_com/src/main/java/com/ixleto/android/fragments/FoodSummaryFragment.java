package com.ixleto.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ixleto.android.R;
import com.ixleto.android.activities.AddCardActivity;
import com.ixleto.android.activities.FoodSummaryActivity;
import com.ixleto.android.activities.MainActivity;
import com.ixleto.android.activities.addbillingaddress.view.AddBillingAddressActivity;
import com.ixleto.android.activities.addbillingaddress.view.BillingAddressSelectorActivity;
import com.ixleto.android.activities.paymentmethod.view.PaymentMethodSelectorActivity;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.network.requests.AddCardRequest;
import com.ixleto.android.core.network.response.AddCardResponse;
import com.ixleto.android.core.network.response.OrderedItem;
import com.ixleto.android.core.network.response.PricePassenger;
import com.ixleto.android.core.network.response.PricesResponse;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.analytics.AnalyticsManager;
import com.ixleto.android.managers.analytics.Auth0Analytics;
import com.ixleto.android.models.BillingAddressUIModel;
import com.ixleto.android.models.BillingAddressUIModelKt;
import com.ixleto.android.models.CreditCardUIModel;
import com.ixleto.android.models.CreditCardUIModelKt;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.preorder.CardOnFilePayment;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.GuestPaymentDetails;
import com.ixleto.android.models.preorder.Passenger;
import com.ixleto.android.models.preorder.SingleUsePayment;
import com.ixleto.android.models.state.Result;
import com.ixleto.android.repository.user.UserRepository;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.CardUtils;
import com.ixleto.android.utils.Constants;
import com.ixleto.android.utils.GuiUtils;
import com.ixleto.android.utils.NetworkResult;
import com.ixleto.android.utils.VolleyNetworkExceptionUtil;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryEvent;
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryState;
import com.ixleto.android.viewmodel.foodsummary.FoodSummaryViewModel;
import com.ixleto.android.viewmodel.sso.AuthViewModel;
import com.ixleto.android.views.AlaskaProgressDialog;
import com.android.volley.Response;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Unit;

import models.UserTokenInfo;

import org.koin.java.KoinJavaComponent;

/**
 * Food preorder summary. It shows each passenger's ordered items, the discounted total, and a
 * payment section that can hold a profile card, a guest temporary card, or the payment saved on an
 * order being edited. It is registered on the event bus from onCreate to onDestroy.
 */
public class FoodSummaryFragment extends Fragment {
    private static final String IS_FIRST_CLASS = "IS_FIRST_CLASS";
    private static final String IS_EDITTED_IN_MENU = "IsEdittedInMenu";
    private static final String EXTRA_REQUEST_CODE = "extra_request_code";

    private ProfileUIModel mProfile;
    private Reservation mReservation;
    private CreditCardUIModel mCreditCard;
    private BillingAddressUIModel mBillingAddress;
    private TextView mTotalTextView;
    private boolean mSignedIn;
    private PricesResponse mPriceResponse;
    private LinearLayout mPassengersContainer;
    private boolean mRefreshOnResume;
    private boolean mIsFirstClass;
    private boolean mIsCardOnFileEnabled;
    private FoodOrder mFoodOrder;
    private int mRequestCode;
    private boolean isOrderEdittedInMenu;
    private boolean mSignedInGuestMode;
    private final Lazy<GuestPaymentDetails> guestPaymentDetails
            = KoinJavaComponent.inject(GuestPaymentDetails.class);
    private boolean isCardOnFileOnProfile = false;
    private boolean isTempCard = false;
    private SingleUsePayment singleUsePayment;
    private CardOnFilePayment cardOnFilePayment;
    private CreditCardUIModel primaryCreditCard;
    private CreditCardUIModel paymentMethodCard;
    private List<CreditCardUIModel> creditCards;
    private List<BillingAddressUIModel> billingAddresses;
    private AlertDialog updateDialog;
    private SharedPreferences preferences;

    private final Lazy<FoodSummaryViewModel> foodSummaryViewModel = KoinJavaComponent.inject(FoodSummaryViewModel.class);
    private final Lazy<AuthViewModel> authViewModel = KoinJavaComponent.inject(AuthViewModel.class);
    private final Lazy<UserRepository> userRepository = KoinJavaComponent.inject(UserRepository.class);

    /**
     * Two result shapes arrive here. "selected_credit_card" from the payment method selector is
     * checked first, and "temp_credit_card" only when that key is absent. A completed guest card
     * is cleared when a profile card is chosen, because setupCardOnFile switches to guest mode
     * whenever the guest details are complete, and that would hide the chosen card.
     */
    private final ActivityResultLauncher<Intent> foodSummaryActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK
                        && result.getData() != null
                        && result.getData().getExtras().containsKey("selected_credit_card")) {
                    paymentMethodCard = IntentCompat.getParcelableExtra(result.getData(), "selected_credit_card",
                            CreditCardUIModel.class);
                    if (guestPaymentDetails.getValue().isComplete()) {
                        guestPaymentDetails.getValue().clear();
                    }
                    if(paymentMethodCard != null) {
                        mCreditCard = paymentMethodCard;
                    }
                } else if (result.getResultCode() == Activity.RESULT_OK
                        && result.getData() != null
                        && result.getData().getExtras().containsKey("temp_credit_card")) {
                    isTempCard = result.getData().getBooleanExtra("temp_credit_card", false);

                }
            }
    );

    private final ActivityResultLauncher<Intent> selectBillingAddressResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK
                        && result.getData() != null
                        && result.getData().getExtras() != null) {
                    BillingAddressUIModel addCardAddress = IntentCompat.getParcelableExtra(result.getData(),
                            "add_card_billing_address", BillingAddressUIModel.class);
                    // "add_card_billing_address" takes precedence over "selected_billing_address".
                    // In both cases updateCard runs only inside the retrieveJWTAndThen callback,
                    // and updateCard sends the stored "jwt" preference.
                    if (result.getData().getExtras().containsKey("add_card_billing_address")
                            && addCardAddress != null) {
                        CardUtils.INSTANCE.retrieveJWTAndThen(requireActivity(), updateDialog,
                                () -> {
                                    updateCard(addCardAddress);
                                    return Unit.INSTANCE;
                                });
                    } else {
                        BillingAddressUIModel billingAddressUIModel = IntentCompat.getParcelableExtra(
                                result.getData(), "selected_billing_address", BillingAddressUIModel.class);
                        if (billingAddressUIModel != null) {
                            CardUtils.INSTANCE.retrieveJWTAndThen(requireActivity(), updateDialog,
                                    () -> {
                                        updateCard(billingAddressUIModel);
                                        return Unit.INSTANCE;
                                    });
                        }
                    }
                }
            }
    );


    public static FoodSummaryFragment newInstance(String flightFoodConfirmationCode,
                                                  FoodOrder foodOrder,
                                                  String cabinClass,
                                                  int requestCode,
                                                  boolean isEdittedInMenu

    ) {
        FoodSummaryFragment fragment = new FoodSummaryFragment();
        Bundle args = new Bundle();
        args.putString("extra_flight_food_confirmation_code", flightFoodConfirmationCode);
        args.putParcelable("extra_flight_food_order", foodOrder);
        args.putString("CABIN", cabinClass);
        args.putInt(EXTRA_REQUEST_CODE, requestCode);
        args.putBoolean(IS_EDITTED_IN_MENU, isEdittedInMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignedIn = AlaskaUtil.isUserSignedIn();
        BusProvider.getInstance().register(this);


        String reservationConfirmationCode = null;
        if (getArguments() != null) {
            mFoodOrder = BundleCompat.getParcelable(getArguments(), "extra_flight_food_order", FoodOrder.class);
            mIsFirstClass = getArguments().getBoolean(IS_FIRST_CLASS);
            mRequestCode = getArguments().getInt(EXTRA_REQUEST_CODE);
            isOrderEdittedInMenu = getArguments().getBoolean(IS_EDITTED_IN_MENU);
            reservationConfirmationCode = getArguments().getString("extra_flight_food_confirmation_code");
            // Read only when arguments exist. Otherwise the flag stays false and bypassCardOnFile
            // returns true.
            mIsCardOnFileEnabled = FirebaseRemoteConfig.getInstance().getBoolean("is_card_on_file_enabled");
        }

        preferences = AlaskaApplication.getInstance().getPrefs();
        // This dialog is the one the billing-address callbacks and the card update listeners use.
        // getPrices replaces it with a loading dialog.
        updateDialog = AlaskaProgressDialog.Companion.createProgressDialog(requireActivity(),
                getString(R.string.message_updating_card));


        if (AlaskaUtil.isUserSignedIn()) {
            foodSummaryViewModel.getValue().onEvent(new FoodSummaryEvent.OnLoadProfile(false));
        }

        if (reservationConfirmationCode != null) {
            mReservation = DataManager.getInstance().getReservationsDataManager()
                    .getReservation(getActivity(), reservationConfirmationCode);
        }

        // Requires arguments that carry a FoodOrder. Without one, mFoodOrder is null and this line
        // throws.
        singleUsePayment = mFoodOrder.getSingleUsePayment();
        cardOnFilePayment = mFoodOrder.getCardOnFilePayment();

        ((FoodSummaryActivity) requireActivity()).setFooterVisible(bypassCardOnFile() || isEditing());

        // The first onResume must not run setupCardOnFile; the price callback does that once
        // prices are known.
        mRefreshOnResume = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_summary,
                container, false);

        View totalPriceContainer = view.findViewById(R.id.fragment_food_summary_total_ctn);

        if (mIsFirstClass) {
            totalPriceContainer.setVisibility(View.GONE);
        } else {
            totalPriceContainer.setVisibility(View.VISIBLE);
        }

        mTotalTextView = view.findViewById(R.id.fragment_food_summary_textview_total);

        mPassengersContainer = view.findViewById(R.id.fragment_food_summary_linearlayout_container_passengers);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set only by flows that leave this screen (adding a card, signing in, the selectors,
        // guest payment) and by a successful card update. Guest mode is dropped if those flows did
        // not finish the guest details.
        if (mRefreshOnResume) {
            if (mSignedInGuestMode && !guestPaymentDetails.getValue().isComplete()) {
                mSignedInGuestMode = false;
            }
            setupCardOnFile();
            mRefreshOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // A completed guest card is cleared when the screen is destroyed, so it is not offered
        // again through the injected instance.
        if (guestPaymentDetails.getValue().isComplete()) {
            guestPaymentDetails.getValue().clear();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpSignInObserver();

        // Request code 14 means an existing order is being edited
        if (isOrderEdittedInMenu || mRequestCode != Constants.IntentData.FOOD_EDIT_ORDER_REQUEST) {
            // New orders, and existing orders changed in the menu, need fresh prices from the
            // server. An unchanged existing order is shown from its own stored totals without a
            // request.
            getPrices();
        } else {
            onViewOrder(mFoodOrder);
        }

        observeViewModel();

    }

    /**
     * Observes changes to the ViewModel state and handles UI updates accordingly.
     *
     * This method collects the `foodSummaryState` from the ViewModel and updates the UI
     * based on whether the screen is in a loading state or if there's an error.
     *
     * - It shows or hides the loading spinner depending on the `isLoading` state.
     * - If there is an error, it handles the error by displaying an error message.
     * - If the state is successful, it processes and updates the UI as needed.
     *
     * The `collectState` function is used to observe and react to data or state changes.
     */
    private void observeViewModel() {
        View spinner = requireView().findViewById(R.id.credit_card_spinner);

        FragmentKt.collectState(
                this,
                foodSummaryViewModel.getValue().getFoodSummaryState(),
                state -> {

                    spinner.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);

                    // An emission with an error never reaches handleSuccess. Loading emissions
                    // only toggle the spinner.
                    if (state.getError().isEmpty() && !state.isLoading()) {
                        // Handle successful profile load
                        handleSuccess(state);
                    }

                    if (!state.getError().isEmpty()) {
                        // Handle error (e.g., display an error message)
                        handleError(state.getError());
                    }
                    return Unit.INSTANCE;
                },
                true,
                Lifecycle.State.RESUMED
        );
    }

    /**
     * Handles error messages by showing an error Snackbar when the fragment is active.
     *
     * @param error The error message to display.
     */
    private void handleError(String error) {
        // Whitespace-only errors show nothing. isAdded is checked because the Snackbar is anchored
        // through requireActivity. Retry requests the credit cards again.
        if (!error.isBlank() && isAdded()) {
            // Initialize the Snackbar only if an error exists
            Snackbar errorBar = Snackbar.make(requireActivity().findViewById(R.id.summary_root),
                            R.string.unable_to_load_card, Snackbar.LENGTH_INDEFINITE)
                    .setTextColor(Color.WHITE)
                    .setAction(R.string.retry, view -> loadPaymentDetailsFromProfile());
            errorBar.show();
        }
    }

    /**
     * Processes the state when a successful response is received.
     *
     * This method stores the user's profile and selects the payment card: the card picked in the
     * payment method selector if there is one, otherwise the primary card.
     * When a credit card is selected, its billing address is used.
     * Nothing more is updated when the discounted total is zero or less.
     *
     * @param state The current state containing the user's profile, primary card,
     *              available credit cards, and billing addresses.
     */
    private void handleSuccess(FoodSummaryState state) {
        View billingCardLayout =
                requireView().findViewById(R.id.food_payment_method_selected_or_signed_in);

        // Retrieve the user's profile information from the ViewModel state
        mProfile = state.getProfile();

        // Card priority is the card picked in the selector, then the profile's primary card. If
        // neither exists, the earlier mCreditCard stays. The billing address is always taken from
        // whichever card wins, and may become null.
        if (paymentMethodCard != null) {
            mCreditCard = paymentMethodCard;
        } else if (state.getPrimaryCard() != null) {
            mCreditCard = state.getPrimaryCard();
        }

        if (mCreditCard != null) {
            mBillingAddress = mCreditCard.getBillingAddress();
        }

        primaryCreditCard = state.getPrimaryCard();
        creditCards = state.getCreditCards();
        billingAddresses = state.getBillingAddresses();

        // Check whether a price response is available and if the total price is valid
        if (mPriceResponse != null && mPriceResponse.getDiscountedTotal() <= 0.0) {
            return;
        }

        // If a profile is found, proceed with setting up payment details
        if (mProfile != null) {

            // Order matters here. The card saved on the order may replace mCreditCard, that card
            // is then written back into mFoodOrder, and only after that are the views drawn.
            setCardFromCardOnFile(cardOnFilePayment);

            setCardOnFilePayment(mCreditCard);

            setPrimaryCardInfo(billingCardLayout);

            setPrimaryBillingAddressInfo(billingCardLayout);
        }

        // Runs with or without a profile, so guest cards are drawn here as well.
        setupPaymentDetails();
    }

    private void getPrices() {
        updateDialog =
                AlaskaProgressDialog.Companion.createProgressDialog(requireActivity(),
                        getString(R.string.loading));

        // The dialog is dismissed by setUpPassengersListAndTotal on both the success and the error
        // path.
        updateDialog.show();

        VolleyServiceManager.getInstance(getContext())
                .getFoodMenuPrices(mFoodOrder,
                        priceResponse -> {
                            mPriceResponse = priceResponse;
                            // An exact zero total clears the activity's form of payment, since
                            // nothing will be charged.
                            if (priceResponse.getDiscountedTotal() == 0.0) {
                                FoodSummaryActivity foodSummaryActivity = (FoodSummaryActivity) getActivity();
                                if (foodSummaryActivity != null) {
                                    foodSummaryActivity.clearFormOfPayment();
                                }
                            }
                            setUpPassengersListAndTotal();
                            // When editing, the saved card-on-file from the price response
                            // replaces the one read from the order, and then the existing payment
                            // is drawn. This runs after the list is rebuilt.
                            if (isEditing()) {
                                cardOnFilePayment = priceResponse.getCardOnFilePayment();
                                displayExistingPaymentInfo();
                            }
                        },
                        error -> setUpPassengersListAndTotal());
    }

    /**
     * Called when the order changes in the menu. The chosen card and address are reset. Without a
     * single-use payment, the saved card-on-file is restored and written into the new order.
     * setupCardOnFile runs at once, before the new prices arrive.
     */
    public void onSummaryChanged(FoodOrder foodOrder, Boolean isEdittedInMenu) {
        isOrderEdittedInMenu = isEdittedInMenu;
        mFoodOrder = foodOrder;
        mCreditCard = null;
        mBillingAddress = null;
        if (isSinglePaymentEmpty()) {
            setCardFromCardOnFile(cardOnFilePayment);
            setCardOnFilePayment(mCreditCard);
        }
        getPrices();
        setupCardOnFile();
    }

    public void onViewOrder(FoodOrder foodOrder) {
        // Fake pricesResponse so we view the current order (a given here)
        mPriceResponse = new PricesResponse();
        mPriceResponse.setDiscountedTotal(foodOrder.getDiscountedTotal());
        mPriceResponse.setDiscountedDisplayTotal(foodOrder.getDiscountedDisplayTotal());
        ArrayList<PricePassenger> pricePassengers = new ArrayList<>();
        for (Passenger passenger : foodOrder.getPassengers()) {
            PricePassenger pricePassenger = new PricePassenger();
            pricePassenger.setLastName(passenger.getLastName());
            pricePassenger.setFirstName(passenger.getFirstName());
            pricePassenger.setOrderedItems(passenger.getOrderedItems());
            pricePassengers.add(pricePassenger);
        }
        mPriceResponse.setPassengers(pricePassengers);

        setUpPassengersListAndTotal();
    }


    private void setUpPassengersListAndTotal(){
        // Skipped when detached, because the rows are inflated through requireActivity.
        if (getActivity() != null) {
            if (mPriceResponse != null) {
                setUpListAndTotalWhenActivityIsNotNull();
            }

            updateDialog.dismiss();
        }
    }


    private void setUpListAndTotalWhenActivityIsNotNull(){
        // Populate menu items
        mPassengersContainer.removeAllViews();
        // Rows are rebuilt from scratch on every price response. Passengers with no ordered items
        // get no row.
        for (PricePassenger pricePassenger : mPriceResponse.getPassengers()) {

            // Remove empty passengers
            if (!pricePassenger.getOrderedItems().isEmpty()) {

                // Inflate base layout
                LayoutInflater inflater = requireActivity().getLayoutInflater();
                LinearLayout passengerContainer = (LinearLayout) inflater.inflate(
                        R.layout.item_food_summary_passenger, mPassengersContainer, false);
                LinearLayout meals =
                        passengerContainer.findViewById(R.id.item_food_summary_passenger_container_meals);

                // Set passenger name
                String passengerName = pricePassenger.getFirstName() + " " + pricePassenger.getLastName();
                TextView nameTextView = passengerContainer
                        .findViewById(R.id.item_food_summary_passenger_textview_name);
                nameTextView.setText(passengerName);

                // Build meal list
                for (OrderedItem orderedItem : pricePassenger.getOrderedItems()) {

                    LinearLayout mealContainer = (LinearLayout) inflater.inflate(
                            R.layout.item_food_summary_meal, meals, false);

                    TextView mealName = mealContainer.findViewById(R.id.item_food_summary_meal_name);
                    TextView mealPrice = mealContainer.findViewById(R.id.item_food_summary_meal_price);
                    TextView mealPriceStrike = mealContainer.findViewById(
                            R.id.item_food_summary_meal_price_strike);
                    TextView mealDiscountText = mealContainer.findViewById(
                            R.id.item_food_summary_discount_text);
                    ImageView mealDiscountIcon = mealContainer.findViewById(
                            R.id.item_food_summary_meal_discount_icon);

                    mealName.setText(orderedItem.getTitle());

                    // Add price if not none
                    if (orderedItem.getPrice() != orderedItem.getDiscountedPrice()) {
                        mealDiscountText.setText(orderedItem.getDiscountText());
                        mealPrice.setText(orderedItem.getDiscountedDisplayPrice());
                        mealPriceStrike.setText(orderedItem.getDisplayPrice());
                        // Strike, the price
                        mealPriceStrike.setPaintFlags(
                                mealPriceStrike.getPaintFlags()
                                        | Paint.STRIKE_THRU_TEXT_FLAG);
                        mealPriceStrike.setVisibility(View.VISIBLE);
                        mealDiscountIcon.setVisibility(View.VISIBLE);
                    } else {
                        mealPrice.setText(orderedItem.getDisplayPrice());
                        mealDiscountIcon.setVisibility(View.GONE);
                    }

                    // Add meal
                    meals.addView(mealContainer);
                }

                // Add passenger
                mPassengersContainer.addView(passengerContainer);
            }
        }

        // Display total
        mTotalTextView.setText(mPriceResponse.getDiscountedDisplayTotal());
        setUpDisplayWhenTotalPriceIsGreaterThanOrLessZero(mPriceResponse.getDiscountedTotal());
    }
    /**
     * A positive total needs a payment. New orders set it up now, while edits only show the edit
     * notation. Zero or less hides the payment views and shows the footer, so the order can be
     * placed without a card.
     */
    private void setUpDisplayWhenTotalPriceIsGreaterThanOrLessZero(double discountedTotal){
        if (discountedTotal > 0) {
            if (!isEditing()){
                setupCardOnFile(); } else {
                ((FoodSummaryActivity) requireActivity()).setEditPreOrderNotationVisible(true);
            }
        } else {
            // Hide payment methods since no preorder was made
            resetPaymentView();
            ((FoodSummaryActivity) requireActivity()).setFooterVisible(true);
            ((FoodSummaryActivity) requireActivity()).setEditPreOrderNotationVisible(false);
        }
    }

    private void setUpSingleUsePaymentDisplay(SingleUsePayment singleUsePayment){
        if (getView() == null) {
            return;
        }

        View billingCardLayout = getView().findViewById(R.id.food_payment_method_selected_or_signed_in);


        // The single-use payment is shown as a card with a "temporary" badge. The edit button
        // appears only when the menu was changed.
        mCreditCard = CreditCardUIModelKt.toCreditCardUIModel(singleUsePayment);
        mBillingAddress = mCreditCard.getBillingAddress();

        setPrimaryCardInfo(billingCardLayout);

        setPrimaryBillingAddressInfo(billingCardLayout);
        if (isOrderEdittedInMenu) {
            displayEditTemporaryPaymentButton();
        }
        displayTemporaryBadge();
    }


    private void displayExistingPaymentInfo() {
        // This is an exact comparison with zero, unlike the "greater than zero" test used when the
        // list is drawn.
        if (mIsFirstClass || mPriceResponse.getDiscountedTotal() == 0) {
            return;
        }

        View billingCardLayout =
                requireView().findViewById(R.id.food_payment_method_selected_or_signed_in);

        // An unchanged order with a single-use payment shows that payment directly. Otherwise
        // signed-in users get a profile reload, which is drawn later in handleSuccess, and
        // signed-out users go through the guest branches.
        if (!isOrderEdittedInMenu && singleUsePayment != null) {

            setUpSingleUsePaymentDisplay(singleUsePayment);

        } else {
            if (AlaskaUtil.isUserSignedIn()) {
                foodSummaryViewModel.getValue().onEvent(new FoodSummaryEvent.OnLoadProfile(false));
            } else {
                setUpDisplayExistingPaymentInfoWhenNotSignedIn(billingCardLayout);
            }

        }
    }

    /**
     * Branch priority: a card-on-file saved on the order, then the guest prompt for an edited
     * order without a completed guest card, then a completed guest card, then the single-use
     * payment. If none applies, nothing is drawn.
     */
    private void setUpDisplayExistingPaymentInfoWhenNotSignedIn(View view){
        if (cardOnFilePayment != null) {
            setCardFromCardOnFile(cardOnFilePayment);
            setPrimaryCardInfo(view);
        } else if (!guestPaymentDetails.getValue().isComplete() && isOrderEdittedInMenu) {
            setNotSignedInGuestOptions();
        } else if (guestPaymentDetails.getValue().isComplete()) {
            setNotSignedInGuestCreditCardAndBillingAddress();
            displayTemporaryBadge();
            displayFoodPreOrderFooterNote();
            displayEditTemporaryPaymentButton();
        } else if(singleUsePayment != null) {

            setUpSingleUsePaymentDisplay(singleUsePayment);
        }
    }

    /**
     * Resets the payment method view by hiding both the selected payment details
     * and the payment method selection option.
     */
    private void resetPaymentView() {
        if (getView() == null) {
            return;
        }

        // Get references to the views
        View paymentMethodSelectedLayout =
                getView().findViewById(R.id.food_payment_method_selected_or_signed_in);
        View paymentMethodNotSelectedLayout =
                getView().findViewById(R.id.food_payment_method_not_selected);
        // Ensure the footer is visible when editing
        if (isEditing()) {
            ((FoodSummaryActivity) requireActivity()).setFooterVisible(true);
        }

        paymentMethodNotSelectedLayout.setVisibility(View.GONE);

        // Hide the selected payment method layout
        paymentMethodSelectedLayout.setVisibility(View.GONE);
    }


    private void setupCardOnFile() {

        if (bypassCardOnFile() || getView() == null) {
            return;
        }

        // Re-read on every call because sign-in can finish while another screen is in front.
        mSignedIn = AlaskaUtil.isUserSignedIn();
        resetPaymentView();
        // A completed guest card forces guest mode even for a signed-in user. Clearing the guest
        // details is what lets the profile path run again.
        if (!mSignedIn || mSignedInGuestMode || guestPaymentDetails.getValue().isComplete()) {
            setNotSignedGuestMode();
        } else {
            loadPaymentDetailsFromProfile();
        }
    }

    private void loadPaymentDetailsFromProfile(){
        foodSummaryViewModel.getValue().onEvent(new FoodSummaryEvent.OnLoadCreditCards(true));
    }
    /*
    This method is responsible for managing the payment details
    Section on food preorder summary screen
     */
    private void setupPaymentDetails() {
        // Nothing is drawn without a reservation. The card and address are drawn before the null
        // check so the add-card and add-address prompts can appear.
        if (getView() == null || mReservation == null) {
            return;
        }

        // Get references to the views
        View billingCardLayout =
                getView().findViewById(R.id.food_payment_method_selected_or_signed_in);
        View paymentNotMethodSelectedLayout =
                getView().findViewById(R.id.food_payment_method_not_selected);


        paymentNotMethodSelectedLayout.setVisibility(View.GONE);

        setPrimaryCardInfo(billingCardLayout);

        setPrimaryBillingAddressInfo(billingCardLayout);

        // The footer messaging is hidden and the footer is not shown until both a card and an
        // address exist.
        if (mCreditCard == null || mBillingAddress == null) {
            billingCardLayout.findViewById(R.id.messaging).setVisibility(View.GONE);
            return;
        }

        // Show footer
        getView().findViewById(R.id.layout_food_order_summary_footer)
                .setVisibility(!isEditing() ? View.VISIBLE : View.GONE);

        if (mSignedIn) {
            setSignedInOrderSummaryDetails();
        }

        setCardOnFilePayment(mCreditCard);
    }

    private void displayCompleteCreditCardDetails(View cardLayout) {
        cardLayout.findViewById(R.id.add_card).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.card_title).setVisibility(View.VISIBLE);
        cardLayout.findViewById(R.id.card_name).setVisibility(View.VISIBLE);
        cardLayout.findViewById(R.id.card_number).setVisibility(View.VISIBLE);
        cardLayout.findViewById(R.id.card_exp).setVisibility(View.VISIBLE);
        cardLayout.findViewById(R.id.title).setVisibility(View.VISIBLE);
        TextView name = cardLayout.findViewById(R.id.card_name);
        TextView expiry = cardLayout.findViewById(R.id.card_exp);
        // The badge is styled as "primary" only when signed in. Otherwise it keeps the last style
        // set, such as "temporary". It is hidden for cards that are not the default.
        cardLayout.findViewById(R.id.primary).setVisibility(View.VISIBLE);
        if (mSignedIn) {
            setPrimaryBadge();
        }
        setDisplayCardName(mCreditCard, name);
        if (!mCreditCard.isDefault()) {
            cardLayout.findViewById(R.id.primary).setVisibility(View.GONE);
        }

        ((TextView) cardLayout.findViewById(R.id.card_number)).setText(
                getString(R.string.card_number, mCreditCard.getLastFourDigits()));
        ((TextView) cardLayout.findViewById(R.id.card_number)).setCompoundDrawablesWithIntrinsicBounds(mCreditCard.getCardImage(), 0, 0, 0);
        expiry.setText(
                getString(R.string.card_expires,
                        setCardExpiryMonth(mCreditCard.getExpiryMonth()),
                        mCreditCard.getShortExpiryYear()));

        if (mCreditCard.isAlmostExpired()) {
            expiry.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange));
        } else {
            expiry.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        }
    }

    private void displayCreditCardLastFourDigitsOnly(View cardLayout) {
        cardLayout.findViewById(R.id.add_card).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the title's space, so the number stays in place.
        cardLayout.findViewById(R.id.card_title).setVisibility(View.INVISIBLE);
        cardLayout.findViewById(R.id.card_name).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.card_exp).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.primary).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.title).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.card_number).setVisibility(View.VISIBLE);
        ((TextView) cardLayout.findViewById(R.id.card_number)).setText(
                getString(R.string.card_number, mCreditCard.getLastFourDigits()));
        ((TextView) cardLayout.findViewById(R.id.card_number)).setCompoundDrawablesWithIntrinsicBounds(mCreditCard.getCardImage(), 0, 0, 0);
    }

    /**
     * Configures the primary card payment information section within the UI.
     *
     * This method shows the card details, if a card is selected, or provides an option to add a new card.
     * When a card is present, it can display either the full card details or only the last four digits based on
     * the editing mode and whether the card is associated with a profile.
     *
     * @param cardLayout The view layout that holds the card payment section.
     */
    private void setPrimaryCardInfo(View cardLayout) {
        cardLayout.setVisibility(View.VISIBLE);

        if (mCreditCard != null) {
            // Editing an unchanged order whose saved card is not on the profile shows only the
            // last four digits. isBillingAddressVisible hides the address in the same case, so the
            // two checks must stay in step.
            if (isEditing() && !isCardOnFileOnProfile && !isOrderEdittedInMenu) {
                displayCreditCardLastFourDigitsOnly(cardLayout);
            } else {
                displayCompleteCreditCardDetails(cardLayout);

                if (isOrderEdittedInMenu) {
                    setSignedInOrderSummaryDetails();
                }
            }
        } else {
            // If no card is selected, show the 'Add Card' UI and hide all other card-related details
            cardLayout.findViewById(R.id.add_card).setVisibility(View.VISIBLE);
            cardLayout.findViewById(R.id.card_title).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.card_name).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.card_number).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.card_exp).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.primary).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.title).setVisibility(View.GONE);

            // Set click listener on 'Add Card' button to launch the Add Card flow
            cardLayout.findViewById(R.id.add_card).setOnClickListener(
                    view -> authViewModel.getValue().checkAuth0Session(
                            result -> {
                                if (result instanceof NetworkResult.Success) {
                                    Intent intent = new Intent(getActivity(), AddCardActivity.class);
                                    intent.putExtra("preorder", true);
                                    intent.putExtra("is_first_time", true);
                                    intent.putExtra("is_billing_address_updates_enabled", true);
                                    foodSummaryActivityResultLauncher.launch(intent);
                                    // Makes onResume rebuild the payment section after returning
                                    // from adding a card.
                                    mRefreshOnResume = true;
                                } else {
                                    ((FoodSummaryActivity) requireActivity()).showErrorDialog(getString(R.string.network_error_generic));
                                }

                                return Unit.INSTANCE;
                            }));
        }
    }

    /**
     * Hidden only when editing an unchanged order whose card is not on the profile.
     */
    private boolean isBillingAddressVisible() {
        return isCardOnFileOnProfile || !isEditing() || isOrderEdittedInMenu;
    }

    private void setPrimaryBillingAddressInfo(View cardLayout) {
        cardLayout.setVisibility(View.VISIBLE); // Ensure the billing address section is visible

        if (mBillingAddress != null) {
            // Billing address is available, display it
            cardLayout.findViewById(R.id.add_billing_address).setVisibility(View.GONE);
            cardLayout.findViewById(R.id.primary_billing_address).setVisibility(isBillingAddressVisible() ? View.VISIBLE : View.GONE);
            cardLayout.findViewById(R.id.billing_address_title).setVisibility(isBillingAddressVisible() ? View.VISIBLE : View.GONE);

            // Hide the name if it's empty
            if (mBillingAddress.getDisplayName().isEmpty()) {
                cardLayout.findViewById(R.id.billing_address_name).setVisibility(View.GONE);
            }

            // Set the billing address name and details
            ((TextView) cardLayout.findViewById(R.id.billing_address_name))
                    .setText(mBillingAddress.getDisplayName());
            ((TextView) cardLayout.findViewById(R.id.primary_billing_address))
                    .setText(mBillingAddress.formatBillingAddress());

            // An address is present, so the update warning is hidden and the place-preorder button
            // is enabled again.
            hideUpdateBillingAddressWarning();
            enablePreOrderAndHideUpdateBillingAddressWarning();
        } else {
            setUpDisplayWhenBillingAddressIsNull(cardLayout);
        }
    }

    private void setUpDisplayWhenBillingAddressIsNull(View cardLayout){
        // Billing address is null, update the layout for adding a billing address
        cardLayout.findViewById(R.id.primary_billing_address).setVisibility(View.GONE);
        cardLayout.findViewById(R.id.billing_address_title).setVisibility(View.GONE);

        // If a card is selected, allow adding a billing address
        if (mCreditCard != null) {
            // An unchanged order being edited cannot take a new address here, so both the footer
            // and the add button are hidden.
            if (isEditing() && !isOrderEdittedInMenu) {
                // Hide the footer and 'Add Billing Address' button while editing
                requireView().findViewById(R.id.layout_food_order_summary_footer).setVisibility(View.GONE);
                cardLayout.findViewById(R.id.add_billing_address).setVisibility(View.GONE);
            } else {
                // Show the footer and 'Add Billing Address' button
                requireView().findViewById(R.id.layout_food_order_summary_footer)
                        .setVisibility(View.VISIBLE);
                setSignedInOrderSummaryDetails();

                cardLayout.findViewById(R.id.add_billing_address).setVisibility(View.VISIBLE);
                showUpdateBillingAddressWarning();
                // The preorder stays disabled until an address is added through the launcher
                // below.
                disablePreOrderAndShowUpdateBillingAddressWarning();

                // Set up click listener to handle adding a billing address
                cardLayout.findViewById(R.id.add_billing_address).setOnClickListener(view -> {
                    // Without a profile or any saved addresses, the add-address form opens.
                    // Otherwise the user picks from the existing addresses.
                    if(isProfileBillingAddressNullOrEmpty()){
                        selectBillingAddressResultLauncher.launch(new Intent(getContext(),
                                AddBillingAddressActivity.class)
                                .putExtra("standalone", true)
                                .putExtra("from_add_card", true));

                    } else { selectBillingAddressResultLauncher.launch(new Intent(getContext(),
                            BillingAddressSelectorActivity.class));}
                });
            }
        } else {
            // If no card is selected, keep billing address button hidden
            cardLayout.findViewById(R.id.add_billing_address).setVisibility(View.GONE);
        }
    }

    private boolean isProfileBillingAddressNullOrEmpty(){
        // True when signed out even if addresses were loaded earlier, because mProfile is null.
        return mProfile == null || billingAddresses == null || billingAddresses.isEmpty();
    }

    private boolean bypassCardOnFile() {
        return !mIsCardOnFileEnabled
                || mIsFirstClass;
    }

    private boolean isEditing() {
        return mRequestCode == Constants.IntentData.FOOD_EDIT_ORDER_REQUEST;
    }


    private void launchGuestPaymentFlow() {
        Intent intent = new Intent(getActivity(), AddCardActivity.class);
        intent.putExtra("guest_mode", true);
        intent.putExtra("is_billing_address_updates_enabled", true);
        // No result is returned. On return, onResume reads the guest details to decide what to
        // show.
        startActivity(intent);
        mRefreshOnResume = true;
    }

    private void setSignedInOrderSummaryDetails() {
        if (getView() == null || !mSignedIn) return;

        displayFoodPreOrderFooterNote();
        getView().findViewById(R.id.layout_order_summary_payment_selector).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.order_summary_change_payment_selector).setVisibility(View.VISIBLE);

        // The order summary payment selector is shown only with a completed guest card, where it
        // acts as the edit-temporary-payment button.
        if (!guestPaymentDetails.getValue().isComplete()) {
            getView().findViewById(R.id.order_summary_payment_selector).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.order_summary_payment_selector).setVisibility(View.VISIBLE);
        }

        getView().findViewById(R.id.order_summary_change_payment_selector)
                .setOnClickListener(view -> launchPaymentMethodSelector());
    }

    private void displayTemporaryBadge() {
        if (getView() == null) return;

        ((TextView) getView().findViewById(R.id.primary)).setText(R.string.temporary);
        ((TextView) getView().findViewById(R.id.primary)).setTextColor(ContextCompat.getColor(requireContext(), R.color.onSecondaryLight));
        getView().findViewById(R.id.primary).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_pill));
    }

    private void setPrimaryBadge() {
        if (getView() == null) return;

        ((TextView) getView().findViewById(R.id.primary)).setText(R.string.primary);
        ((TextView) getView().findViewById(R.id.primary)).setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
        getView().findViewById(R.id.primary).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.blue_pill));
    }

    private void displayEditTemporaryPaymentButton() {
        if (getView() == null) return;

        getView().findViewById(R.id.layout_order_summary_payment_selector).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.order_summary_payment_selector)).setText(R.string.edit_temporary_payment_method);
        // The listener reads mCreditCard when it is clicked, not when it is set.
        getView().findViewById(R.id.order_summary_payment_selector).setOnClickListener(view -> launchEditTemporaryPaymentMethod(mCreditCard));
    }

    private boolean isEditingAndIsFoodPreOrderSavedPayment() {
        // Either kind of saved payment counts.
        boolean hasPayment = cardOnFilePayment != null || singleUsePayment != null;
        return isEditing() && !isOrderEdittedInMenu && hasPayment;
    }

    private boolean isEditingAndSinglePaymentIsNotNullAndNotTempCard() {
        return isEditing() && singleUsePayment != null && !isTempCard;
    }


    /**
     * Checks run in priority order. A non-temporary single-use payment on an edited order comes
     * first, even if the menu was changed. Next is any saved payment on an unchanged edited order,
     * then a completed guest card. Otherwise the user is asked to sign in or continue as guest.
     */
    private void setNotSignedGuestMode() {
        // Editing an order that uses its previous single-use payment, which is not a temporary card
        if (isEditingAndSinglePaymentIsNotNullAndNotTempCard()) {
            displayExistingPaymentInfo();
            return;
        }

        if (isEditingAndIsFoodPreOrderSavedPayment()) {
            displayExistingPaymentInfo();
            return;
        }

        // Temporary card used during guest flow
        if (guestPaymentDetails.getValue().isComplete()) {
            setNotSignedInGuestCreditCardAndBillingAddress();
            displayTemporaryBadge();
            displayFoodPreOrderFooterNote();
            displayEditTemporaryPaymentButton();
            return; // Stop further execution
        }

        // No payment option selected yet. Prompt for sign-in/guest flow
        setNotSignedInGuestOptions();
    }

    private void displayFoodPreOrderFooterNote() {
        if (getView() == null) return;

        // The note is shown only while editing an order.
        getView().findViewById(R.id.messaging).setVisibility(isEditing() ? View.VISIBLE : View.GONE);
        ((TextView) getView().findViewById(R.id.messaging)).setText(R.string.food_card_summary_auth_temp);
    }

    private void setNotSignedInGuestOptions() {
        if (getView() == null) return;

        ((FoodSummaryActivity) requireActivity()).setFooterVisible(false);
        View selectPaymentOptions = getView().findViewById(R.id.food_payment_method_not_selected);
        selectPaymentOptions.setVisibility(View.VISIBLE);
        selectPaymentOptions.findViewById(R.id.food_sign_in_button).setOnClickListener(view -> {
            authViewModel.getValue().signInWithOktaAuth0(null, Auth0Analytics.PageName.FOOD_RESERVATION_SUMMARY);
            AnalyticsManager.getInstance().trackFoodSignInToContinue();
            // The sign-in result is handled by setUpSignInObserver; the flag also rebuilds the
            // payment section on return.
            mRefreshOnResume = true;
        });

        selectPaymentOptions.findViewById(R.id.food_pay_as_guest).setOnClickListener(view -> {
            launchGuestPaymentFlow();
            AnalyticsManager.getInstance().trackFoodContinueAsGuest();
        });
    }
    private void setNotSignedInGuestCreditCardAndBillingAddress(){
        // The guest card and its address come from the injected guest details.
        mCreditCard = CreditCardUIModelKt.toCreditCardUIModel(guestPaymentDetails.getValue());
        mBillingAddress = mCreditCard.getBillingAddress();

        setupPaymentDetails();
    }
    /*
    Method responsible for updating the user's credit card
    with a new billing address and refreshing the screen
     */
    private void updateCard(BillingAddressUIModel selectedBillingAddress) {
        if (mCreditCard != null) {
            // Before the update is made, the user's billing address will persist in the UI.
            mBillingAddress = selectedBillingAddress;

            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Rebuild card then resend
            AddCardRequest addCardRequest = new AddCardRequest(mCreditCard.getId(),
                    "****" + mCreditCard.getLastFourDigits(), Integer.valueOf(mCreditCard.getExpiryMonth()),
                    Integer.valueOf(mCreditCard.getExpiryYear()), mCreditCard.getNameOnCard(), mCreditCard.isDefault(),
                    mCreditCard.getDisplayName(),
                    AlaskaApplication.getInstance().getPrefs().getString("guid", ""),
                    timestampFormat.format(new Date()),
                    BillingAddressUIModelKt.toBillingAddress(selectedBillingAddress), null);

            VolleyServiceManager
                    .getInstance(getActivity())
                    .updateCreditCard(addCardRequest,
                            AlaskaApplication.getInstance().getPrefs().getString("jwt", ""),
                            AlaskaApplication.getInstance().getPrefs().getString("guid", ""),
                            updateCardListener(),
                            updateCardErrorListener());
        }

    }

    /**
     * Creates and returns an error listener to handle errors during the update card operation.
     *
     * This method provides a listener for handling exceptions during the request to update the
     * credit card. It is typically used for handling network errors, server errors, or other
     * issues that might occur while updating the card information.
     *
     * When an error occurs, it shows an error dialog with the message derived from the error
     * and sets the local billing address state to null.
     *
     * @return A {@link Response.ErrorListener} that handles the error response.
     */
    private Response.ErrorListener updateCardErrorListener() {
        return error -> {
            // Dismiss the update dialog if it is showing
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }

            // Reset the local billing address state in case of an error
            mBillingAddress = null;

            // Show an error dialog with the message derived from the error
            GuiUtils.showErrorDialogWithAnalytics(
                    VolleyNetworkExceptionUtil.getErrorMessage(error, requireActivity()),
                    requireActivity());
        };
    }

    /**
     * Creates and returns a listener that executes when a card update is successfully completed.
     *
     * This method provides a listener that triggers upon successful card update and updates the
     * screen or UI components accordingly. It is typically used after a card update request
     * is completed and processed successfully.
     *
     * @return A {@link Response.Listener} that listens for successful card updates.
     */
    private Response.Listener<AddCardResponse> updateCardListener() {
        return response -> {
            // Call method to handle the UI update after the card is successfully updated
            updateScreenAfterSuccessGetRes();
        };
    }

    /**
     * Updates the screen after a successful response from the card update operation.
     *
     * This method handles the logic required to update the UI when a card update
     * is successfully processed. It dismisses the progress dialog, removes the stored
     * temporary billing address, and updates the selected credit card with the new billing address.
     *
     * In case the UI needs to be updated with the new billing address, this method makes the necessary changes.
     */
    private void updateScreenAfterSuccessGetRes() {
        // Dismiss the progress dialog and remove the stored temporary billing address
        updateDialog.dismiss();

        // Drops the address stored by launchEditTemporaryPaymentMethod once the card update has
        // succeeded.
        AlaskaApplication.getInstance().getPrefs().edit().remove("temp_billing_address").apply();

        if(paymentMethodCard != null) {

            // The copy carries the new billing address so the next handleSuccess, which prefers
            // paymentMethodCard, shows the updated card rather than the stale one.
            paymentMethodCard = paymentMethodCard.copy(paymentMethodCard.getId(),
                    paymentMethodCard.getAcceptedForCheckIn(), mBillingAddress,
                    paymentMethodCard.getCardType(), paymentMethodCard.getDisplayName(),
                    paymentMethodCard.getExpiryMonth(),
                    paymentMethodCard.getExpiryYear(),
                    paymentMethodCard.isDefault(),
                    paymentMethodCard.getLastFourDigits(),
                    paymentMethodCard.getNameOnCard(),
                    paymentMethodCard.getShortExpiryYear(),
                    paymentMethodCard.getCardImage(),
                    paymentMethodCard.getDescription(),
                    paymentMethodCard.isCommercial(),
                    paymentMethodCard.isAlaskaCard(),
                    paymentMethodCard.isSelected(),
                    paymentMethodCard.isTemporary(),
                    "");
        }

        mRefreshOnResume = true;
        // Setting the flag first makes this direct onResume call rerun setupCardOnFile at once, so
        // the updated address is shown without leaving the screen.
        onResume();
    }


    private void launchPaymentMethodSelector() {
        // The Auth0 session is checked before the selector opens. mRefreshOnResume is set so the
        // payment section is rebuilt on return.
        authViewModel.getValue().checkAuth0Session(result -> {
            if (result instanceof NetworkResult.Success) {
                Intent intent = new Intent(getActivity(), PaymentMethodSelectorActivity.class);
                intent.putExtra("has_billing_address", mBillingAddress != null);
                intent.putExtra("first_billing_address", new Gson().toJson(mBillingAddress));
                intent.putExtra("selected_credit_card", new Gson().toJson(mCreditCard));
                foodSummaryActivityResultLauncher.launch(intent);
                mRefreshOnResume = true;
            } else {
                ((FoodSummaryActivity) requireActivity()).showErrorDialog(getString(R.string.network_error_generic));
            }

            return Unit.INSTANCE;
        });
    }



    private void launchEditTemporaryPaymentMethod(CreditCardUIModel selectedCreditCard) {
        AnalyticsManager.getInstance().trackProp3("Account Payment and Contact: edit card");

        // Create intent to launch AddCardActivity for guest checkout and editing
        Intent intent = new Intent(getActivity(), AddCardActivity.class);
        intent.putExtra("guest_mode", true);
        intent.putExtra("edit_mode", true);
        intent.putExtra("temp_card", selectedCreditCard);
        intent.putExtra("is_billing_address_updates_enabled", true);

        // Save selected billing address to preferences for temporary use
        preferences.edit()
                .putString("temp_billing_address", new Gson().toJson(selectedCreditCard.getBillingAddress()))
                .apply();

        // Start the AddCardActivity and mark that data needs refresh upon returning
        startActivity(intent);
        mRefreshOnResume = true;
    }

    /**
     * Formats the card expiry month by adding a leading zero if the month is a single digit.
     *
     * <p>This method takes the result from the getExpiryMonth() method and ensures that
     * the month is displayed in a two-digit format (e.g., "01" instead of "1").
     *
     * @param mCardExpDate The card's expiry date retrieved from the getExpiryMonth() method,
     *                     typically in a one-digit or two-digit format.
     * @return A two-digit formatted expiry month as a String; if the input is already
     *         two digits, it returns the input unchanged.
     */
    private String setCardExpiryMonth(String mCardExpDate) {
        // If the expiry month is a single digit, prepend a zero to make it two digits
        return mCardExpDate.length() == 1 ? "0" + mCardExpDate : mCardExpDate;
    }

    /**
     * Written only when both a card and a profile exist, so guest payments never become a
     * card-on-file payment here.
     */
    private void setCardOnFilePayment(CreditCardUIModel creditCard) {
        if (creditCard != null && mProfile != null)
            mFoodOrder.setCardOnFilePayment(
                    new CardOnFilePayment(creditCard.getId(),
                            mProfile.getAccountGuid(),
                            creditCard.getNameOnCard(),
                            creditCard.getLastFourDigits(),
                            creditCard.getCardType()));
    }

    private void setCardFromCardOnFile(CardOnFilePayment selectedCard) {
        if (mSignedIn) {
            setUpCardWhenSignedInAndAddCardUpdateToggleIsOn(selectedCard);
        } else {
            isCardOnFileOnProfile = false;
            mCreditCard = CreditCardUIModelKt.toCreditCardUIModel(cardOnFilePayment);
        }
    }


    /**
     * Runs only for an order not changed in the menu. The card saved on the order is shown first,
     * then replaced by the profile card with the same id if there is one. isCardOnFileOnProfile
     * records whether such a match was found. The loop needs creditCards to be non-null whenever
     * mProfile is set; handleSuccess assigns both from the same state.
     */
    private void setUpCardWhenSignedInAndAddCardUpdateToggleIsOn(CardOnFilePayment selectedCard){
        if (!isOrderEdittedInMenu) {
            isCardOnFileOnProfile = false;

            if (selectedCard != null) {
                mCreditCard = CreditCardUIModelKt.toCreditCardUIModel(cardOnFilePayment);
            }

            if (mProfile != null) {
                // When mProfile is null the loop is skipped, so the card saved on the order stays.
                for (CreditCardUIModel creditCard : creditCards) {
                    /*
                     * When editing a preorder, if the saved payment is not on the account profile,
                     * the payment should be still stored for future edits.
                     */

                    if (selectedCard != null) {
                        // If several profile cards share the id, the last one wins.
                        if (creditCard.getId().equals(selectedCard.getId())) {
                            isCardOnFileOnProfile = true;
                            mCreditCard = creditCard;
                        }

                    }
                }
            }
        }
    }
     /**
     * Checks if the `singleUsePayment` object is empty.
     *
     * <p>This method returns `true` if `singleUsePayment` is `null`, indicating there
     * is no current single-use payment method set.
     *
     * @return `true` if `singleUsePayment` is `null`, otherwise `false`.
     */
    private boolean isSinglePaymentEmpty() {
        return singleUsePayment == null;
    }

    /**
     * Sets the display name of the credit card on the UI.
     *
     * <p>This method updates the provided TextView with the appropriate card name based
     * on the user's state. If the user is signed in and the guest payment details are not
     * complete, it uses the card's display name.
     * Otherwise, it displays the card's brand name.
     *
     * @param creditCard The CreditCard object from which the display or brand name is retrieved.
     * @param cardName The TextView where the card name should be displayed.
     */
    private void setDisplayCardName(CreditCardUIModel creditCard, TextView cardName) {
        // Check if the user is signed in and the guest payment details are not complete
        if (mSignedIn && !guestPaymentDetails.getValue().isComplete()) {
            // If the card's display name is empty, hide the TextView
            if (creditCard.getDisplayName().isEmpty()) {
                cardName.setVisibility(View.GONE);
            } else {
                // Otherwise, display the card's name
                cardName.setText(creditCard.getDisplayName());
            }
        } else {
            // If the user is not signed in or the guest payment details are complete, use the card's brand name
            if (creditCard.getBrandName().isEmpty()) {
                cardName.setVisibility(View.GONE);
            } else {
                // Display the brand name of the card
                cardName.setText(creditCard.getBrandName());
            }
        }
    }
    /**
     * Enables the "Place Pre-Order" button and hides the warning about updating the billing address.
     *
     * <p>This method ensures that the "Place Pre-Order" button is enabled and visually
     * available for the user, and it hides the warning banner that indicates the billing
     * address needs to be updated.
     */
    private void enablePreOrderAndHideUpdateBillingAddressWarning(){
        if (getView() == null) return;

        getView().findViewById(R.id.layout_food_order_summary_footer).findViewById(R.id.place_preorder_button).setEnabled(true);


        getView().findViewById(R.id.layout_food_order_summary_footer).findViewById(R.id.place_preorder_button).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.auro_button_primary));
    }

    /**
     * Disables the "Place Pre-Order" button and displays a warning about updating the billing address.
     *
     * <p>This method visually disables the "Place Pre-Order" button and shows a warning banner
     * that informs the user they need to add a billing address to proceed with the pre-order.
     */

     private void disablePreOrderAndShowUpdateBillingAddressWarning(){
        if (getView() == null) return;

        getView().findViewById(R.id.layout_food_order_summary_footer).findViewById(R.id.place_preorder_button).setEnabled(false);

        getView().findViewById(R.id.layout_food_order_summary_footer).findViewById(R.id.place_preorder_button).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.auro_button_disabled));
    }
     /**
     * Hides the warning message that prompts the user to update their billing address.
     *
     * <p>This method ensures the banner for updating the billing address is hidden from the user interface.
     */
    private void hideUpdateBillingAddressWarning(){
        // The banner lives in the activity layout, not in this fragment's view.
        requireActivity().findViewById(R.id.update_billing_address_banner).setVisibility(View.GONE);
    }

    /**
     * Displays the warning message that prompts the user to update their billing address.
     *
     * <p>This method ensures the banner for updating the billing address becomes visible on the user interface.
     */
    private void showUpdateBillingAddressWarning(){
        requireActivity().findViewById(R.id.update_billing_address_banner).setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the observer for the sign-in process with Auth0.
     * Observes the Auth0 sign-in state from the authViewModel.
     * If the sign-in is successful, the user data is fetched and stored,
     * the user is marked as signed in, and a sign-in event is posted.
     * It also triggers the setup of the card on file, requests the user profile
     * to be loaded, and tracks the account login event for analytics.
     */
    private void setUpSignInObserver(){
        // Observed with the view lifecycle, so results after the view is destroyed are not
        // delivered. setupCardOnFile re-reads the signed-in state, so it runs after the repository
        // sign-in.
        authViewModel.getValue().getSignInAuth0LiveData().observe(getViewLifecycleOwner(), state -> {
            if (state != null && (state.getResult() instanceof Result.Success)) {
                    UserTokenInfo userInfo = (UserTokenInfo) ((Result.Success) state.getResult()).getData();
                    userRepository.getValue().signIn(userInfo.getUserName(), userInfo.getAccessToken());
                    BusProvider.getInstance().post(new Event(EventType.USER_SIGNED_IN, null));
                    setupCardOnFile();
                    foodSummaryViewModel.getValue().onEvent(new FoodSummaryEvent.OnLoadProfile(false));
                    AnalyticsManager.getInstance().trackAccountLogin();

            }
        });
    }


    @Subscribe
    public void onEventPosted(Event event) {
        // Events posted while detached are ignored.
        if (!isAdded() || getContext() == null) {
            return;
        }
        switch(event.eventType) {
            case AUTH0_CANCELLED:
            case AUTH0_RELOGIN_USER:
                if (getActivity() != null) {
                    // A cancelled or expired Auth0 session leaves this flow for the main screen.
                    MainActivity.goToMainScreen(requireActivity());
                }
                break;
            default:
                break;
        }

    }
}
