/*
 * Binds the fragment_seatmap_view_only_view_pager layout, whose root is a FrameLayout, to nine
 * typed child references including the SeatHeader view. A caller either inflates it through one of
 * the inflate overloads, which both end in bind, or calls bind on an existing root. bind fetches
 * the children one by one in a fixed order and either returns a fully populated binding or throws
 * a NullPointerException naming the first id it could not find. None of the fields is the root
 * itself, so getRoot is the only way to reach it.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.ixleto.android.views.SeatHeader;

public final class FragmentSeatmapViewOnlyViewPagerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout; bind casts the given view to that type when building the binding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageEmptySeats;

  @NonNull
  public final TextView viewOnlySeatmapCityPair;

  @NonNull
  public final TextView viewOnlySeatmapEquipment;

  @NonNull
  public final TextView viewOnlySeatmapFlightNumber;

  @NonNull
  public final ProgressBar viewOnlySeatmapProgressbar;

  @NonNull
  public final ScrollView viewOnlySeatmapScrollview;

  @NonNull
  public final LinearLayout viewOnlySeatmapScrollviewLinearlayout;

  /**
   * Found by id like the others, so the view under view_only_seatmap_seatheader must be a
   * SeatHeader or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SeatHeader viewOnlySeatmapSeatheader;

  @NonNull
  public final LinearLayout viewonlySeatmapSegmentHeader;

  private FragmentSeatmapViewOnlyViewPagerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView messageEmptySeats, @NonNull TextView viewOnlySeatmapCityPair,
      @NonNull TextView viewOnlySeatmapEquipment, @NonNull TextView viewOnlySeatmapFlightNumber,
      @NonNull ProgressBar viewOnlySeatmapProgressbar, @NonNull ScrollView viewOnlySeatmapScrollview,
      @NonNull LinearLayout viewOnlySeatmapScrollviewLinearlayout,
      @NonNull SeatHeader viewOnlySeatmapSeatheader,
      @NonNull LinearLayout viewonlySeatmapSegmentHeader) {
    this.rootView = rootView;
    this.messageEmptySeats = messageEmptySeats;
    this.viewOnlySeatmapCityPair = viewOnlySeatmapCityPair;
    this.viewOnlySeatmapEquipment = viewOnlySeatmapEquipment;
    this.viewOnlySeatmapFlightNumber = viewOnlySeatmapFlightNumber;
    this.viewOnlySeatmapProgressbar = viewOnlySeatmapProgressbar;
    this.viewOnlySeatmapScrollview = viewOnlySeatmapScrollview;
    this.viewOnlySeatmapScrollviewLinearlayout = viewOnlySeatmapScrollviewLinearlayout;
    this.viewOnlySeatmapSeatheader = viewOnlySeatmapSeatheader;
    this.viewonlySeatmapSegmentHeader = viewonlySeatmapSegmentHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeatmapViewOnlyViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is inflated detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeatmapViewOnlyViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the layout root is what comes back; attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_seatmap_view_only_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeatmapViewOnlyViewPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id set; a
    // successful lookup is simply followed by the next one overwriting id.
    missingId: {
      id = R.id.message_empty_seats;
      TextView messageEmptySeats = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptySeats == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_city_pair;
      TextView viewOnlySeatmapCityPair = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapCityPair == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_equipment;
      TextView viewOnlySeatmapEquipment = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapEquipment == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_flight_number;
      TextView viewOnlySeatmapFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapFlightNumber == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_progressbar;
      ProgressBar viewOnlySeatmapProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapProgressbar == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_scrollview;
      ScrollView viewOnlySeatmapScrollview = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapScrollview == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_scrollview_linearlayout;
      LinearLayout viewOnlySeatmapScrollviewLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapScrollviewLinearlayout == null) {
        break missingId;
      }

      id = R.id.view_only_seatmap_seatheader;
      SeatHeader viewOnlySeatmapSeatheader = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlySeatmapSeatheader == null) {
        break missingId;
      }

      id = R.id.viewonly_seatmap_segment_header;
      LinearLayout viewonlySeatmapSegmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewonlySeatmapSegmentHeader == null) {
        break missingId;
      }

      // All nine children are known non-null here; the FrameLayout cast of the root is the last
      // check, throwing ClassCastException for another root type.
      return new FragmentSeatmapViewOnlyViewPagerBinding((FrameLayout) rootView, messageEmptySeats,
          viewOnlySeatmapCityPair, viewOnlySeatmapEquipment, viewOnlySeatmapFlightNumber,
          viewOnlySeatmapProgressbar, viewOnlySeatmapScrollview,
          viewOnlySeatmapScrollviewLinearlayout, viewOnlySeatmapSeatheader,
          viewonlySeatmapSegmentHeader);
    }
    // For example, if message_empty_seats is missing, nothing else is checked and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
