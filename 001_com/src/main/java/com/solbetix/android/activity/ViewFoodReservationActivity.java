/*
 * Shows a summary of a flight's food order, grouped by passenger with a price for each meal and a
 * total, and lets the user continue, edit or cancel it. onCreate reads the card data id, the
 * serialized order and the request code from the intent extras, draws the order, and starts a
 * preorder-window lookup whose result decides which action buttons appear. For a new order the
 * main button saves the order and finishes. For an existing order it opens FoodMenuActivity, and
 * an edited order returned from there replaces the shown one and turns the same button into a
 * save. Cancelling empties every passenger's meal list and saves that empty order, and each save
 * reports its outcome to the caller through setResult before finishing.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetix.android.AlaskaAsyncTask;
import com.solbetix.android.CardFlowManager;
import com.solbetix.android.Consts;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.data.catering.Meal;
import com.solbetix.android.data.catering.PassengerOrders;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.omniture.TrackFoodEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.web.CateringServices;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.List;

public class ViewFoodReservationActivity extends Activity
{
    private FlightCardData mFlightCardData;
    /**
     * The order being shown; it is replaced by the edited copy returned from FoodMenuActivity and
     * emptied in place when cancelling.
     */
    private FlightFoodOrder mFlightFoodOrder;
    private String mUUID;
    private LinearLayout buttonsContainer;
    /**
     * Set only when the preorder-window lookup delivers its result; until then it stays false and
     * handleActionButtons has not run.
     */
    private boolean isPreOrderWindowOpen = false;
    private AlaskaAsyncTask<Boolean> mGetPreorderWindowAsyncTask;
    /**
     * Request code passed in by the caller; FOOD_CREATE_ORDER_REQUEST and FOOD_EDIT_ORDER_REQUEST
     * decide which buttons show and what the main button does.
     */
    private int mRequestCode = 0;
    /**
     * Becomes true once the menu returns RESULT_OK; from then on the main button saves instead of
     * reopening the menu, and a successful save reports FOOD_EDIT_ORDER_SUCCESS.
     */
    private boolean isOrderEditedInMenu = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The caller must supply extras, since getExtras() is dereferenced directly;
        // card_data_uuid must name card data held by CardFlowManager.
        mUUID = getIntent().getExtras().getString("card_data_uuid");
        mFlightCardData = (FlightCardData) CardFlowManager.getInstance().findCardData(mUUID);
        mFlightFoodOrder = (FlightFoodOrder)getIntent().getExtras().getSerializable("extra_flight_food_order");

        // A missing extra_request_code reads as 0.
        mRequestCode = getIntent().getExtras().getInt("extra_request_code");

        // The layout must be set before any findViewById call below, including those in
        // showReservedFoodItems.
        setContentView(R.layout.activity_view_food_reservation);

        buttonsContainer = (LinearLayout) findViewById(R.id.activity_view_food_reservation_linearlayout_button_box);

        // Buttons are configured only when this lookup delivers its result, so until then they
        // stay as the layout defines them.
        getPreorderWindow();

        showReservedFoodItems();

        if(mRequestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
            new TrackViewEvent("Food Reservation Summary - Edit Reservation", "Food").trackEvent();
        } else {
            new TrackViewEvent("Food Reservation Summary", "Food").trackEvent();
        }
    }

    /**
     * Asks CateringServices whether the preorder window is open for this flight, keyed by
     * marketing airline code, flight number, scheduled departure date, and departure and arrival
     * airport codes. A SolbeTixException counts as a closed window, so in edit mode a failed
     * lookup hides the edit and cancel buttons instead of showing an error.
     */
    private void getPreorderWindow()
    {
        mGetPreorderWindowAsyncTask = new AlaskaAsyncTask<Boolean>(this) {
            @Override
            protected Boolean doInBackground()
            {
                Boolean isPreorderWindowOpen;
                try
                {
                    isPreorderWindowOpen = CateringServices.getPreorderWindow(
                        mFlightCardData.getMarketedByInfo().airlineCode,
                        mFlightCardData.getMarketedByInfo().flightNumber,
                        mFlightCardData.getDepartureInfo().flightScheduledDate,
                        mFlightCardData.getDepartureInfo().airportCode,
                        mFlightCardData.getArrivalInfo().airportCode);
                } catch (SolbeTixException e)
                {
                    isPreorderWindowOpen = false;
                }
                return isPreorderWindowOpen;
            }

            @Override
            protected void onRealPostExecute(Boolean result)
            {
                isPreOrderWindowOpen = result;
                handleActionButtons();
            }
        };
        mGetPreorderWindowAsyncTask.execute();
    }

    /**
     * In edit mode an open window labels the main button Edit and shows it with the cancel button,
     * while a closed window hides the whole button box. In create mode the main button reads
     * Continue and shows whatever the window state, and the cancel button keeps its layout
     * visibility. Any other request code changes nothing.
     */
    private void handleActionButtons()
    {
        if (mRequestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
            if (isPreOrderWindowOpen)
            {
                ((Button) findViewById(R.id.activity_view_food_reservation_button_edit)).setText(getString(R.string.txt_edit));
                findViewById(R.id.activity_view_food_reservation_button_cancel).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_view_food_reservation_button_edit).setVisibility(View.VISIBLE);
                buttonsContainer.setVisibility(View.VISIBLE);
            } else
            {
                buttonsContainer.setVisibility(View.GONE);
            }
        }
        if (mRequestCode == Consts.FOOD_CREATE_ORDER_REQUEST) {
                ((Button) findViewById(R.id.activity_view_food_reservation_button_edit)).setText(getString(R.string.continue_str));
                buttonsContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_view_food_reservation_button_edit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the list from mFlightFoodOrder, so it can be called again after an edit. Passengers
     * with no meals get no row. Prices are narrowed to float and printed with two decimals: meals
     * of 8.5 and 12.0 give "Total for Purchase Inflight: $20.50".
     */
    private void showReservedFoodItems() {
        double totalCost = getTotalFoodItemscost();

        TextView priceTextView = (TextView)findViewById(R.id.activity_view_food_reservation_textview_header);
        priceTextView.setText(String.format("Total for Purchase Inflight: $%.2f", (float)totalCost));

        LinearLayout mListContainer = (LinearLayout) findViewById(R.id.activity_view_food_reservation_list_container);
        // Clearing first keeps a redraw after an edit from adding rows next to the old ones.
        mListContainer.removeAllViews();

        // For each passenger in the reservation
        List<PassengerOrders> paxOrders = mFlightFoodOrder.getPassengerOrders();
        for(PassengerOrders paxOrder : paxOrders) {
            // see if they have any meals
            List<Meal> meals = paxOrder.getMeals();
            if(meals.size() > 0) {
                // If so, create list item for them
                LinearLayout paxItem = (LinearLayout)getLayoutInflater().inflate(R.layout.food_summary_passenger_list_item, mListContainer, false);
                // populate name in the item
                ((TextView)paxItem.findViewById(R.id.food_summary_pax_name)).setText(paxOrder.getName());
                // get reference to meal list container
                LinearLayout paxFoodListContainer = (LinearLayout)paxItem.findViewById(R.id.food_summary_pax_foodlist_container);
                // For each meal ordered by passenger
                for(Meal meal : meals) {
                    // Inflate a food item
                    LinearLayout mealItem = (LinearLayout) getLayoutInflater().inflate(R.layout.food_summary_meal_item, mListContainer, false);
                    // populate description and price
                    ((TextView)mealItem.findViewById(R.id.food_summary_item_name)).setText(meal.getMealTitle());
                    ((TextView)mealItem.findViewById(R.id.food_summary_item_price)).setText(String.format("$%.2f", (float)meal.getPrice()));
                    // add the meal item to the passenger item
                    paxFoodListContainer.addView(mealItem);
                }
                // Add the passenger item to the main list container
                mListContainer.addView(paxItem);
            }
        }
    }

    /**
     * Sums every meal price across all passengers; an order with no passengers or no meals gives
     * 0.
     */
    private double getTotalFoodItemscost() {
        double totalCost = 0;

        List<PassengerOrders> passengerOrdersesList = mFlightFoodOrder.getPassengerOrders();
        for (PassengerOrders passengerOrders : passengerOrdersesList)
        {
            List<Meal> meals = passengerOrders.getMeals();
            for (Meal meal : meals)
            {
                totalCost += meal.getPrice();
            }
        }

        return totalCost;
    }

    /**
     * Only the Yes button goes on to cancel; No just closes the dialog and leaves the order
     * untouched.
     */
    private void showCancelConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.cancel_food_reservation))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //do nothing. returns back
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Cancel food order
                        cancelFoodOrder();
                    }
                });

		AlertDialog dialog = builder.create();
		dialog.show();
    }

    /**
     * Cancelling saves the order with every passenger's meal list emptied instead of making a
     * separate cancel call. The lists are emptied on mFlightFoodOrder itself before the save, so
     * they stay empty even if the save returns false.
     */
    private void cancelFoodOrder() {
        //Set all meal to empty items
        int passengerOrdersCount = mFlightFoodOrder.getPassengerOrders().size();
        for(int i=0; i<passengerOrdersCount; i++) {
            ((PassengerOrders)mFlightFoodOrder.getPassengerOrders().get(i)).setMeals(new ArrayList<Meal>());
        }

        AlaskaAsyncTask<Boolean> saveFoodTask = new AlaskaAsyncTask<Boolean>(this)
        {
            @Override
            protected Boolean doInBackground() throws SolbeTixException
            {
                return CateringServices.saveFoodOrder(mFlightFoodOrder);
            }

            @Override
            protected void onRealPostExecute(Boolean result)
            {
                if (result)
                {
                    new TrackFoodEvent(TrackFoodEvent.EVENT_FOOD_CANCELED).trackEvent();
                    // A successful save tells the caller FOOD_CANCEL_ORDER_SUCCESS, and a false
                    // result gives RESULT_CANCELED; in both cases the screen closes.
                    setResult(Consts.FOOD_CANCEL_ORDER_SUCCESS);
                } else
                {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        };
        saveFoodTask.setLoadingMessage(getString(R.string.canceling_food_res));
        saveFoodTask.execute();
    }

    public void onCancelReservationClick(View view) {
        //show confirm dialog
        showCancelConfirmDialog();
    }

    /**
     * Saves directly when creating an order or after the menu has returned an edit. Otherwise, in
     * edit mode, it opens FoodMenuActivity with the current order and waits for onActivityResult.
     * The success code tells the caller which case applied: FOOD_EDIT_ORDER_SUCCESS after an
     * in-menu edit, FOOD_CREATE_ORDER_SUCCESS otherwise.
     */
    public void onSaveFoodOrderClick(View v) {
        if (mRequestCode == Consts.FOOD_CREATE_ORDER_REQUEST || isOrderEditedInMenu) {
            AlaskaAsyncTask<Boolean> saveFoodTask = new AlaskaAsyncTask<Boolean>(this)
            {
                @Override
                protected Boolean doInBackground() throws SolbeTixException
                {
                    return CateringServices.saveFoodOrder(mFlightFoodOrder);
                }

                @Override
                protected void onRealPostExecute(Boolean result)
                {
                    if (result)
                    {
                        new TrackFoodEvent(TrackFoodEvent.EVENT_FOOD_RES_NEW_AND_EDIT_SUCCESS, mFlightFoodOrder).trackEvent();
                        if(isOrderEditedInMenu) {
                            setResult(Consts.FOOD_EDIT_ORDER_SUCCESS);
                        } else {
                            setResult(Consts.FOOD_CREATE_ORDER_SUCCESS);
                        }
                    } else
                    {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            };
            saveFoodTask.setLoadingMessage(getString(R.string.sending_food_res));
            saveFoodTask.execute();
        } else if (mRequestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
            Intent viewFoodMenuIntent = new Intent(this, FoodMenuActivity.class);
            Bundle args = new Bundle();

            // These are the same extra keys this activity reads in onCreate, so the menu gets the
            // card, the current order and edit mode.
            args.putString("card_data_uuid", mFlightCardData.getUUID());
            args.putInt("extra_request_code", Consts.FOOD_EDIT_ORDER_REQUEST);
            args.putSerializable("extra_flight_food_order", mFlightFoodOrder);

            viewFoodMenuIntent.putExtras(args);
            startActivityForResult(viewFoodMenuIntent, Consts.FOOD_EDIT_ORDER_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Only RESULT_OK from the edit request is used. The returned order replaces the shown one,
        // the list is redrawn, and the button becomes Continue so that the next tap saves through
        // isOrderEditedInMenu. Any other result keeps the original order and the Edit behaviour.
        if(requestCode == Consts.FOOD_EDIT_ORDER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned Intent must carry extra_flight_food_order, since data
                // and its extras are dereferenced without checks.
                mFlightFoodOrder = (FlightFoodOrder)data.getExtras().getSerializable("extra_flight_food_order");
                showReservedFoodItems();
                ((Button)findViewById(R.id.activity_view_food_reservation_button_edit)).setText(getString(R.string.continue_str));
                isOrderEditedInMenu = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
