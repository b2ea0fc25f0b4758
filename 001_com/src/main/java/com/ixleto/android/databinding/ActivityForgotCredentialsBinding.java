/*
 * Ties the forgot-credentials form layout to typed fields: a date text, three EditText inputs, an
 * info text, a continue button and two nested bindings. inflate creates the tree from
 * R.layout.activity_forgot_credentials and passes it to bind. bind checks the eight ids in a fixed
 * order and stops at the first one it cannot find, throwing with that id's resource name. Where a
 * view is found, the two included sections are wrapped in their own bindings,
 * YearSelectApi24HintBinding and ToolbarBinding, and the other views are kept as they are. The
 * constructor is private, so every public field of an instance is set and non-null.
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

public final class ActivityForgotCredentialsBinding implements ViewBinding {
  /**
   * Root of the form, a LinearLayout. getRoot returns it, and bind gets it by casting the view it
   * is given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityForgotCredsDate;

  /**
   * Nested binding over the view under R.id.api24hint, built by YearSelectApi24HintBinding.bind.
   */
  @NonNull
  public final YearSelectApi24HintBinding api24hint;

  /**
   * Nested binding over the view under R.id.forgotCredentialsToolbar, which is the one camel-case
   * id in this layout.
   */
  @NonNull
  public final ToolbarBinding forgotCredentialsToolbar;

  @NonNull
  public final Button forgotCredsContinueBtn;

  @NonNull
  public final EditText forgotCredsEmail;

  @NonNull
  public final EditText forgotCredsFirstname;

  @NonNull
  public final TextView forgotCredsInfo;

  @NonNull
  public final EditText forgotCredsLastname;

  private ActivityForgotCredentialsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityForgotCredsDate, @NonNull YearSelectApi24HintBinding api24hint,
      @NonNull ToolbarBinding forgotCredentialsToolbar, @NonNull Button forgotCredsContinueBtn,
      @NonNull EditText forgotCredsEmail, @NonNull EditText forgotCredsFirstname,
      @NonNull TextView forgotCredsInfo, @NonNull EditText forgotCredsLastname) {
    this.rootView = rootView;
    this.activityForgotCredsDate = activityForgotCredsDate;
    this.api24hint = api24hint;
    this.forgotCredentialsToolbar = forgotCredentialsToolbar;
    this.forgotCredsContinueBtn = forgotCredsContinueBtn;
    this.forgotCredsEmail = forgotCredsEmail;
    this.forgotCredsFirstname = forgotCredsFirstname;
    this.forgotCredsInfo = forgotCredsInfo;
    this.forgotCredsLastname = forgotCredsLastname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the real attach is the addView below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forgot_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotCredentialsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.activity_forgot_creds_date;
      TextView activityForgotCredsDate = ViewBindings.findChildViewById(rootView, id);
      if (activityForgotCredsDate == null) {
        break missingId;
      }

      id = R.id.api24hint;
      View api24hint = ViewBindings.findChildViewById(rootView, id);
      if (api24hint == null) {
        break missingId;
      }
      // The nested bind runs straight after the lookup and before the remaining ids are checked,
      // so any exception it raises comes before checks on later views.
      YearSelectApi24HintBinding binding_api24hint = YearSelectApi24HintBinding.bind(api24hint);

      id = R.id.forgotCredentialsToolbar;
      View forgotCredentialsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredentialsToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_forgotCredentialsToolbar = ToolbarBinding.bind(forgotCredentialsToolbar);

      id = R.id.forgot_creds_continue_btn;
      Button forgotCredsContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredsContinueBtn == null) {
        break missingId;
      }

      // Ids are checked in this order. If both the email and last-name fields are missing, the
      // message names forgot_creds_email, because email is checked before last name.
      id = R.id.forgot_creds_email;
      EditText forgotCredsEmail = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredsEmail == null) {
        break missingId;
      }

      id = R.id.forgot_creds_firstname;
      EditText forgotCredsFirstname = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredsFirstname == null) {
        break missingId;
      }

      id = R.id.forgot_creds_info;
      TextView forgotCredsInfo = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredsInfo == null) {
        break missingId;
      }

      id = R.id.forgot_creds_lastname;
      EditText forgotCredsLastname = ViewBindings.findChildViewById(rootView, id);
      if (forgotCredsLastname == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; it runs only after all eight
      // lookups have succeeded.
      return new ActivityForgotCredentialsBinding((LinearLayout) rootView, activityForgotCredsDate,
          binding_api24hint, binding_forgotCredentialsToolbar, forgotCredsContinueBtn,
          forgotCredsEmail, forgotCredsFirstname, forgotCredsInfo, forgotCredsLastname);
    }
    // Only a break lands here; id still holds the last id assigned, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
