/*
 * Binds the checkin_us_destination_address layout, a LinearLayout form holding address EditTexts,
 * label and value TextViews, container layouts and a divider View. Both inflate forms funnel into
 * bind. bind first takes the root itself as checkinUsDestAddressContainer, then resolves thirteen
 * children by id in declaration order. All fourteen public fields are therefore non-null on a
 * returned instance. The first missing id ends bind with a NullPointerException carrying its
 * resource name, and a root that is not a LinearLayout fails with ClassCastException before any
 * lookup.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class CheckinUsDestinationAddressBinding implements ViewBinding {
  /**
   * getRoot returns the same object as checkinUsDestAddressContainer, so changing the visibility
   * or layout of one changes the other.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind assigns the root here, so this field and getRoot refer to one view.
   */
  @NonNull
  public final LinearLayout checkinUsDestAddressContainer;

  @NonNull
  public final EditText usDestCity;

  @NonNull
  public final TextView usDestCityLabel;

  @NonNull
  public final TextView usDestCruiseline;

  @NonNull
  public final LinearLayout usDestCruiselineContainer;

  /**
   * Typed as plain View, so any view class under this id is accepted. Only its presence is
   * checked.
   */
  @NonNull
  public final View usDestCruiselineDivider;

  @NonNull
  public final EditText usDestLine1;

  @NonNull
  public final LinearLayout usDestLine1Container;

  @NonNull
  public final TextView usDestLine1Label;

  @NonNull
  public final EditText usDestLine2;

  @NonNull
  public final TextView usDestLine2Label;

  @NonNull
  public final TextView usDestState;

  @NonNull
  public final TextView usDestType;

  @NonNull
  public final EditText usDestZipcode;

  private CheckinUsDestinationAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkinUsDestAddressContainer, @NonNull EditText usDestCity,
      @NonNull TextView usDestCityLabel, @NonNull TextView usDestCruiseline,
      @NonNull LinearLayout usDestCruiselineContainer, @NonNull View usDestCruiselineDivider,
      @NonNull EditText usDestLine1, @NonNull LinearLayout usDestLine1Container,
      @NonNull TextView usDestLine1Label, @NonNull EditText usDestLine2,
      @NonNull TextView usDestLine2Label, @NonNull TextView usDestState,
      @NonNull TextView usDestType, @NonNull EditText usDestZipcode) {
    this.rootView = rootView;
    this.checkinUsDestAddressContainer = checkinUsDestAddressContainer;
    this.usDestCity = usDestCity;
    this.usDestCityLabel = usDestCityLabel;
    this.usDestCruiseline = usDestCruiseline;
    this.usDestCruiselineContainer = usDestCruiselineContainer;
    this.usDestCruiselineDivider = usDestCruiselineDivider;
    this.usDestLine1 = usDestLine1;
    this.usDestLine1Container = usDestLine1Container;
    this.usDestLine1Label = usDestLine1Label;
    this.usDestLine2 = usDestLine2;
    this.usDestLine2Label = usDestLine2Label;
    this.usDestState = usDestState;
    this.usDestType = usDestType;
    this.usDestZipcode = usDestZipcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinUsDestinationAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less form: the root gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinUsDestinationAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only resolves layout params. addView below does the
    // attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checkin_us_destination_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinUsDestinationAddressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Taken from the root by cast before any lookup, so a root of the wrong type throws
      // ClassCastException. This step never breaks out of the block.
      LinearLayout checkinUsDestAddressContainer = (LinearLayout) rootView;

      id = R.id.us_dest_city;
      EditText usDestCity = ViewBindings.findChildViewById(rootView, id);
      if (usDestCity == null) {
        break missingId;
      }

      id = R.id.us_dest_city_label;
      TextView usDestCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (usDestCityLabel == null) {
        break missingId;
      }

      id = R.id.us_dest_cruiseline;
      TextView usDestCruiseline = ViewBindings.findChildViewById(rootView, id);
      if (usDestCruiseline == null) {
        break missingId;
      }

      // The cruise line container, its field and its divider must each exist on their own. For
      // example, a layout that keeps us_dest_cruiseline but drops us_dest_cruiseline_container
      // fails at this step and names the container's id.
      id = R.id.us_dest_cruiseline_container;
      LinearLayout usDestCruiselineContainer = ViewBindings.findChildViewById(rootView, id);
      if (usDestCruiselineContainer == null) {
        break missingId;
      }

      id = R.id.us_dest_cruiseline_divider;
      View usDestCruiselineDivider = ViewBindings.findChildViewById(rootView, id);
      if (usDestCruiselineDivider == null) {
        break missingId;
      }

      id = R.id.us_dest_line1;
      EditText usDestLine1 = ViewBindings.findChildViewById(rootView, id);
      if (usDestLine1 == null) {
        break missingId;
      }

      id = R.id.us_dest_line1_container;
      LinearLayout usDestLine1Container = ViewBindings.findChildViewById(rootView, id);
      if (usDestLine1Container == null) {
        break missingId;
      }

      id = R.id.us_dest_line1_label;
      TextView usDestLine1Label = ViewBindings.findChildViewById(rootView, id);
      if (usDestLine1Label == null) {
        break missingId;
      }

      id = R.id.us_dest_line2;
      EditText usDestLine2 = ViewBindings.findChildViewById(rootView, id);
      if (usDestLine2 == null) {
        break missingId;
      }

      id = R.id.us_dest_line2_label;
      TextView usDestLine2Label = ViewBindings.findChildViewById(rootView, id);
      if (usDestLine2Label == null) {
        break missingId;
      }

      id = R.id.us_dest_state;
      TextView usDestState = ViewBindings.findChildViewById(rootView, id);
      if (usDestState == null) {
        break missingId;
      }

      id = R.id.us_dest_type;
      TextView usDestType = ViewBindings.findChildViewById(rootView, id);
      if (usDestType == null) {
        break missingId;
      }

      // The last lookup. Reaching the constructor means all thirteen ids resolved.
      id = R.id.us_dest_zipcode;
      EditText usDestZipcode = ViewBindings.findChildViewById(rootView, id);
      if (usDestZipcode == null) {
        break missingId;
      }

      return new CheckinUsDestinationAddressBinding((LinearLayout) rootView,
          checkinUsDestAddressContainer, usDestCity, usDestCityLabel, usDestCruiseline,
          usDestCruiselineContainer, usDestCruiselineDivider, usDestLine1, usDestLine1Container,
          usDestLine1Label, usDestLine2, usDestLine2Label, usDestState, usDestType, usDestZipcode);
    }
    // id still holds the step that broke out. There are fourteen fields but only thirteen lookups,
    // so the container field can never be the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
