/*
 * Builds a typed handle over R.layout.fragment_food_summary, a ScrollView root holding a spinner,
 * two LinearLayouts, two TextViews and three included sub-layouts. Each sub-layout is wrapped in
 * its own binding class. bind looks up every required view in a fixed order and stops at the first
 * absent one. It throws a NullPointerException that carries that view's resource name, so a
 * returned binding always has every field set. The two inflate methods only produce the root view
 * and hand it to bind.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentFoodSummaryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar creditCardSpinner;

  /**
   * Unlike the plain view fields, this field and the two other binding-typed fields hold wrappers
   * built from an included view. Their children are reached through that wrapper, not through this
   * class.
   */
  @NonNull
  public final LayoutFoodPaymentMethodNoneSelectedBinding foodPaymentMethodNotSelected;

  @NonNull
  public final LayoutFoodPaymentMethodSelectedOrSignedInBinding foodPaymentMethodSelectedOrSignedIn;

  @NonNull
  public final LinearLayout fragmentFoodSummaryLinearlayoutContainerPassengers;

  @NonNull
  public final TextView fragmentFoodSummaryTextviewTotal;

  @NonNull
  public final LinearLayout fragmentFoodSummaryTotalCtn;

  @NonNull
  public final LayoutFoodOrderSummaryFooterBinding layoutFoodOrderSummaryFooter;

  @NonNull
  public final TextView tvEditPreOrderNotation;

  private FragmentFoodSummaryBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar creditCardSpinner,
      @NonNull LayoutFoodPaymentMethodNoneSelectedBinding foodPaymentMethodNotSelected,
      @NonNull LayoutFoodPaymentMethodSelectedOrSignedInBinding foodPaymentMethodSelectedOrSignedIn,
      @NonNull LinearLayout fragmentFoodSummaryLinearlayoutContainerPassengers,
      @NonNull TextView fragmentFoodSummaryTextviewTotal,
      @NonNull LinearLayout fragmentFoodSummaryTotalCtn,
      @NonNull LayoutFoodOrderSummaryFooterBinding layoutFoodOrderSummaryFooter,
      @NonNull TextView tvEditPreOrderNotation) {
    this.rootView = rootView;
    this.creditCardSpinner = creditCardSpinner;
    this.foodPaymentMethodNotSelected = foodPaymentMethodNotSelected;
    this.foodPaymentMethodSelectedOrSignedIn = foodPaymentMethodSelectedOrSignedIn;
    this.fragmentFoodSummaryLinearlayoutContainerPassengers = fragmentFoodSummaryLinearlayoutContainerPassengers;
    this.fragmentFoodSummaryTextviewTotal = fragmentFoodSummaryTextviewTotal;
    this.fragmentFoodSummaryTotalCtn = fragmentFoodSummaryTotalCtn;
    this.layoutFoodOrderSummaryFooter = layoutFoodOrderSummaryFooter;
    this.tvEditPreOrderNotation = tvEditPreOrderNotation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment is left to the next step so the
    // view is added at most once. Calling with attachToParent true and a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_food_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Breaking out of this block jumps straight to the error path with id still holding the lookup
    // that failed. Locals declared inside are gone by then, which is why only id is kept outside.
    missingId: {
      id = R.id.credit_card_spinner;
      ProgressBar creditCardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (creditCardSpinner == null) {
        break missingId;
      }

      // The included layout is found as a plain View first, so a missing include reports its own
      // id before its nested binding is built.
      id = R.id.food_payment_method_not_selected;
      View foodPaymentMethodNotSelected = ViewBindings.findChildViewById(rootView, id);
      if (foodPaymentMethodNotSelected == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above succeeds. Any exception it throws
      // propagates from here, and the lookups after it never run.
      LayoutFoodPaymentMethodNoneSelectedBinding binding_foodPaymentMethodNotSelected = LayoutFoodPaymentMethodNoneSelectedBinding.bind(foodPaymentMethodNotSelected);

      id = R.id.food_payment_method_selected_or_signed_in;
      View foodPaymentMethodSelectedOrSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (foodPaymentMethodSelectedOrSignedIn == null) {
        break missingId;
      }
      // Same two-step pattern as the other included layouts: find the include root by id, then
      // wrap it. A failure in the wrapper's own bind surfaces here before the passenger container
      // is checked.
      LayoutFoodPaymentMethodSelectedOrSignedInBinding binding_foodPaymentMethodSelectedOrSignedIn = LayoutFoodPaymentMethodSelectedOrSignedInBinding.bind(foodPaymentMethodSelectedOrSignedIn);

      id = R.id.fragment_food_summary_linearlayout_container_passengers;
      LinearLayout fragmentFoodSummaryLinearlayoutContainerPassengers = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFoodSummaryLinearlayoutContainerPassengers == null) {
        break missingId;
      }

      id = R.id.fragment_food_summary_textview_total;
      TextView fragmentFoodSummaryTextviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFoodSummaryTextviewTotal == null) {
        break missingId;
      }

      id = R.id.fragment_food_summary_total_ctn;
      LinearLayout fragmentFoodSummaryTotalCtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFoodSummaryTotalCtn == null) {
        break missingId;
      }

      id = R.id.layout_food_order_summary_footer;
      View layoutFoodOrderSummaryFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodOrderSummaryFooter == null) {
        break missingId;
      }
      // Wrapping the footer is the last nested bind. If the footer view exists but lacks something
      // its binding needs, the exception comes from that call and tvEditPreOrderNotation is never
      // looked up.
      LayoutFoodOrderSummaryFooterBinding binding_layoutFoodOrderSummaryFooter = LayoutFoodOrderSummaryFooterBinding.bind(layoutFoodOrderSummaryFooter);

      id = R.id.tv_edit_pre_order_notation;
      TextView tvEditPreOrderNotation = ViewBindings.findChildViewById(rootView, id);
      if (tvEditPreOrderNotation == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the root to be a
      // ScrollView, otherwise a ClassCastException is thrown instead of the missing-view error.
      return new FragmentFoodSummaryBinding((ScrollView) rootView, creditCardSpinner,
          binding_foodPaymentMethodNotSelected, binding_foodPaymentMethodSelectedOrSignedIn,
          fragmentFoodSummaryLinearlayoutContainerPassengers, fragmentFoodSummaryTextviewTotal,
          fragmentFoodSummaryTotalCtn, binding_layoutFoodOrderSummaryFooter,
          tvEditPreOrderNotation);
    }
    // getResourceName gives the full name, of the form package:id/entry. For example, a missing
    // total TextView leaves id as R.id.fragment_food_summary_textview_total, and the message ends
    // in id/fragment_food_summary_textview_total.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
