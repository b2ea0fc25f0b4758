/*
 * Binds R.layout.fragment_infant_secure_docs, a LinearLayout whose tree holds ten
 * TextInputEditText fields, each with a matching TextInputLayout, plus two section containers, a
 * toggle ImageView and two TextViews. bind is the single place where views are resolved. It walks
 * the ids in a fixed sequence and returns a fully populated object, or throws on the first id that
 * has no view. The inflate overloads create the root and pass it to bind; getRoot exposes the same
 * LinearLayout that bind was given.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentInfantSecureDocsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each TextInputEditText field is paired with a TextInputLayout field whose name adds Til. Both
   * halves of every pair are required, so a layout with an edit text but no matching
   * TextInputLayout id still fails bind.
   */
  @NonNull
  public final TextInputEditText editBirthDate;

  @NonNull
  public final TextInputLayout editBirthDateTil;

  @NonNull
  public final TextInputEditText editCitizenship;

  @NonNull
  public final TextInputLayout editCitizenshipTil;

  @NonNull
  public final TextInputEditText editCountryOfResidence;

  @NonNull
  public final TextInputLayout editCountryOfResidenceTil;

  @NonNull
  public final TextInputEditText editDocNumber;

  @NonNull
  public final TextInputLayout editDocNumberTil;

  @NonNull
  public final TextInputEditText editDocType;

  @NonNull
  public final TextInputLayout editDocTypeTil;

  @NonNull
  public final TextInputEditText editExpirationDate;

  @NonNull
  public final TextInputLayout editExpirationDateTil;

  @NonNull
  public final TextInputEditText editFirstName;

  @NonNull
  public final TextInputLayout editFirstNameTil;

  @NonNull
  public final TextInputEditText editGender;

  @NonNull
  public final TextInputLayout editGenderTil;

  @NonNull
  public final TextInputEditText editLastName;

  @NonNull
  public final TextInputLayout editLastNameTil;

  @NonNull
  public final TextInputEditText editMiddleName;

  @NonNull
  public final TextInputLayout editMiddleNameTil;

  /**
   * Both section containers, the toggle and the two TextViews below are required just like the
   * input fields. Removing or renaming any of their ids in the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout fragmentInfantDocsIntlSection;

  @NonNull
  public final ImageView fragmentInfantSectionToggle;

  @NonNull
  public final TextView fragmentInfantSecureDocsName;

  @NonNull
  public final LinearLayout fragmentInfantSecureDocsSection;

  @NonNull
  public final TextView passengerName;

  private FragmentInfantSecureDocsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editBirthDate, @NonNull TextInputLayout editBirthDateTil,
      @NonNull TextInputEditText editCitizenship, @NonNull TextInputLayout editCitizenshipTil,
      @NonNull TextInputEditText editCountryOfResidence,
      @NonNull TextInputLayout editCountryOfResidenceTil,
      @NonNull TextInputEditText editDocNumber, @NonNull TextInputLayout editDocNumberTil,
      @NonNull TextInputEditText editDocType, @NonNull TextInputLayout editDocTypeTil,
      @NonNull TextInputEditText editExpirationDate,
      @NonNull TextInputLayout editExpirationDateTil,
      @NonNull TextInputEditText editFirstName, @NonNull TextInputLayout editFirstNameTil,
      @NonNull TextInputEditText editGender, @NonNull TextInputLayout editGenderTil,
      @NonNull TextInputEditText editLastName, @NonNull TextInputLayout editLastNameTil,
      @NonNull TextInputEditText editMiddleName, @NonNull TextInputLayout editMiddleNameTil,
      @NonNull LinearLayout fragmentInfantDocsIntlSection,
      @NonNull ImageView fragmentInfantSectionToggle,
      @NonNull TextView fragmentInfantSecureDocsName,
      @NonNull LinearLayout fragmentInfantSecureDocsSection, @NonNull TextView passengerName) {
    this.rootView = rootView;
    this.editBirthDate = editBirthDate;
    this.editBirthDateTil = editBirthDateTil;
    this.editCitizenship = editCitizenship;
    this.editCitizenshipTil = editCitizenshipTil;
    this.editCountryOfResidence = editCountryOfResidence;
    this.editCountryOfResidenceTil = editCountryOfResidenceTil;
    this.editDocNumber = editDocNumber;
    this.editDocNumberTil = editDocNumberTil;
    this.editDocType = editDocType;
    this.editDocTypeTil = editDocTypeTil;
    this.editExpirationDate = editExpirationDate;
    this.editExpirationDateTil = editExpirationDateTil;
    this.editFirstName = editFirstName;
    this.editFirstNameTil = editFirstNameTil;
    this.editGender = editGender;
    this.editGenderTil = editGenderTil;
    this.editLastName = editLastName;
    this.editLastNameTil = editLastNameTil;
    this.editMiddleName = editMiddleName;
    this.editMiddleNameTil = editMiddleNameTil;
    this.fragmentInfantDocsIntlSection = fragmentInfantDocsIntlSection;
    this.fragmentInfantSectionToggle = fragmentInfantSectionToggle;
    this.fragmentInfantSecureDocsName = fragmentInfantSecureDocsName;
    this.fragmentInfantSecureDocsSection = fragmentInfantSecureDocsSection;
    this.passengerName = passengerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfantSecureDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfantSecureDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is never attached by the inflater itself. This
    // keeps attachment in one place and avoids adding the view twice.
    View root = inflater.inflate(R.layout.fragment_infant_secure_docs, parent, false);
    // Only true attaches, and it requires a non-null parent; the one-argument overload always
    // passes null and false, so its result is detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfantSecureDocsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // On a missing view control leaves this block by break, skipping the constructor call, with id
    // set to the lookup that failed. id lives outside the block because the error code after it
    // needs it.
    missingId: {
      // Lookups run strictly in this order, and each must succeed before the next is tried. Only
      // the first missing id is ever reported.
      id = R.id.editBirthDate;
      TextInputEditText editBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (editBirthDate == null) {
        break missingId;
      }

      id = R.id.editBirthDateTil;
      TextInputLayout editBirthDateTil = ViewBindings.findChildViewById(rootView, id);
      if (editBirthDateTil == null) {
        break missingId;
      }

      id = R.id.editCitizenship;
      TextInputEditText editCitizenship = ViewBindings.findChildViewById(rootView, id);
      if (editCitizenship == null) {
        break missingId;
      }

      id = R.id.editCitizenshipTil;
      TextInputLayout editCitizenshipTil = ViewBindings.findChildViewById(rootView, id);
      if (editCitizenshipTil == null) {
        break missingId;
      }

      id = R.id.editCountryOfResidence;
      TextInputEditText editCountryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (editCountryOfResidence == null) {
        break missingId;
      }

      id = R.id.editCountryOfResidenceTil;
      TextInputLayout editCountryOfResidenceTil = ViewBindings.findChildViewById(rootView, id);
      if (editCountryOfResidenceTil == null) {
        break missingId;
      }

      id = R.id.editDocNumber;
      TextInputEditText editDocNumber = ViewBindings.findChildViewById(rootView, id);
      if (editDocNumber == null) {
        break missingId;
      }

      id = R.id.editDocNumberTil;
      TextInputLayout editDocNumberTil = ViewBindings.findChildViewById(rootView, id);
      if (editDocNumberTil == null) {
        break missingId;
      }

      id = R.id.editDocType;
      TextInputEditText editDocType = ViewBindings.findChildViewById(rootView, id);
      if (editDocType == null) {
        break missingId;
      }

      id = R.id.editDocTypeTil;
      TextInputLayout editDocTypeTil = ViewBindings.findChildViewById(rootView, id);
      if (editDocTypeTil == null) {
        break missingId;
      }

      id = R.id.editExpirationDate;
      TextInputEditText editExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (editExpirationDate == null) {
        break missingId;
      }

      id = R.id.editExpirationDateTil;
      TextInputLayout editExpirationDateTil = ViewBindings.findChildViewById(rootView, id);
      if (editExpirationDateTil == null) {
        break missingId;
      }

      id = R.id.editFirstName;
      TextInputEditText editFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.editFirstNameTil;
      TextInputLayout editFirstNameTil = ViewBindings.findChildViewById(rootView, id);
      if (editFirstNameTil == null) {
        break missingId;
      }

      // For example, if the layout lacks editGenderTil, the lookups from editBirthDate through
      // editGender succeed. The next break leaves id as R.id.editGenderTil, and the remaining ids
      // from editLastName onward are never checked.
      id = R.id.editGender;
      TextInputEditText editGender = ViewBindings.findChildViewById(rootView, id);
      if (editGender == null) {
        break missingId;
      }

      id = R.id.editGenderTil;
      TextInputLayout editGenderTil = ViewBindings.findChildViewById(rootView, id);
      if (editGenderTil == null) {
        break missingId;
      }

      id = R.id.editLastName;
      TextInputEditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName == null) {
        break missingId;
      }

      id = R.id.editLastNameTil;
      TextInputLayout editLastNameTil = ViewBindings.findChildViewById(rootView, id);
      if (editLastNameTil == null) {
        break missingId;
      }

      id = R.id.editMiddleName;
      TextInputEditText editMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (editMiddleName == null) {
        break missingId;
      }

      id = R.id.editMiddleNameTil;
      TextInputLayout editMiddleNameTil = ViewBindings.findChildViewById(rootView, id);
      if (editMiddleNameTil == null) {
        break missingId;
      }

      // The ids from here on use underscore names, unlike the camel-case input ids above. The ids
      // are still distinct R.id constants, so a mismatch between layout and code shows up as a
      // missing-view error naming the exact id.
      id = R.id.fragment_infant_docs_intl_section;
      LinearLayout fragmentInfantDocsIntlSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfantDocsIntlSection == null) {
        break missingId;
      }

      id = R.id.fragment_infant_section_toggle;
      ImageView fragmentInfantSectionToggle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfantSectionToggle == null) {
        break missingId;
      }

      id = R.id.fragment_infant_secure_docs_name;
      TextView fragmentInfantSecureDocsName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfantSecureDocsName == null) {
        break missingId;
      }

      id = R.id.fragment_infant_secure_docs_section;
      LinearLayout fragmentInfantSecureDocsSection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfantSecureDocsSection == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all twenty-five child views exist and the
      // constructor can run.
      id = R.id.passengerName;
      TextView passengerName = ViewBindings.findChildViewById(rootView, id);
      if (passengerName == null) {
        break missingId;
      }

      // Constructor arguments must follow the field order of the private constructor. The cast
      // requires the layout's root to be a LinearLayout, or a ClassCastException is thrown here.
      return new FragmentInfantSecureDocsBinding((LinearLayout) rootView, editBirthDate,
          editBirthDateTil, editCitizenship, editCitizenshipTil, editCountryOfResidence,
          editCountryOfResidenceTil, editDocNumber, editDocNumberTil, editDocType, editDocTypeTil,
          editExpirationDate, editExpirationDateTil, editFirstName, editFirstNameTil, editGender,
          editGenderTil, editLastName, editLastNameTil, editMiddleName, editMiddleNameTil,
          fragmentInfantDocsIntlSection, fragmentInfantSectionToggle,
          fragmentInfantSecureDocsName, fragmentInfantSecureDocsSection, passengerName);
    }
    // getResourceName yields the package:id/entry form. In the editGenderTil example above, the
    // message ends in id/editGenderTil, so the missing view can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException, so callers that want to recover from a
    // layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
