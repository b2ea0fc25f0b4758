/*
 * Holds the four child views of a per-flight passenger detail row: the city-pair and seat texts,
 * plus a seat-type icon and its label. Both inflate overloads funnel into bind, which checks the
 * children one after another in a fixed order and stops at the first one missing. Only when all
 * four are found does it build the holder around the LinearLayout root. A failed lookup surfaces
 * as a NullPointerException carrying that child's resource name, so the first missing view in this
 * order is the one reported.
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

public final class SdcConfirmPaxDetailsFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sdcConfirmPaxDetailsCityPair;

  @NonNull
  public final TextView sdcConfirmPaxDetailsSeat;

  @NonNull
  public final ImageView sdcConfirmSeatTypeIcon;

  @NonNull
  public final TextView sdcConfirmSeatTypeLabel;

  private SdcConfirmPaxDetailsFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sdcConfirmPaxDetailsCityPair, @NonNull TextView sdcConfirmPaxDetailsSeat,
      @NonNull ImageView sdcConfirmSeatTypeIcon, @NonNull TextView sdcConfirmSeatTypeLabel) {
    this.rootView = rootView;
    this.sdcConfirmPaxDetailsCityPair = sdcConfirmPaxDetailsCityPair;
    this.sdcConfirmPaxDetailsSeat = sdcConfirmPaxDetailsSeat;
    this.sdcConfirmSeatTypeIcon = sdcConfirmSeatTypeIcon;
    this.sdcConfirmSeatTypeLabel = sdcConfirmSeatTypeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdcConfirmPaxDetailsFlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached row with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SdcConfirmPaxDetailsFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards gives the same result as attaching
    // during inflation, while bind always receives the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.sdc_confirm_pax_details_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdcConfirmPaxDetailsFlightBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched; for example, if the seat text is missing, id holds
    // R.id.sdc_confirm_pax_details_seat when the block is left, and that name goes into the
    // message.
    int id;
    missingId: {
      id = R.id.sdc_confirm_pax_details_city_pair;
      TextView sdcConfirmPaxDetailsCityPair = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmPaxDetailsCityPair == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_pax_details_seat;
      TextView sdcConfirmPaxDetailsSeat = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmPaxDetailsSeat == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_seat_type_icon;
      ImageView sdcConfirmSeatTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmSeatTypeIcon == null) {
        break missingId;
      }

      id = R.id.sdc_confirm_seat_type_label;
      TextView sdcConfirmSeatTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sdcConfirmSeatTypeLabel == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout.
      return new SdcConfirmPaxDetailsFlightBinding((LinearLayout) rootView,
          sdcConfirmPaxDetailsCityPair, sdcConfirmPaxDetailsSeat, sdcConfirmSeatTypeIcon,
          sdcConfirmSeatTypeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
