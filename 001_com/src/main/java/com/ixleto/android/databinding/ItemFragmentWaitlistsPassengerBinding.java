/*
 * Binds the item_fragment_waitlists_passenger layout, a LinearLayout root with a status ImageView
 * and three TextViews, to typed fields. inflate creates the tree and delegates to bind, which
 * looks up the four children. bind stops at the first missing one with a NullPointerException
 * naming it, and otherwise passes them to the private constructor. The root is exposed twice,
 * through getRoot and as waitlistPaxParent, and both refer to the same object.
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

public final class ItemFragmentWaitlistsPassengerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemFragmentWaitlistsPassengerImageviewStatus;

  @NonNull
  public final TextView itemFragmentWaitlistsPassengerTextviewIndex;

  @NonNull
  public final TextView itemFragmentWaitlistsPassengerTextviewName;

  @NonNull
  public final TextView itemFragmentWaitlistsPassengerTextviewSeat;

  /**
   * Holds the same LinearLayout as rootView, not a child of it.
   */
  @NonNull
  public final LinearLayout waitlistPaxParent;

  private ItemFragmentWaitlistsPassengerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemFragmentWaitlistsPassengerImageviewStatus,
      @NonNull TextView itemFragmentWaitlistsPassengerTextviewIndex,
      @NonNull TextView itemFragmentWaitlistsPassengerTextviewName,
      @NonNull TextView itemFragmentWaitlistsPassengerTextviewSeat,
      @NonNull LinearLayout waitlistPaxParent) {
    this.rootView = rootView;
    this.itemFragmentWaitlistsPassengerImageviewStatus = itemFragmentWaitlistsPassengerImageviewStatus;
    this.itemFragmentWaitlistsPassengerTextviewIndex = itemFragmentWaitlistsPassengerTextviewIndex;
    this.itemFragmentWaitlistsPassengerTextviewName = itemFragmentWaitlistsPassengerTextviewName;
    this.itemFragmentWaitlistsPassengerTextviewSeat = itemFragmentWaitlistsPassengerTextviewSeat;
    this.waitlistPaxParent = waitlistPaxParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentWaitlistsPassengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentWaitlistsPassengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root params for that
    // parent without attaching it. addView then attaches it only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_fragment_waitlists_passenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentWaitlistsPassengerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and each one stores its id first so that a break leaves id
      // naming the view that failed.
      id = R.id.item_fragment_waitlists_passenger_imageview_status;
      ImageView itemFragmentWaitlistsPassengerImageviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentWaitlistsPassengerImageviewStatus == null) {
        break missingId;
      }

      id = R.id.item_fragment_waitlists_passenger_textview_index;
      TextView itemFragmentWaitlistsPassengerTextviewIndex = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentWaitlistsPassengerTextviewIndex == null) {
        break missingId;
      }

      id = R.id.item_fragment_waitlists_passenger_textview_name;
      TextView itemFragmentWaitlistsPassengerTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentWaitlistsPassengerTextviewName == null) {
        break missingId;
      }

      id = R.id.item_fragment_waitlists_passenger_textview_seat;
      TextView itemFragmentWaitlistsPassengerTextviewSeat = ViewBindings.findChildViewById(rootView, id);
      if (itemFragmentWaitlistsPassengerTextviewSeat == null) {
        break missingId;
      }

      // waitlistPaxParent is the root itself, so it is cast from rootView instead of looked up
      // among the children, and cannot be missing once the four lookups pass.
      LinearLayout waitlistPaxParent = (LinearLayout) rootView;

      return new ItemFragmentWaitlistsPassengerBinding((LinearLayout) rootView,
          itemFragmentWaitlistsPassengerImageviewStatus,
          itemFragmentWaitlistsPassengerTextviewIndex, itemFragmentWaitlistsPassengerTextviewName,
          itemFragmentWaitlistsPassengerTextviewSeat, waitlistPaxParent);
    }
    // For example, with the status, index and name views present but no seat view, id is
    // item_fragment_waitlists_passenger_textview_seat and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
