/*
 * Shows one passenger's food menu as a list and lets preorderable items be ticked into an order.
 * createFragment packs the items, the window flag, the passenger id and any existing order into
 * the arguments bundle. onCreate unpacks them and sorts the items so preorderable ones come first,
 * then by title. onCreateView sets the title and builds the list, where a row shows a checkbox
 * only when its item is preorderable and the preorder window is open. Ticks, and rows already in
 * the passed order, are reported to the host activity through
 * OnFoodMenuFragmentInteractionListener, and tapping a row opens a detail dialog with the large
 * image.
 */
package com.solbetix.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetix.android.data.catering.FlightFoodItem;
import com.solbetix.android.data.catering.FlightFoodOrder;
import com.solbetix.android.data.catering.Meal;
import com.solbetix.android.data.catering.PassengerOrders;
import com.solbetix.android.omniture.TrackFoodItem;
import com.ixleto.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Fragment that displays a list of food items available.
 */
public class FoodMenuFragment extends Fragment {

    private TextView mTitleTextView;

    private ListView mFoodMenuListView;

    /**
     * Sorted copy of the argument list; row positions in the adapter, the click handler and
     * onFoodItemChecked all index straight into it.
     */
    private Vector<FlightFoodItem> mFoodItems = new Vector<FlightFoodItem>();
    private FoodMenuListAdapter mFoodMenuListAdapter;

    /**
     * True when preordering is currently allowed; together with an item's preorderable flag it
     * decides whether a row gets a checkbox and which title is shown.
     */
    private boolean isPreOderWindowOpen = false;

    /**
     * Matched case-insensitively against each PassengerOrders name number in isItemInOrder, and
     * passed back to the listener with every checked item.
     */
    private String passengerId;

    /**
     * Existing order, possibly null; used only to pre-check rows for meals this passenger already
     * has.
     */
    private FlightFoodOrder mFlightFoodOrder;

    /**
     * Set in onAttach only when the host activity implements the interface; onFoodItemChecked
     * calls it directly.
     */
    private OnFoodMenuFragmentInteractionListener mOnFoodMenuFragmentInteractionListener;

    /**
     * Create a new instance of the food menu fragment.
     * @param foodMenuItems the food items to display
     * @param preOrderWindowOpen indicates if the preorder window is open
     * @param passengerId the passenger's id
     * @param flightFoodOrder a flight's food order if any
     * @return a food menu fragment.
     */
    public static FoodMenuFragment createFragment(List<FlightFoodItem> foodMenuItems, boolean preOrderWindowOpen,
                                                  String passengerId, FlightFoodOrder flightFoodOrder) {

        FoodMenuFragment foodMenuFragment = new FoodMenuFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList, or it throws ClassCastException.
        // These keys must match the ones read back in onCreate.
        args.putParcelableArrayList("extra_food_menu", (ArrayList<FlightFoodItem>)foodMenuItems);
        args.putBoolean("extra_food_preordarable_window_open", preOrderWindowOpen);
        args.putString("extra_food_passenger_id", passengerId);
        args.putSerializable("extra_flight_food_order", flightFoodOrder);
        foodMenuFragment.setArguments(args);
        return foodMenuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            List<FlightFoodItem> foodItems = getArguments().getParcelableArrayList("extra_food_menu");

            // Collections.copy needs the destination to be at least as long as the source, so the
            // Vector is first grown to the same size.
            mFoodItems.setSize(foodItems.size());
            Collections.copy(mFoodItems, foodItems);
            // Example: Tea (in-flight only), Cheese plate and Bagel (both preorderable) end up
            // ordered Bagel, Cheese plate, Tea.
            Collections.sort(mFoodItems, new FlightFoodItemComparator());

            isPreOderWindowOpen = getArguments().getBoolean("extra_food_preordarable_window_open");
            passengerId = getArguments().getString("extra_food_passenger_id");
            mFlightFoodOrder = (FlightFoodOrder)getArguments().getSerializable("extra_flight_food_order");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_menu, container, false);

        mTitleTextView = (TextView)view.findViewById(R.id.fragment_food_menu_textview_title);
        // The title depends on whether any item is preorderable, so this relies on mFoodItems
        // having been filled in onCreate.
        setMenuTitle();

        mFoodMenuListView = (ListView)view.findViewById(R.id.fragment_food_menu_listview_food_items);
        mFoodMenuListAdapter = new FoodMenuListAdapter();

        mFoodMenuListView.setAdapter(mFoodMenuListAdapter);
        mFoodMenuListAdapter.notifyDataSetChanged();
        mFoodMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to mFoodItems because the adapter serves its rows from
                // the same sorted Vector.
                showFoodItemDialog(mFoodItems.get(position));
            }
        });

        return view;
    }

    private void setMenuTitle() {
        boolean hasPreorderableFoodItemsInMenu = false;
        for (FlightFoodItem flightFoodItem : mFoodItems) {
            if (flightFoodItem.getPreorderable()) {
                hasPreorderableFoodItemsInMenu = true;
                break;
            }
        }
        // The reserve title needs both an open window and at least one preorderable item; either
        // one alone gives the plain menu title.
        if (isPreOderWindowOpen && hasPreorderableFoodItemsInMenu) {
            mTitleTextView.setText(getString(R.string.view_food_menu_reserve_title));
        } else {
            mTitleTextView.setText(getString(R.string.view_food_menu_title));
        }
     }

    private void showFoodItemDialog(FlightFoodItem item) {
        // A fresh dialog is built for every tap, with its title bar removed so the inflated layout
        // supplies its own title.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_view_food_item, null, false);

        TextView textView = (TextView)dialogView.findViewById(R.id.dialog_view_food_item_textview_title);
        textView.setText(item.getTitle());

        textView = (TextView)dialogView.findViewById(R.id.dialog_view_food_item_textview_description);
        textView.setText(item.getDescription());


        textView = (TextView)dialogView.findViewById(R.id.dialog_view_food_item_textview_price);
        String price = getString(R.string.total_cost_payment, item.getPrice());
        textView.setText(price);

        // Flag 0 is Base64.DEFAULT; the decoded bytes become the bitmap behind the dialog's large
        // icon.
        byte[] decodedBytes = Base64.decode(item.getimageLarge(), 0);

        // Create a BitmapDrawable for the bitmap byte array
        BitmapDrawable foodLogoDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));

        foodLogoDrawable.setAntiAlias(false);
        foodLogoDrawable.setDither(true);
        foodLogoDrawable.setFilterBitmap(true);

        ImageView imageView = (ImageView)dialogView.findViewById(R.id.dialog_view_food_item_imageview_icon);
        imageView.setImageDrawable(foodLogoDrawable);

        dialog.setContentView(dialogView);
        dialogView.findViewById(R.id.dialog_view_food_item_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

       // Fires one tracking event, keyed by the item title, each time the dialog is opened.
       new TrackFoodItem(item.getTitle()).trackEvent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnFoodMenuFragmentInteractionListener) {
            mOnFoodMenuFragmentInteractionListener = (OnFoodMenuFragmentInteractionListener)activity;
        }
    }

    private class FoodMenuListAdapter extends BaseAdapter {

        /**
         * Taken from the activity when the adapter is created, which happens in onCreateView after
         * the fragment is attached.
         */
        LayoutInflater inflater = getActivity().getLayoutInflater();

        @Override
        public int getCount() {
            return mFoodItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mFoodItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every view below is set again to keep
            // values from another item from showing.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.food_list_item, parent, false);
            }

            FlightFoodItem item = (FlightFoodItem)getItem(position);

            TextView textView = (TextView)convertView.findViewById(R.id.food_list_item_textview_title);
            textView.setText(item.getTitle());

            textView = (TextView)convertView.findViewById(R.id.food_list_item_textview_description);
            textView.setText(item.getDescription());

            textView = (TextView)convertView.findViewById(R.id.food_list_item_textview_price);
            String price = getString(R.string.total_cost_payment, item.getPrice());
            textView.setText(price);


            TextView availableTextView = (TextView)convertView.findViewById(R.id.food_list_item_textview_availability_status);
            CheckBox addCheckBox = (CheckBox)convertView.findViewById(R.id.food_list_item_checkbox_add);
            // Cleared before setChecked so that, while this row's checked state is restored, a
            // recycled row's old listener doesn't fire with that row's position.
            addCheckBox.setOnCheckedChangeListener(null);

            if (item.getPreorderable() && isPreOderWindowOpen) {
                addCheckBox.setVisibility(View.VISIBLE);
                availableTextView.setText(R.string.str_add);

                // Each time a row for a meal already in this passenger's order is bound, it is
                // checked and also reported to the listener as added.
                if (mFlightFoodOrder != null && isItemInOrder(item.getMealId())) {
                    addCheckBox.setChecked(true);
                    onFoodItemChecked(true, position);
                } else {
                    addCheckBox.setChecked(false);
                }

            } else {
                // Items that can't be preordered, and any item while the window is closed, are
                // labelled in-flight only and get no checkbox.
                addCheckBox.setVisibility(View.GONE);
                availableTextView.setText(R.string.str_inflight_only);
            }

            // Installed after the initial checked state is set, so only later user toggles reach
            // onFoodItemChecked through this path.
            addCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onFoodItemChecked(isChecked, position);
                }
            });

            // Same decode as in the dialog, but using the thumbnail image for the row icon.
            byte[] decodedBytes = Base64.decode(item.getImageThumb(), 0);

            // Create a BitmapDrawable for the bitmap byte array
            BitmapDrawable foodLogoDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));

            foodLogoDrawable.setAntiAlias(false);
            foodLogoDrawable.setDither(true);
            foodLogoDrawable.setFilterBitmap(true);

            ImageView imageView = (ImageView)convertView.findViewById(R.id.food_list_item_imageview_icon);
            imageView.setImageDrawable(foodLogoDrawable);

            return convertView;
        }
    }

    /**
     * Scans every passenger order whose name number equals passengerId, ignoring case, and returns
     * true once any of its meals has this meal id. It needs mFlightFoodOrder to be non-null, which
     * the caller in getView checks first.
     */
    private boolean isItemInOrder(int mealId) {
        boolean itemInOrder = false;
        List<PassengerOrders> passengerOrdersList = mFlightFoodOrder.getPassengerOrders();
        for (PassengerOrders passengerOrders : passengerOrdersList) {
            if (passengerOrders.getNameNumber().equalsIgnoreCase(passengerId)) {
                List<Meal> meals = passengerOrders.getMeals();
                for (Meal meal : meals) {
                    if (meal.getMealId() == mealId) {
                        itemInOrder = true;
                        break;
                    }
                }
            }
        }
        return itemInOrder;
    }

    /**
     * Turns a row position into its item and forwards it, with passengerId, to the host listener.
     */
    private void onFoodItemChecked(boolean checked, int foodItemPosition) {

        FlightFoodItem item = mFoodItems.get(foodItemPosition);
        mOnFoodMenuFragmentInteractionListener.onFoodItemChecked(item, checked, passengerId);
    }

    /**
     * Preorderable items sort before the others; ties are broken by String.compareTo on the
     * titles, which is case-sensitive, so "apple" sorts after "Zucchini".
     */
    class FlightFoodItemComparator implements Comparator<FlightFoodItem> {

        @Override
        public int compare(FlightFoodItem lhs, FlightFoodItem rhs) {
            int rval = 0;

            // Preorderable items in the beginning
            if (lhs.getPreorderable() && !rhs.getPreorderable()) {
                rval = -1;
            } else if (!lhs.getPreorderable() && rhs.getPreorderable()) {
                rval = 1;
            } else {
                // Sort alphabetically
                rval = lhs.getTitle().compareTo(rhs.getTitle());
            }

            return rval;
        }

    }

    /**
     * Listen for interactions within the food menu fragment.
     */
    public interface OnFoodMenuFragmentInteractionListener {
        /**
         * Called when a food item is 'added' or 'removed' from the order.
         * @param foodItem the food item
         * @param isAdded indicates if a food item is added or removed
         * @param passengerId the passenger which the food item is for
         */
        public void onFoodItemChecked(FlightFoodItem foodItem, boolean isAdded, String passengerId);
    }
}
