/*
 * Wraps the dialog_preferred_name layout so callers reach its header text, the name edit text and
 * the save and cancel buttons without repeated lookups. Inflation and binding share one path: both
 * inflate overloads end in bind, which checks the four children in declaration order and throws on
 * the first one missing.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class DialogPreferredNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogButtonCancelPreferredName;

  @NonNull
  public final Button dialogButtonSavePreferredName;

  @NonNull
  public final EditText editTextPreferredName;

  @NonNull
  public final TextView textviewHeaderPreferredNameDialog;

  private DialogPreferredNameBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogButtonCancelPreferredName,
      @NonNull Button dialogButtonSavePreferredName, @NonNull EditText editTextPreferredName,
      @NonNull TextView textviewHeaderPreferredNameDialog) {
    this.rootView = rootView;
    this.dialogButtonCancelPreferredName = dialogButtonCancelPreferredName;
    this.dialogButtonSavePreferredName = dialogButtonSavePreferredName;
    this.editTextPreferredName = editTextPreferredName;
    this.textviewHeaderPreferredNameDialog = textviewHeaderPreferredNameDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreferredNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreferredNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the view is created detached and only
    // added afterwards when requested. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_preferred_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreferredNameBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // The labeled block acts as an early exit: any failed lookup breaks out past the return,
    // leaving id set to that lookup's resource. For example, with both buttons found but
    // editText_preferred_name absent, the error names editText_preferred_name.
    missingId: {
      id = R.id.dialog_button_cancel_preferred_name;
      Button dialogButtonCancelPreferredName = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonCancelPreferredName == null) {
        break missingId;
      }

      id = R.id.dialog_button_save_preferred_name;
      Button dialogButtonSavePreferredName = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonSavePreferredName == null) {
        break missingId;
      }

      id = R.id.editText_preferred_name;
      EditText editTextPreferredName = ViewBindings.findChildViewById(rootView, id);
      if (editTextPreferredName == null) {
        break missingId;
      }

      id = R.id.textview_header_preferred_name_dialog;
      TextView textviewHeaderPreferredNameDialog = ViewBindings.findChildViewById(rootView, id);
      if (textviewHeaderPreferredNameDialog == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views. The root is cast to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new DialogPreferredNameBinding((LinearLayout) rootView,
          dialogButtonCancelPreferredName, dialogButtonSavePreferredName, editTextPreferredName,
          textviewHeaderPreferredNameDialog);
    }
    // The resource name, not the raw integer, goes into the message so the failure reads as a
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
