/*
 * Ties the choose-seat login layout to typed fields. Both inflate overloads end in bind, which
 * looks up a container, a button, a message text and a toolbar. It returns a populated instance
 * only if all four are present; otherwise it throws, naming the first view that is missing.
 * Instances are immutable and can be built only through bind, so every field is non-null for the
 * life of the object. The toolbar is exposed as a nested ToolbarBinding.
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

public final class ActivityChooseSeatLoginBinding implements ViewBinding {
  /**
   * Private root of the tree, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityChooseSeatLoginContainer;

  @NonNull
  public final Button activityChooseSeatLoginNoSignin;

  @NonNull
  public final TextView textviewChooseSeatLoginMessage;

  @NonNull
  public final ToolbarBinding toolbarMain;

  private ActivityChooseSeatLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityChooseSeatLoginContainer,
      @NonNull Button activityChooseSeatLoginNoSignin,
      @NonNull TextView textviewChooseSeatLoginMessage, @NonNull ToolbarBinding toolbarMain) {
    this.rootView = rootView;
    this.activityChooseSeatLoginContainer = activityChooseSeatLoginContainer;
    this.activityChooseSeatLoginNoSignin = activityChooseSeatLoginNoSignin;
    this.textviewChooseSeatLoginMessage = textviewChooseSeatLoginMessage;
    this.toolbarMain = toolbarMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSeatLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSeatLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the manual addView below does the
    // attaching, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_seat_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSeatLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.activity_choose_seat_login_container;
      FrameLayout activityChooseSeatLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatLoginContainer == null) {
        break missingId;
      }

      // The lookup order fixes which id is reported. If both this button and the message text are
      // absent, the exception names activity_choose_seat_login_no_signin, because it is checked
      // first.
      id = R.id.activity_choose_seat_login_no_signin;
      Button activityChooseSeatLoginNoSignin = ViewBindings.findChildViewById(rootView, id);
      if (activityChooseSeatLoginNoSignin == null) {
        break missingId;
      }

      id = R.id.textview_choose_seat_login_message;
      TextView textviewChooseSeatLoginMessage = ViewBindings.findChildViewById(rootView, id);
      if (textviewChooseSeatLoginMessage == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      View toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }
      // Binding the toolbar happens before the constructor call, so the instance holds the nested
      // binding rather than the found view.
      ToolbarBinding binding_toolbarMain = ToolbarBinding.bind(toolbarMain);

      return new ActivityChooseSeatLoginBinding((ConstraintLayout) rootView,
          activityChooseSeatLoginContainer, activityChooseSeatLoginNoSignin,
          textviewChooseSeatLoginMessage, binding_toolbarMain);
    }
    // Reached only after a break; id still names the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
