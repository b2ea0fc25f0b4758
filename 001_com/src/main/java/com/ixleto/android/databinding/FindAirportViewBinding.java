/*
 * Binds the find_airport_view layout: a text input layout, an auto-complete text field and a
 * location image. The two inflate overloads both hand the created view to bind, which resolves the
 * three children in turn and builds the holder only if all exist. Otherwise it throws, naming the
 * first missing ID.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FindAirportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout airportInput;

  @NonNull
  public final ImageView location;

  @NonNull
  public final AutoCompleteTextView text;

  private FindAirportViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout airportInput, @NonNull ImageView location,
      @NonNull AutoCompleteTextView text) {
    this.rootView = rootView;
    this.airportInput = airportInput;
    this.location = location;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindAirportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindAirportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params while leaving the decision to
    // attach to the check below.
    View root = inflater.inflate(R.layout.find_airport_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindAirportViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup sets id first, so a failed lookup breaks out with id still naming that view. For
    // example, if airport_input and location are found but text is missing, id holds R.id.text and
    // the message reports it.
    missingId: {
      id = R.id.airport_input;
      TextInputLayout airportInput = ViewBindings.findChildViewById(rootView, id);
      if (airportInput == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.text;
      AutoCompleteTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Only reached when all three views are non-null; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new FindAirportViewBinding((LinearLayout) rootView, airportInput, location, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
