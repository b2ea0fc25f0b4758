/*
 * Binds the checkin_international_doc_item layout, whose views are inflated straight into a parent
 * the caller supplies rather than under a root of their own. That parent then serves as the
 * binding's root. bind resolves seven required children by id beneath whatever root it receives.
 * It constructs the binding only when all seven are found, and the first missing one ends in a
 * NullPointerException naming its resource. There is no parent-less inflate form, because the
 * two-argument inflate used here always attaches into the parent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class CheckinInternationalDocItemBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received. After inflate it is the
   * caller's parent ViewGroup, not a view created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView editCitizenship;

  @NonNull
  public final TextView editCountryOfResidence;

  @NonNull
  public final EditText editDocNumber;

  @NonNull
  public final TextView editDocType;

  @NonNull
  public final TextView editExpirationDate;

  @NonNull
  public final LinearLayout layoutCountryOfResidence;

  @NonNull
  public final LinearLayout layoutPassport;

  private CheckinInternationalDocItemBinding(@NonNull View rootView,
      @NonNull TextView editCitizenship, @NonNull TextView editCountryOfResidence,
      @NonNull EditText editDocNumber, @NonNull TextView editDocType,
      @NonNull TextView editExpirationDate, @NonNull LinearLayout layoutCountryOfResidence,
      @NonNull LinearLayout layoutPassport) {
    this.rootView = rootView;
    this.editCitizenship = editCitizenship;
    this.editCountryOfResidence = editCountryOfResidence;
    this.editDocNumber = editDocNumber;
    this.editDocType = editDocType;
    this.editExpirationDate = editExpirationDate;
    this.layoutCountryOfResidence = layoutCountryOfResidence;
    this.layoutPassport = layoutPassport;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinInternationalDocItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached into parent and parent is then bound. Failing early here gives an
    // error that names the parameter instead of a failure deeper in inflation or lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. Its return value is not kept
    // because parent itself is what bind receives next.
    inflater.inflate(R.layout.checkin_international_doc_item, parent);
    return bind(parent);
  }

  /**
   * Can also be called directly on any view that already contains these seven ids, for example a
   * parent this layout was inflated into earlier.
   */
  @NonNull
  public static CheckinInternationalDocItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.editCitizenship;
      TextView editCitizenship = ViewBindings.findChildViewById(rootView, id);
      if (editCitizenship == null) {
        break missingId;
      }

      id = R.id.editCountryOfResidence;
      TextView editCountryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (editCountryOfResidence == null) {
        break missingId;
      }

      id = R.id.editDocNumber;
      EditText editDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (editDocNumber == null) {
        break missingId;
      }

      id = R.id.editDocType;
      TextView editDocType = ViewBindings.findChildViewById(rootView, id);
      if (editDocType == null) {
        break missingId;
      }

      id = R.id.editExpirationDate;
      TextView editExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (editExpirationDate == null) {
        break missingId;
      }

      id = R.id.layout_country_of_residence;
      LinearLayout layoutCountryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountryOfResidence == null) {
        break missingId;
      }

      id = R.id.layout_passport;
      LinearLayout layoutPassport = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassport == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as the root here. This differs
      // from bindings whose root must be a LinearLayout or FrameLayout.
      return new CheckinInternationalDocItemBinding(rootView, editCitizenship,
          editCountryOfResidence, editDocNumber, editDocType, editExpirationDate,
          layoutCountryOfResidence, layoutPassport);
    }
    // id holds the step that broke out. For example, a parent holding everything but
    // layout_passport reports layout_passport, the last lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
