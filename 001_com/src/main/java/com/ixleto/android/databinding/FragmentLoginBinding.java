/*
 * Ties the login fragment layout to typed fields: a web-view placeholder frame, a join-now
 * container, several text views, an AppCompatButton and a ComposeView header. inflate creates the
 * tree from R.layout.fragment_login and passes it to bind. bind looks up nine child ids in order
 * and either builds an instance or throws on the first one missing. The root view is exposed
 * twice, once through getRoot and once as the public container field, and both refer to the same
 * object. The constructor is private, so every field of an instance is non-null.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root ConstraintLayout returned by getRoot; container holds this same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityLoginWebviewPlaceholder;

  /**
   * Not a separate child. It is rootView itself, cast in bind, so layout changes made through
   * container affect the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout joinNowContainer;

  @NonNull
  public final TextView loginChangeAccount;

  @NonNull
  public final TextView loginTextviewForgotPassword;

  @NonNull
  public final TextView loginTextviewForgotUsername;

  /**
   * An AppCompatButton, not a plain TextView, despite the textview in its name.
   */
  @NonNull
  public final AppCompatButton loginTextviewJoinNow;

  @NonNull
  public final TextView loginTextviewPromo;

  @NonNull
  public final TextView loginTextviewPromoJoinNow;

  /**
   * ComposeView found under R.id.top_header_compose_view; this binding only finds it and sets no
   * content on it.
   */
  @NonNull
  public final ComposeView topHeaderComposeView;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityLoginWebviewPlaceholder, @NonNull ConstraintLayout container,
      @NonNull LinearLayout joinNowContainer, @NonNull TextView loginChangeAccount,
      @NonNull TextView loginTextviewForgotPassword, @NonNull TextView loginTextviewForgotUsername,
      @NonNull AppCompatButton loginTextviewJoinNow, @NonNull TextView loginTextviewPromo,
      @NonNull TextView loginTextviewPromoJoinNow, @NonNull ComposeView topHeaderComposeView) {
    this.rootView = rootView;
    this.activityLoginWebviewPlaceholder = activityLoginWebviewPlaceholder;
    this.container = container;
    this.joinNowContainer = joinNowContainer;
    this.loginChangeAccount = loginChangeAccount;
    this.loginTextviewForgotPassword = loginTextviewForgotPassword;
    this.loginTextviewForgotUsername = loginTextviewForgotUsername;
    this.loginTextviewJoinNow = loginTextviewJoinNow;
    this.loginTextviewPromo = loginTextviewPromo;
    this.loginTextviewPromoJoinNow = loginTextviewPromoJoinNow;
    this.topHeaderComposeView = topHeaderComposeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params, but attachToParent is applied below with
    // addView, so true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported. The root itself doubles as the container view.
    int id;
    // Declared outside the labelled block, but assigned and read only inside it, so no path reads
    // it unset.
    ConstraintLayout container;
    missingId: {
      id = R.id.activity_login_webview_placeholder;
      FrameLayout activityLoginWebviewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginWebviewPlaceholder == null) {
        break missingId;
      }

      // Set only after the placeholder check passes, so a missing placeholder throws before this
      // cast runs. A root that is not a ConstraintLayout fails here with a ClassCastException.
      container = (ConstraintLayout) rootView;

      id = R.id.join_now_container;
      LinearLayout joinNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (joinNowContainer == null) {
        break missingId;
      }

      id = R.id.login_change_account;
      TextView loginChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginChangeAccount == null) {
        break missingId;
      }

      id = R.id.login_textview_forgot_password;
      TextView loginTextviewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginTextviewForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_textview_forgot_username;
      TextView loginTextviewForgotUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginTextviewForgotUsername == null) {
        break missingId;
      }

      id = R.id.login_textview_join_now;
      AppCompatButton loginTextviewJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (loginTextviewJoinNow == null) {
        break missingId;
      }

      id = R.id.login_textview_promo;
      TextView loginTextviewPromo = ViewBindings.findChildViewById(rootView, id);
      if (loginTextviewPromo == null) {
        break missingId;
      }

      // The order decides the message. If both the promo join-now text and the compose header are
      // absent, the message names login_textview_promo_join_now.
      id = R.id.login_textview_promo_join_now;
      TextView loginTextviewPromoJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (loginTextviewPromoJoinNow == null) {
        break missingId;
      }

      id = R.id.top_header_compose_view;
      ComposeView topHeaderComposeView = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderComposeView == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object that container already
      // holds.
      return new FragmentLoginBinding((ConstraintLayout) rootView, activityLoginWebviewPlaceholder,
          container, joinNowContainer, loginChangeAccount, loginTextviewForgotPassword,
          loginTextviewForgotUsername, loginTextviewJoinNow, loginTextviewPromo,
          loginTextviewPromoJoinNow, topHeaderComposeView);
    }
    // Only a break leads here; id holds the lookup that returned null, turned into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
