/*
 * Binds the dialog_change_account layout to a typed holder whose only exposed child is the
 * dialogDontShowAgain check box. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated view to bind. Both paths end in bind, which looks the check
 * box up and fails fast if it is absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class DialogChangeAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox dialogDontShowAgain;

  private DialogChangeAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dialogDontShowAgain) {
    this.rootView = rootView;
    this.dialogDontShowAgain = dialogDontShowAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done separately below. A null parent is therefore fine unless attachToParent is true, in
    // which case addView on null throws.
    View root = inflater.inflate(R.layout.dialog_change_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.dialogDontShowAgain;
      CheckBox dialogDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (dialogDontShowAgain == null) {
        break missingId;
      }

      return new DialogChangeAccountBinding((LinearLayout) rootView, dialogDontShowAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
