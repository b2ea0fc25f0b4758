/*
 * Shows one passenger's food menu as a list. The menu, availability and existing order come from
 * the hosting FoodMenuActivity, and the passenger comes from the fragment arguments. After the
 * view is created it asks the view model for the profile. Each profile result collected at the
 * RESUMED state is pushed into the adapter together with the menu. Ordered meals still on the menu
 * are preselected and reported to the activity, item clicks open a details screen, and checkbox
 * changes go to the activity tagged with this passenger's id.
 */
package com.ixleto.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.android.R;
import com.ixleto.android.activities.FoodDetailsActivity;
import com.ixleto.android.activities.FoodMenuActivity;
import com.ixleto.android.adapters.FoodMenuAdapter;
import com.ixleto.android.core.network.response.MenuResponse;
import com.ixleto.android.models.Passenger;
import com.ixleto.android.models.ProfileUIModel;
import com.ixleto.android.models.preorder.AvailabilityStatus;
import com.ixleto.android.models.preorder.FoodOrder;
import com.ixleto.android.models.preorder.MenuItem;
import com.ixleto.android.models.preorder.PassengerDiscount;
import com.ixleto.android.utils.extension.FragmentKt;
import com.ixleto.android.viewmodel.foodmenu.FoodMenuViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class FoodMenuFragment extends Fragment {
  private FoodMenuAdapter foodMenuAdapter;
  private Passenger mPassenger;
  private MenuResponse mMenuResponse;
  private AvailabilityStatus mAvailabilityStatus;
  private FoodOrder mFoodOrder;
  private String mPassengerId;
  private boolean isFirstClass;
  /**
   * Resolved through Koin lazily, so the view model is obtained on the first getValue call.
   */
  private final Lazy<FoodMenuViewModel> viewModel = KoinJavaComponent.inject(FoodMenuViewModel.class);

  public FoodMenuFragment() {
    // required empty constructor
  }

  /**
   * The discount object is stored as JSON and read back in onCreate as a Passenger, so Gson maps
   * it by matching field names between the two types.
   */
  public static FoodMenuFragment newInstance(
      PassengerDiscount passenger, boolean isFirstClass
        ) {
    FoodMenuFragment foodMenuFragment = new FoodMenuFragment();
    Bundle args = new Bundle();
    args.putString("PASSENGER_OBJ", new Gson().toJson(passenger));
    // Kept separately because it keys both the lookup of this passenger's ordered meals and every
    // check event sent to the activity.
    args.putString("PASSENGER_INDEX", passenger.getPassengerId());
    args.putBoolean("IS_FIRST_CLASS", isFirstClass);
    foodMenuFragment.setArguments(args);

    return foodMenuFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      mPassengerId = getArguments().getString("PASSENGER_INDEX");
      isFirstClass = getArguments().getBoolean("IS_FIRST_CLASS");
      String passengerJsonString = getArguments().getString("PASSENGER_OBJ");
      Gson gson = new Gson();
      mPassenger = gson.fromJson(passengerJsonString, Passenger.class);
    }
    // Casts the host to FoodMenuActivity, so this fragment only works inside that activity; any
    // other host throws ClassCastException here.
    mAvailabilityStatus = getFoodMenuActivity().getAvailabilityStatus();
    mMenuResponse = getFoodMenuActivity().getMenuResponse();
    mFoodOrder = getFoodMenuActivity().getFoodOrder();
  }

  private FoodMenuActivity getFoodMenuActivity() {
    return ((FoodMenuActivity) getActivity());
  }

  @Override
  public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
        ) {
    View foodMenuView = inflater.inflate(R.layout.fragment_food_menu, container, false);
    RecyclerView mRecyclerView = foodMenuView.findViewById(R.id.food_menu_main_recycler_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setHasFixedSize(true);

    foodMenuAdapter = new FoodMenuAdapter(
        new FoodMenuAdapter.MenuItemInteractions() {
          @Override public void onMenuItemClicked(MenuItem item) {
            showMenuItemDetails(item);
          }

          @Override public void onFoodItemChecked(String foodItemCheckedId, boolean isSelected) {
            getFoodMenuActivity().onFoodItemChecked(foodItemCheckedId, isSelected, mPassengerId);
          }
        }, () -> {viewModel.getValue().loadProfile(true, mPassenger); return Unit.INSTANCE;});

    // Stable ids let the RecyclerView keep item identity across data updates; this requires the
    // adapter to return a distinct id for each item.
    foodMenuAdapter.setHasStableIds(true);
    foodMenuAdapter.setPassenger(mPassenger);
    mRecyclerView.setAdapter(foodMenuAdapter);

    return foodMenuView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel.getValue().loadProfile(false, mPassenger);
    observeViewModel();
  }

  private void observeViewModel() {
    FragmentKt.collectState(this, viewModel.getValue().getProfile(), result -> {
      // A null result is skipped; otherwise the first value of the result is the profile and the
      // second is the logged-in flag.
      if (result == null) return Unit.INSTANCE;
      setAdapterData(result.getFirst(), result.getSecond());
      return Unit.INSTANCE;
    }, true, Lifecycle.State.RESUMED);
  }

  private void setAdapterData(ProfileUIModel profile, Boolean isLoggedIn) {
    foodMenuAdapter.setProfile(profile, isLoggedIn);
    final List<String> selectedMenuItemIds = new ArrayList<>();
    // Preselection needs both the order and the menu, so if either is null no item is preselected.
    if (mFoodOrder != null && mMenuResponse != null) {
      final List<String> menuItemIds = getMealIdsByPassenger(mFoodOrder, mPassengerId);
      for (String id : menuItemIds) {
        if (selectedMealIsValid(mMenuResponse.getItems(), id)) {
          selectedMenuItemIds.add(id);
          // This runs on every profile result, so the activity can receive the same check several
          // times for one meal.
          getFoodMenuActivity().onFoodItemChecked(id, true, mPassengerId);
        }
      }
    }

    // Without a menu the adapter receives only the profile and shows no items.
    if (mMenuResponse != null) {
      foodMenuAdapter.setMenu(mMenuResponse, mAvailabilityStatus, isFirstClass, selectedMenuItemIds);
    }
  }

  private void showMenuItemDetails(MenuItem item) {
    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
    intent.putExtra("menuItem", item);
    startActivity(intent);
  }

  /**
   * The first passenger whose id matches ignoring case wins, so "p1" matches "P1". If no passenger
   * matches, an empty list is returned and nothing is preselected.
   */
  private List<String> getMealIdsByPassenger(FoodOrder order, String passengerId) {
    for (com.ixleto.android.models.preorder.Passenger passenger : order.getPassengers()) {
      if (passenger.getId().equalsIgnoreCase(passengerId)) {
        return passenger.getMenuItemIds();
      }
    }
    return new ArrayList<>();
  }

  /**
   * Returns true if any menu item's meal id equals the given id ignoring case, so ordered meals
   * missing from the current menu are dropped.
   */
  private boolean selectedMealIsValid(List<MenuItem> items, String mealId) {
    for (MenuItem item : items) {
      if (item.getMealId().equalsIgnoreCase(mealId)) {
        return true;
      }
    }
    return false;
  }

}
