/*
 * Ties the check-in login layout to typed fields. inflate builds the view tree from
 * R.layout.activity_checkin_login and hands it to bind. bind finds each required child by id and
 * either returns a fully filled instance or throws, naming the first view it could not find. The
 * constructor is private, so bind is the only way to get an instance, and every field is set once
 * and is non-null afterwards. The toolbar is held as its own nested ToolbarBinding rather than as
 * a plain view.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinLoginBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout, and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityCheckinLoginContainer;

  @NonNull
  public final Button noSignInButton;

  @NonNull
  public final TextView textviewCheckinLoginMessage;

  /**
   * Bound from the view under R.id.toolbar_main, so the toolbar's children are reached through
   * this nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbarMain;

  private ActivityCheckinLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityCheckinLoginContainer, @NonNull Button noSignInButton,
      @NonNull TextView textviewCheckinLoginMessage, @NonNull ToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.activityCheckinLoginContainer = activityCheckinLoginContainer;
    this.noSignInButton = noSignInButton;
    this.textviewCheckinLoginMessage = textviewCheckinLoginMessage;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply; attaching happens below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_checkin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.activity_checkin_login_container;
      FrameLayout activityCheckinLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckinLoginContainer == null) {
        break missingId;
      }

      id = R.id.no_sign_in_button;
      Button noSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (noSignInButton == null) {
        break missingId;
      }

      id = R.id.textview_checkin_login_message;
      TextView textviewCheckinLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (textviewCheckinLoginMessage == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Runs as soon as the toolbar view is found, and its result is stored in place of the raw
      // view.
      ToolbarBinding binding_toolbarMain = ToolbarBinding.bind(toolbarMain);

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here,
      // after every lookup has passed.
      return new ActivityCheckinLoginBinding((ConstraintLayout) rootView,
          activityCheckinLoginContainer, noSignInButton, textviewCheckinLoginMessage,
          binding_toolbarMain);
    }
    // Only a break reaches this line, and id still holds the failed lookup. For example, with the
    // button absent it is R.id.no_sign_in_button, whose package:type/entry name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
