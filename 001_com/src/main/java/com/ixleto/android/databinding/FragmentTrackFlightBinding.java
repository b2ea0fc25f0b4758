/*
 * Holds references to the views of the fragment_track_flight layout: a flight number text field
 * and its TextInputLayout, a days Spinner, two labels, a divider and a LinearLayout for
 * continuing. inflate parses the layout, and bind resolves seven children by id in a fixed order,
 * takes the root itself as fragmentTrackFlightRootLayout and throws naming the first missing id.
 * Only a complete set of views reaches the private constructor.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentTrackFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView continueButtonLabel;

  @NonNull
  public final TextView dayLabel;

  /**
   * Typed as plain View, so whatever widget carries divider_line is accepted without a narrower
   * type check.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout fragmentTrackFlightButtonContinue;

  @NonNull
  public final TextInputEditText fragmentTrackFlightEdittextFlightNumber;

  /**
   * Same object as getRoot(): bind assigns the root view here rather than looking it up.
   */
  @NonNull
  public final LinearLayout fragmentTrackFlightRootLayout;

  @NonNull
  public final Spinner fragmentTrackFlightSpinnerDays;

  @NonNull
  public final TextInputLayout fragmentTrackFlightTil;

  private FragmentTrackFlightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView continueButtonLabel, @NonNull TextView dayLabel,
      @NonNull View dividerLine, @NonNull LinearLayout fragmentTrackFlightButtonContinue,
      @NonNull TextInputEditText fragmentTrackFlightEdittextFlightNumber,
      @NonNull LinearLayout fragmentTrackFlightRootLayout,
      @NonNull Spinner fragmentTrackFlightSpinnerDays,
      @NonNull TextInputLayout fragmentTrackFlightTil) {
    this.rootView = rootView;
    this.continueButtonLabel = continueButtonLabel;
    this.dayLabel = dayLabel;
    this.dividerLine = dividerLine;
    this.fragmentTrackFlightButtonContinue = fragmentTrackFlightButtonContinue;
    this.fragmentTrackFlightEdittextFlightNumber = fragmentTrackFlightEdittextFlightNumber;
    this.fragmentTrackFlightRootLayout = fragmentTrackFlightRootLayout;
    this.fragmentTrackFlightSpinnerDays = fragmentTrackFlightSpinnerDays;
    this.fragmentTrackFlightTil = fragmentTrackFlightTil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_track_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackFlightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup jumps out with id naming that view; for example, if only
    // fragment_track_flight_til is missing, the six earlier lookups pass and the message names it.
    missingId: {
      id = R.id.continue_button_label;
      TextView continueButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLabel == null) {
        break missingId;
      }

      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.fragment_track_flight_button_continue;
      LinearLayout fragmentTrackFlightButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTrackFlightButtonContinue == null) {
        break missingId;
      }

      id = R.id.fragment_track_flight_edittext_flight_number;
      // The edit text and its TextInputLayout are found separately by their own ids; each must
      // match its declared type or the assignment throws ClassCastException.
      TextInputEditText fragmentTrackFlightEdittextFlightNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTrackFlightEdittextFlightNumber == null) {
        break missingId;
      }

      // No lookup here, since findChildViewById searches only below the root; a root that is not a
      // LinearLayout throws ClassCastException at this cast, before the remaining lookups.
      LinearLayout fragmentTrackFlightRootLayout = (LinearLayout) rootView;

      id = R.id.fragment_track_flight_spinner_days;
      Spinner fragmentTrackFlightSpinnerDays = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTrackFlightSpinnerDays == null) {
        break missingId;
      }

      id = R.id.fragment_track_flight_til;
      TextInputLayout fragmentTrackFlightTil = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTrackFlightTil == null) {
        break missingId;
      }

      return new FragmentTrackFlightBinding((LinearLayout) rootView, continueButtonLabel, dayLabel,
          dividerLine, fragmentTrackFlightButtonContinue, fragmentTrackFlightEdittextFlightNumber,
          fragmentTrackFlightRootLayout, fragmentTrackFlightSpinnerDays, fragmentTrackFlightTil);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
