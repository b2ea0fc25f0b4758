/*
 * Gives typed access to a CardView inflated from item_trip_card and to seventeen views inside it.
 * Both inflate overloads create the root and pass it to bind. bind looks each view up by resource
 * id beneath that root, and it calls the private constructor only when every lookup has returned a
 * view. The first id that finds no view ends the lookups and becomes a NullPointerException naming
 * that id's resource. The built object holds only final view references: callers reach the card
 * through getRoot and the children through the public fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.button.MaterialButton;

/** A view binding class for the {@code item_trip_card.xml} file. */
public final class ItemTripCardBinding implements ViewBinding {
  /**
   * The card itself. bind casts whatever root it receives to CardView, so a layout with a
   * different top element fails there with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Public view fields are final and never null. The constructor runs only after all lookups have
   * succeeded. Each field's declared type must match the view class in the layout, or the
   * assignment from findChildViewById in bind throws a ClassCastException.
   */
  @NonNull
  public final MaterialButton addContactInfo;

  @NonNull
  public final TextView contactTracingCompleted;

  @NonNull
  public final View contactTracingDivider;

  @NonNull
  public final LinearLayout contactTracingNeeded;

  @NonNull
  public final LinearLayout contactTracingWithin72;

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
   * Private, so instances come only from bind. It stores the views exactly as given and checks
   * nothing itself.
   */
  private ItemTripCardBinding(@NonNull CardView rootView, @NonNull MaterialButton addContactInfo,
      @NonNull TextView contactTracingCompleted, @NonNull View contactTracingDivider,
      @NonNull LinearLayout contactTracingNeeded, @NonNull LinearLayout contactTracingWithin72,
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

  /**
   * Overrides ViewBinding's getRoot with the narrower CardView return type, so callers can use
   * card methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the root gets no layout params from a container
   * until someone adds it to one.
   */
  @NonNull
  public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater so the root can take layout params from it, but the
   * inflater does not attach it. Attaching happens here through addView, and only when
   * attachToParent is true, which then requires a non-null parent. In every case the result comes
   * from bind on the new root.
   */
  @NonNull
  public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripCardBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labeled block knows which one
    // failed.
    int id;
    // A break from this block skips the constructor and falls into the error path. The return
    // inside the block is the only way to succeed.
    missingId: {
      // Lookups run in field order, so when several views are missing the one reported is the
      // earliest. For example, add_contact_info is reported ahead of sc_banner_text.
      id = R.id.add_contact_info;
      // findChildViewById searches the root's descendants but not the root view itself.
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

      id = R.id.contact_tracing_within_72;
      LinearLayout contactTracingWithin72 = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingWithin72 == null) {
        break missingId;
      }

      id = R.id.flight_disrupted_banner;
      LinearLayout flightDisruptedBanner = ViewBindings.findChildViewById(rootView, id);
      if (flightDisruptedBanner == null) {
        break missingId;
      }

      // This lookup and the next one both expect a LinearLayout, like the other banner and
      // contact-tracing containers above.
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

      // An ImageButton is expected here, not a MaterialButton like add_contact_info.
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

      // This is the last check; getting past it means all seventeen views were found.
      id = R.id.sc_banner_text;
      TextView scBannerText = ViewBindings.findChildViewById(rootView, id);
      if (scBannerText == null) {
        break missingId;
      }

      // The cast on rootView is the only check of the root's type.
      return new ItemTripCardBinding((CardView) rootView, addContactInfo, contactTracingCompleted,
          contactTracingDivider, contactTracingNeeded, contactTracingWithin72, flightDisruptedBanner,
          itemTripCardFlightReroutedBanner, itemTripCardFlightScBanner,
          itemTripCardImageviewTracking, itemTripCardOverflowBtn,
          itemTripCardTextviewConfirmationCode, itemTripCardTextviewConfirmationLabel,
          itemTripCardTextviewFlights, itemTripCardTextviewScheduleDateAndTime,
          itemTripCardTextviewTitle, reviewContactInfo, scBannerText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message says
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces during bind or inflate, before any caller can read a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
