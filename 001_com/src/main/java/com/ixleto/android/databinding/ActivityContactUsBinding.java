/*
 * Binds the contact screen layout R.layout.activity_contact_us, giving typed access to its text
 * entries and its two phone containers. inflate builds the view tree and passes the root to bind,
 * which looks up ten children by id in a fixed order and throws on the first one that is absent.
 * The contactUs field is not looked up at all: it is the root itself, so contactUs and getRoot
 * return the same LinearLayout.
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

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alaskaListens;

  @NonNull
  public final TextView appFeedback;

  @NonNull
  public final TextView baggage;

  @NonNull
  public final TextView cargo;

  /**
   * Always the same object as rootView, because bind sets it from the cast root.
   */
  @NonNull
  public final LinearLayout contactUs;

  @NonNull
  public final LinearLayout customerCarePhoneContainer;

  @NonNull
  public final TextView customercare;

  @NonNull
  public final TextView hotelcarvacations;

  @NonNull
  public final TextView international;

  @NonNull
  public final LinearLayout reservationPhoneContainer;

  @NonNull
  public final TextView reservations;

  /**
   * Private; every reference reaches it through bind, which supplies the references only after
   * each lookup has succeeded.
   */
  private ActivityContactUsBinding(@NonNull LinearLayout rootView, @NonNull TextView alaskaListens,
      @NonNull TextView appFeedback, @NonNull TextView baggage, @NonNull TextView cargo,
      @NonNull LinearLayout contactUs, @NonNull LinearLayout customerCarePhoneContainer,
      @NonNull TextView customercare, @NonNull TextView hotelcarvacations,
      @NonNull TextView international, @NonNull LinearLayout reservationPhoneContainer,
      @NonNull TextView reservations) {
    this.rootView = rootView;
    this.alaskaListens = alaskaListens;
    this.appFeedback = appFeedback;
    this.baggage = baggage;
    this.cargo = cargo;
    this.contactUs = contactUs;
    this.customerCarePhoneContainer = customerCarePhoneContainer;
    this.customercare = customercare;
    this.hotelcarvacations = hotelcarvacations;
    this.international = international;
    this.reservationPhoneContainer = reservationPhoneContainer;
    this.reservations = reservations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent while
    // still returning the layout's own root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks here with id set to that view's id; the successful path returns
    // from inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.alaska_listens;
      TextView alaskaListens = ViewBindings.findChildViewById(rootView, id);
      if (alaskaListens == null) {
        break missingId;
      }

      id = R.id.app_feedback;
      TextView appFeedback = ViewBindings.findChildViewById(rootView, id);
      if (appFeedback == null) {
        break missingId;
      }

      id = R.id.baggage;
      TextView baggage = ViewBindings.findChildViewById(rootView, id);
      if (baggage == null) {
        break missingId;
      }

      id = R.id.cargo;
      TextView cargo = ViewBindings.findChildViewById(rootView, id);
      if (cargo == null) {
        break missingId;
      }

      // Needs no null check and leaves id unchanged, since this is the view passed in; a root that
      // is not a LinearLayout throws ClassCastException here, before the remaining lookups run.
      LinearLayout contactUs = (LinearLayout) rootView;

      id = R.id.customer_care_phone_container;
      LinearLayout customerCarePhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerCarePhoneContainer == null) {
        break missingId;
      }

      id = R.id.customercare;
      TextView customercare = ViewBindings.findChildViewById(rootView, id);
      if (customercare == null) {
        break missingId;
      }

      id = R.id.hotelcarvacations;
      TextView hotelcarvacations = ViewBindings.findChildViewById(rootView, id);
      if (hotelcarvacations == null) {
        break missingId;
      }

      id = R.id.international;
      TextView international = ViewBindings.findChildViewById(rootView, id);
      if (international == null) {
        break missingId;
      }

      id = R.id.reservation_phone_container;
      LinearLayout reservationPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (reservationPhoneContainer == null) {
        break missingId;
      }

      id = R.id.reservations;
      TextView reservations = ViewBindings.findChildViewById(rootView, id);
      if (reservations == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held as contactUs.
      return new ActivityContactUsBinding((LinearLayout) rootView, alaskaListens, appFeedback,
          baggage, cargo, contactUs, customerCarePhoneContainer, customercare, hotelcarvacations,
          international, reservationPhoneContainer, reservations);
    }
    // If app_feedback is present but baggage is not, id holds R.id.baggage when the block is left,
    // and the exception message carries that id's full resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
