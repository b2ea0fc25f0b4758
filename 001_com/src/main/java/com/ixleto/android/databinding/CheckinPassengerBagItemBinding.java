/*
 * Binds the checkin_passenger_bag_item layout: a LinearLayout row with two arrow ImageViews and
 * two TextViews. The root is exposed twice, through getRoot and as carrierButton, so listeners or
 * state set on carrierButton apply to the whole row. inflate optionally attaches the row and then
 * calls bind. bind casts the root before any id lookup and throws NullPointerException with the
 * resource name of the first child it cannot find.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class CheckinPassengerBagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. It is assigned from the cast in bind, not found by id.
   */
  @NonNull
  public final LinearLayout carrierButton;

  @NonNull
  public final ImageView pfbArrowDisabled;

  @NonNull
  public final ImageView pfbArrowNext;

  @NonNull
  public final TextView pfbPassengerBags;

  @NonNull
  public final TextView pfbPassengerName;

  private CheckinPassengerBagItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carrierButton, @NonNull ImageView pfbArrowDisabled,
      @NonNull ImageView pfbArrowNext, @NonNull TextView pfbPassengerBags,
      @NonNull TextView pfbPassengerName) {
    this.rootView = rootView;
    this.carrierButton = carrierButton;
    this.pfbArrowDisabled = pfbArrowDisabled;
    this.pfbArrowNext = pfbArrowNext;
    this.pfbPassengerBags = pfbPassengerBags;
    this.pfbPassengerName = pfbPassengerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinPassengerBagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinPassengerBagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only resolves layout params and the attach happens
    // below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.checkin_passenger_bag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinPassengerBagItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
      // before any child is searched. This step never breaks out, and id is first set on the next
      // step.
      LinearLayout carrierButton = (LinearLayout) rootView;

      // Both arrow images are required even though only one may be visible at a time. Removing
      // either from the layout makes bind throw.
      id = R.id.pfb_arrow_disabled;
      ImageView pfbArrowDisabled = ViewBindings.findChildViewById(rootView, id);
      if (pfbArrowDisabled == null) {
        break missingId;
      }

      id = R.id.pfb_arrow_next;
      ImageView pfbArrowNext = ViewBindings.findChildViewById(rootView, id);
      if (pfbArrowNext == null) {
        break missingId;
      }

      id = R.id.pfb_passenger_bags;
      TextView pfbPassengerBags = ViewBindings.findChildViewById(rootView, id);
      if (pfbPassengerBags == null) {
        break missingId;
      }

      id = R.id.pfb_passenger_name;
      TextView pfbPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (pfbPassengerName == null) {
        break missingId;
      }

      // rootView is cast again for the root field. Both casts yield the same object that
      // carrierButton already holds.
      return new CheckinPassengerBagItemBinding((LinearLayout) rootView, carrierButton,
          pfbArrowDisabled, pfbArrowNext, pfbPassengerBags, pfbPassengerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a row missing only pfb_passenger_name passes the three earlier lookups and
    // reports that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
