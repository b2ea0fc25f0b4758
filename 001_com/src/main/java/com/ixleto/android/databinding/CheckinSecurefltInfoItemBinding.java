/*
 * Gives typed access to the views of the checkin_secureflt_info_item layout. Its LinearLayout root
 * holds name-entry EditTexts, TextViews for birth date, gender, passenger name and a passport
 * status badge, and two LinearLayout groups. Views reach bind either from inflate, which may
 * attach the new root to a parent, or from a caller holding an inflated view. bind checks nine ids
 * in declaration order and constructs the binding only when all are present, so callers can use
 * every field without null checks. Otherwise a NullPointerException names the first absent id.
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

public final class CheckinSecurefltInfoItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts to LinearLayout only after all nine lookups succeed, so a
   * wrong root type with every id present fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editBirthDate;

  @NonNull
  public final EditText editFirstName;

  @NonNull
  public final TextView editGender;

  @NonNull
  public final EditText editLastName;

  @NonNull
  public final EditText editMiddleName;

  @NonNull
  public final LinearLayout layoutPassengerDetails;

  @NonNull
  public final LinearLayout layoutPassengerName;

  @NonNull
  public final TextView passengerName;

  @NonNull
  public final TextView passportStatusBadge;

  private CheckinSecurefltInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editBirthDate, @NonNull EditText editFirstName,
      @NonNull TextView editGender, @NonNull EditText editLastName,
      @NonNull EditText editMiddleName, @NonNull LinearLayout layoutPassengerDetails,
      @NonNull LinearLayout layoutPassengerName, @NonNull TextView passengerName,
      @NonNull TextView passportStatusBadge) {
    this.rootView = rootView;
    this.editBirthDate = editBirthDate;
    this.editFirstName = editFirstName;
    this.editGender = editGender;
    this.editLastName = editLastName;
    this.editMiddleName = editMiddleName;
    this.layoutPassengerDetails = layoutPassengerDetails;
    this.layoutPassengerName = layoutPassengerName;
    this.passengerName = passengerName;
    this.passportStatusBadge = passportStatusBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinSecurefltInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against a container and
    // the view stays detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinSecurefltInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so addView below does the attach. With attachToParent true, a null
    // parent fails there.
    View root = inflater.inflate(R.layout.checkin_secureflt_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinSecurefltInfoItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.editBirthDate;
      TextView editBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (editBirthDate == null) {
        break missingId;
      }

      // firstName, lastName and middleName are EditText, so bind needs views of that class under
      // these ids. birthDate and gender only need to be TextViews.
      id = R.id.editFirstName;
      EditText editFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.editGender;
      TextView editGender = ViewBindings.findChildViewById(rootView, id);
      if (editGender == null) {
        break missingId;
      }

      id = R.id.editLastName;
      EditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName == null) {
        break missingId;
      }

      id = R.id.editMiddleName;
      EditText editMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (editMiddleName == null) {
        break missingId;
      }

      // The group layouts are looked up like the leaf views. Lookup searches each direct child's
      // subtree, so views nested inside these groups are still found by their own ids.
      id = R.id.layout_passenger_details;
      LinearLayout layoutPassengerDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerDetails == null) {
        break missingId;
      }

      id = R.id.layout_passenger_name;
      LinearLayout layoutPassengerName = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerName == null) {
        break missingId;
      }

      id = R.id.passengerName;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      // The last lookup. Reaching the constructor means all nine ids resolved.
      id = R.id.passport_status_badge;
      TextView passportStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (passportStatusBadge == null) {
        break missingId;
      }

      return new CheckinSecurefltInfoItemBinding((LinearLayout) rootView, editBirthDate,
          editFirstName, editGender, editLastName, editMiddleName, layoutPassengerDetails,
          layoutPassengerName, passengerName, passportStatusBadge);
    }
    // For example, when only passport_status_badge is missing, every earlier step passes and the
    // message names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
