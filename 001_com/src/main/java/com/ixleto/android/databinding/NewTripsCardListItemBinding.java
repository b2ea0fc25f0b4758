/*
 * Binds the new_trips_card_list_item layout, whose root is a CardView, to eight typed fields. bind
 * looks up seven children by id, in order, and throws a NullPointerException that names the first
 * one missing. The cardView field is not looked up; it is the root itself, cast. Several ids here,
 * such as add_contact_info and the contact_tracing ones, are the same R.id constants
 * NewItemTripCardBinding uses, resolved against this layout's own tree.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class NewTripsCardListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton addContactInfo;

  /**
   * Same object as rootView; it is a public field, while rootView stays private behind getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView contactTracingCompleted;

  @NonNull
  public final View contactTracingDivider;

  @NonNull
  public final LinearLayout contactTracingNeeded;

  @NonNull
  public final LinearLayout contactTracingWithin72;

  @NonNull
  public final ComposeView newTripsCardListItemComposeView;

  @NonNull
  public final MaterialButton reviewContactInfo;

  private NewTripsCardListItemBinding(@NonNull CardView rootView,
      @NonNull MaterialButton addContactInfo, @NonNull CardView cardView,
      @NonNull TextView contactTracingCompleted, @NonNull View contactTracingDivider,
      @NonNull LinearLayout contactTracingNeeded,
      @NonNull LinearLayout contactTracingWithin72,
      @NonNull ComposeView newTripsCardListItemComposeView,
      @NonNull MaterialButton reviewContactInfo) {
    this.rootView = rootView;
    this.addContactInfo = addContactInfo;
    this.cardView = cardView;
    this.contactTracingCompleted = contactTracingCompleted;
    this.contactTracingDivider = contactTracingDivider;
    this.contactTracingNeeded = contactTracingNeeded;
    this.contactTracingWithin72 = contactTracingWithin72;
    this.newTripsCardListItemComposeView = newTripsCardListItemComposeView;
    this.reviewContactInfo = reviewContactInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewTripsCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewTripsCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null since addView is called on it; otherwise
    // the root is returned detached.
    View root = inflater.inflate(R.layout.new_trips_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewTripsCardListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_contact_info;
      MaterialButton addContactInfo = ViewBindings.findChildViewById(rootView, id);
      // If add_contact_info is missing, the method exits before the cast below, so a non-CardView
      // root is reported as a missing view rather than as a ClassCastException.
      if (addContactInfo == null) {
        break missingId;
      }

      // No lookup and no null check: the root cannot be missing, and a root of another type throws
      // ClassCastException at this cast.
      CardView cardView = (CardView) rootView;

      id = R.id.contact_tracing_completed;
      TextView contactTracingCompleted = ViewBindings.findChildViewById(rootView, id);
      if (contactTracingCompleted == null) {
        break missingId;
      }

      id = R.id.contact_tracing_divider;
      // Typed as a plain View, so any widget class with this id is accepted.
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

      id = R.id.newTripsCardListItemComposeView;
      // Only the ComposeView host inside the card is bound; nothing in this class sets its
      // content.
      ComposeView newTripsCardListItemComposeView = ViewBindings.findChildViewById(rootView, id);
      if (newTripsCardListItemComposeView == null) {
        break missingId;
      }

      id = R.id.review_contact_info;
      MaterialButton reviewContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (reviewContactInfo == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once directly and once as cardView, so both fields
      // hold one object.
      return new NewTripsCardListItemBinding((CardView) rootView, addContactInfo, cardView,
          contactTracingCompleted, contactTracingDivider, contactTracingNeeded,
          contactTracingWithin72, newTripsCardListItemComposeView, reviewContactInfo);
    }
    // Example: a layout lacking review_contact_info but holding the other six children gives a
    // message ending in id/review_contact_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
