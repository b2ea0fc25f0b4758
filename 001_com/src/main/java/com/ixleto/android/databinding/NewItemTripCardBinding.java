/*
 * Binds the new_item_trip_card layout, whose root is a CardView, to eighteen typed fields:
 * buttons, text labels, banner containers, an image, an overflow button and a ComposeView. inflate
 * creates the tree and hands it to bind. bind looks up every child by id in a fixed order, stops
 * at the first one missing and reports it by resource name; only when all are found does it run
 * the private constructor. Callers then read or change the views through the public fields, which
 * stay tied to that single inflated tree; the object holds no other state.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.button.MaterialButton;

public final class NewItemTripCardBinding implements ViewBinding {
  /**
   * Returned by getRoot with the CardView type, so callers need no cast to use card-specific
   * methods.
   */
  @NonNull
  private final CardView rootView;

  /**
   * This and reviewContactInfo are both MaterialButtons found by distinct ids; neither is
   * optional, so the layout must contain both.
   */
  @NonNull
  public final MaterialButton addContactInfo;

  @NonNull
  public final TextView contactTracingCompleted;

  /**
   * Typed as a plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View contactTracingDivider;

  @NonNull
  public final LinearLayout contactTracingNeeded;

  @NonNull
  public final LinearLayout contactTracingWithin72;

  /**
   * Bound as the host view only; nothing in this class sets its content through
   * ComposeView.setContent.
   */
  @NonNull
  public final ComposeView cvOperatedByPartnerAirlinesNote;

  @NonNull
  public final LinearLayout flightDisruptedBanner;

  @NonNull
  public final LinearLayout itemTripCardFlightReroutedBanner;

  @NonNull
  public final LinearLayout itemTripCardFlightScBanner;

  @NonNull
  public final ImageView itemTripCardImageviewTracking;

  @NonNull
  public final ImageButton itemTripCardOverflowBtn;

  @NonNull
  public final TextView itemTripCardTextviewConfirmationCode;

  @NonNull
  public final TextView itemTripCardTextviewConfirmationLabel;

  @NonNull
  public final TextView itemTripCardTextviewFlights;

  @NonNull
  public final TextView itemTripCardTextviewScheduleDateAndTime;

  @NonNull
  public final TextView itemTripCardTextviewTitle;

  @NonNull
  public final MaterialButton reviewContactInfo;

  @NonNull
  public final TextView scBannerText;

  /**
   * Private so that every instance comes out of bind with all eighteen children already found.
   */
  private NewItemTripCardBinding(@NonNull CardView rootView,
      @NonNull MaterialButton addContactInfo, @NonNull TextView contactTracingCompleted,
      @NonNull View contactTracingDivider, @NonNull LinearLayout contactTracingNeeded,
      @NonNull LinearLayout contactTracingWithin72,
      @NonNull ComposeView cvOperatedByPartnerAirlinesNote,
      @NonNull LinearLayout flightDisruptedBanner,
      @NonNull LinearLayout itemTripCardFlightReroutedBanner,
      @NonNull LinearLayout itemTripCardFlightScBanner,
      @NonNull ImageView itemTripCardImageviewTracking,
      @NonNull ImageButton itemTripCardOverflowBtn,
      @NonNull TextView itemTripCardTextviewConfirmationCode,
      @NonNull TextView itemTripCardTextviewConfirmationLabel,
      @NonNull TextView itemTripCardTextviewFlights,
      @NonNull TextView itemTripCardTextviewScheduleDateAndTime,
      @NonNull TextView itemTripCardTextviewTitle, @NonNull MaterialButton reviewContactInfo,
      @NonNull TextView scBannerText) {
    this.rootView = rootView;
    this.addContactInfo = addContactInfo;
    this.contactTracingCompleted = contactTracingCompleted;
    this.contactTracingDivider = contactTracingDivider;
    this.contactTracingNeeded = contactTracingNeeded;
    this.contactTracingWithin72 = contactTracingWithin72;
    this.cvOperatedByPartnerAirlinesNote = cvOperatedByPartnerAirlinesNote;
    this.flightDisruptedBanner = flightDisruptedBanner;
    this.itemTripCardFlightReroutedBanner = itemTripCardFlightReroutedBanner;
    this.itemTripCardFlightScBanner = itemTripCardFlightScBanner;
    this.itemTripCardImageviewTracking = itemTripCardImageviewTracking;
    this.itemTripCardOverflowBtn = itemTripCardOverflowBtn;
    this.itemTripCardTextviewConfirmationCode = itemTripCardTextviewConfirmationCode;
    this.itemTripCardTextviewConfirmationLabel = itemTripCardTextviewConfirmationLabel;
    this.itemTripCardTextviewFlights = itemTripCardTextviewFlights;
    this.itemTripCardTextviewScheduleDateAndTime = itemTripCardTextviewScheduleDateAndTime;
    this.itemTripCardTextviewTitle = itemTripCardTextviewTitle;
    this.reviewContactInfo = reviewContactInfo;
    this.scBannerText = scBannerText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewItemTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the card is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewItemTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, the root's layout attributes are resolved against it, but the add
    // itself waits for the next step. With attachToParent true, parent must be non-null since
    // addView is called on it.
    View root = inflater.inflate(R.layout.new_item_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewItemTripCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_contact_info;
      // findChildViewById is generic, so its result is cast to MaterialButton on assignment. A
      // view with this id but of another class throws ClassCastException instead of being treated
      // as missing.
      MaterialButton addContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (addContactInfo == null) {
        break missingId;
      }

      id = R.id.contact_tracing_completed;
      TextView contactTracingCompleted = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingCompleted == null) {
        break missingId;
      }

      id = R.id.contact_tracing_divider;
      View contactTracingDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingDivider == null) {
        break missingId;
      }

      id = R.id.contact_tracing_needed;
      LinearLayout contactTracingNeeded = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingNeeded == null) {
        break missingId;
      }

      // As with the other lookups, a missing view here leaves id set to
      // R.id.contact_tracing_within_72, and the views already found are discarded.
      id = R.id.contact_tracing_within_72;
      LinearLayout contactTracingWithin72 = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingWithin72 == null) {
        break missingId;
      }

      id = R.id.cv_operated_by_partner_airlines_note;
      ComposeView cvOperatedByPartnerAirlinesNote = ViewBindings.findChildViewById(rootView, id);
      if (cvOperatedByPartnerAirlinesNote == null) {
        break missingId;
      }

      // This banner container and the next two share the LinearLayout type, so only their ids tell
      // them apart; a layout that swapped two of these ids would still bind without error.
      id = R.id.flight_disrupted_banner;
      LinearLayout flightDisruptedBanner = ViewBindings.findChildViewById(rootView, id);
      if (flightDisruptedBanner == null) {
        break missingId;
      }

      id = R.id.item_trip_card_flight_rerouted_banner;
      LinearLayout itemTripCardFlightReroutedBanner = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardFlightReroutedBanner == null) {
        break missingId;
      }

      id = R.id.item_trip_card_flight_sc_banner;
      LinearLayout itemTripCardFlightScBanner = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardFlightScBanner == null) {
        break missingId;
      }

      id = R.id.item_trip_card_imageview_tracking;
      ImageView itemTripCardImageviewTracking = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardImageviewTracking == null) {
        break missingId;
      }

      // Typed ImageButton, so a plain ImageView with this id fails the cast rather than binding.
      id = R.id.item_trip_card_overflow_btn;
      ImageButton itemTripCardOverflowBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardOverflowBtn == null) {
        break missingId;
      }

      id = R.id.item_trip_card_textview_confirmation_code;
      TextView itemTripCardTextviewConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardTextviewConfirmationCode == null) {
        break missingId;
      }

      id = R.id.item_trip_card_textview_confirmation_label;
      TextView itemTripCardTextviewConfirmationLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardTextviewConfirmationLabel == null) {
        break missingId;
      }

      id = R.id.item_trip_card_textview_flights;
      TextView itemTripCardTextviewFlights = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardTextviewFlights == null) {
        break missingId;
      }

      // The order decides only which id is reported: when several views are missing, the message
      // names the earliest one in this sequence, e.g. this one before
      // item_trip_card_textview_title.
      id = R.id.item_trip_card_textview_schedule_date_and_time;
      TextView itemTripCardTextviewScheduleDateAndTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardTextviewScheduleDateAndTime == null) {
        break missingId;
      }

      id = R.id.item_trip_card_textview_title;
      TextView itemTripCardTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTripCardTextviewTitle == null) {
        break missingId;
      }

      id = R.id.review_contact_info;
      MaterialButton reviewContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (reviewContactInfo == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all eighteen children exist with the expected
      // classes.
      id = R.id.sc_banner_text;
      TextView scBannerText = ViewBindings.findChildViewById(rootView, id);
      if (scBannerText == null) {
        break missingId;
      }

      // The cast needs a CardView root; another root type throws ClassCastException here even
      // though every child was found.
      return new NewItemTripCardBinding((CardView) rootView, addContactInfo,
          contactTracingCompleted, contactTracingDivider, contactTracingNeeded,
          contactTracingWithin72, cvOperatedByPartnerAirlinesNote, flightDisruptedBanner,
          itemTripCardFlightReroutedBanner, itemTripCardFlightScBanner,
          itemTripCardImageviewTracking, itemTripCardOverflowBtn,
          itemTripCardTextviewConfirmationCode, itemTripCardTextviewConfirmationLabel,
          itemTripCardTextviewFlights, itemTripCardTextviewScheduleDateAndTime,
          itemTripCardTextviewTitle, reviewContactInfo, scBannerText);
    }
    // getResourceName gives the package, the id type and the entry name, e.g. a name ending in
    // id/sc_banner_text, which points straight at the layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
