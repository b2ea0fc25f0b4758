/*
 * Binds the checkin_fc_upg_pax_price_item layout: a LinearLayout root holding a name TextView and
 * a price TextView. inflate creates the view, attaches it to the parent only on request, and hands
 * it to bind. bind resolves both children by id before constructing the binding. A failed lookup
 * throws NullPointerException with the missing id's resource name, so neither public field is null
 * on a returned instance.
 */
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

public final class CheckinFcUpgPaxPriceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkinFcUpgPaxPriceItemTextviewName;

  @NonNull
  public final TextView checkinFcUpgPaxPriceItemTextviewPrice;

  private CheckinFcUpgPaxPriceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkinFcUpgPaxPriceItemTextviewName,
      @NonNull TextView checkinFcUpgPaxPriceItemTextviewPrice) {
    this.rootView = rootView;
    this.checkinFcUpgPaxPriceItemTextviewName = checkinFcUpgPaxPriceItemTextviewName;
    this.checkinFcUpgPaxPriceItemTextviewPrice = checkinFcUpgPaxPriceItemTextviewPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinFcUpgPaxPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinFcUpgPaxPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only lends layout params
    // and the add happens just below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.checkin_fc_upg_pax_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinFcUpgPaxPriceItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.checkin_fc_upg_pax_price_item_textview_name;
      TextView checkinFcUpgPaxPriceItemTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (checkinFcUpgPaxPriceItemTextviewName == null) {
        break missingId;
      }

      // Checked only after the name view resolved. If both views are absent, the error names the
      // name view's id, because that lookup breaks out first.
      id = R.id.checkin_fc_upg_pax_price_item_textview_price;
      TextView checkinFcUpgPaxPriceItemTextviewPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkinFcUpgPaxPriceItemTextviewPrice == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups. A wrong root type that still has both ids
      // therefore fails with ClassCastException, not the missing-view error.
      return new CheckinFcUpgPaxPriceItemBinding((LinearLayout) rootView,
          checkinFcUpgPaxPriceItemTextviewName, checkinFcUpgPaxPriceItemTextviewPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
