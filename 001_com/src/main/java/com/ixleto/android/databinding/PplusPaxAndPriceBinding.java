package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * A view binding class for the layout R.layout.pplus_pax_and_price.
 */
public final class PplusPaxAndPriceBinding implements ViewBinding {
  /**
   * Root of the passenger and price row. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID pax_price_divider in the corresponding layout file
   * wrapped with a {@link FormDividerBinding} helper class.
   */
  @NonNull
  public final FormDividerBinding paxPriceDivider;

  /**
   * A reference to the view with the ID pplus_pax_and_price_baseamount in the corresponding layout
   * file.
   */
  @NonNull
  public final TextView pplusPaxAndPriceBaseamount;

  /**
   * A reference to the view with the ID pplus_pax_and_price_name in the corresponding layout file.
   */
  @NonNull
  public final TextView pplusPaxAndPriceName;

  /**
   * Private, so instances come only from bind. paxPriceDivider is a nested binding, not a plain
   * view.
   */
  private PplusPaxAndPriceBinding(@NonNull LinearLayout rootView,
                                  @NonNull FormDividerBinding paxPriceDivider,
                                  @NonNull TextView pplusPaxAndPriceBaseamount,
                                  @NonNull TextView pplusPaxAndPriceName) {
    this.rootView = rootView;
    this.paxPriceDivider = paxPriceDivider;
    this.pplusPaxAndPriceBaseamount = pplusPaxAndPriceBaseamount;
    this.pplusPaxAndPriceName = pplusPaxAndPriceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PplusPaxAndPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static PplusPaxAndPriceBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pplus_pax_and_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PplusPaxAndPriceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view, so only that ID is reported.
    missingId: {
      id = R.id.pax_price_divider;
      // Found as a plain View because it is the root of an included layout, then wrapped below.
      View paxPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (paxPriceDivider == null) {
        break missingId;
      }
      // Runs only after the null check, so FormDividerBinding.bind never receives null. Any
      // failure inside it is thrown before the remaining lookups run.
      FormDividerBinding binding_paxPriceDivider = FormDividerBinding.bind(paxPriceDivider);

      id = R.id.pplus_pax_and_price_baseamount;
      TextView pplusPaxAndPriceBaseamount = ViewBindings.findChildViewById(rootView, id);
      if (pplusPaxAndPriceBaseamount == null) {
        break missingId;
      }

      id = R.id.pplus_pax_and_price_name;
      TextView pplusPaxAndPriceName = ViewBindings.findChildViewById(rootView, id);
      if (pplusPaxAndPriceName == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after every lookup has passed.
      return new PplusPaxAndPriceBinding((LinearLayout) rootView, binding_paxPriceDivider,
          pplusPaxAndPriceBaseamount, pplusPaxAndPriceName);
    }
    // For example, a missing divider reports "com.ixleto.android:id/pax_price_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
