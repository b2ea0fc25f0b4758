/*
 * Ties the login activity layout to typed fields: a join-now container, a placeholder frame for a
 * web view, and six clickable or text views for changing account, recovering credentials and
 * promotions. inflate creates the tree from R.layout.activity_login, optionally attaches it, and
 * calls bind. bind checks eight child ids in a fixed order and either builds an instance holding
 * all of them or throws, naming the first one absent. The constructor is private and all fields
 * are final, so a built instance never holds a null view. No nested bindings are involved; each
 * field is the found view itself.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root ConstraintLayout, the same object passed to bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout activityJoinNowContainer;

  /**
   * Empty frame found by id; the binding only holds it and puts nothing inside it.
   */
  @NonNull
  public final FrameLayout activityLoginWebviewPlaceholder;

  @NonNull
  public final TextView fragmentLoginChangeAccount;

  @NonNull
  public final TextView fragmentLoginTextviewForgotPassword;

  @NonNull
  public final TextView fragmentLoginTextviewForgotUsername;

  /**
   * Typed as Button, although the name says text view, because that is the type bind fetches for
   * R.id.fragment_login_textview_join_now.
   */
  @NonNull
  public final Button fragmentLoginTextviewJoinNow;

  @NonNull
  public final TextView fragmentLoginTextviewPromo;

  @NonNull
  public final TextView fragmentLoginTextviewPromoJoinNow;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activityJoinNowContainer,
      @NonNull FrameLayout activityLoginWebviewPlaceholder,
      @NonNull TextView fragmentLoginChangeAccount,
      @NonNull TextView fragmentLoginTextviewForgotPassword,
      @NonNull TextView fragmentLoginTextviewForgotUsername,
      @NonNull Button fragmentLoginTextviewJoinNow, @NonNull TextView fragmentLoginTextviewPromo,
      @NonNull TextView fragmentLoginTextviewPromoJoinNow) {
    this.rootView = rootView;
    this.activityJoinNowContainer = activityJoinNowContainer;
    this.activityLoginWebviewPlaceholder = activityLoginWebviewPlaceholder;
    this.fragmentLoginChangeAccount = fragmentLoginChangeAccount;
    this.fragmentLoginTextviewForgotPassword = fragmentLoginTextviewForgotPassword;
    this.fragmentLoginTextviewForgotUsername = fragmentLoginTextviewForgotUsername;
    this.fragmentLoginTextviewJoinNow = fragmentLoginTextviewJoinNow;
    this.fragmentLoginTextviewPromo = fragmentLoginTextviewPromo;
    this.fragmentLoginTextviewPromoJoinNow = fragmentLoginTextviewPromoJoinNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed deliberately so the inflater never attaches; the parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // This addView is the only place attaching happens, so attachToParent true with a null
      // parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block
    // and its id is reported.
    int id;
    missingId: {
      // Lookups run in declaration order, starting with the join-now container.
      id = R.id.activity_join_now_container;
      LinearLayout activityJoinNowContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityJoinNowContainer == null) {
        break missingId;
      }

      id = R.id.activity_login_webview_placeholder;
      FrameLayout activityLoginWebviewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginWebviewPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_login_change_account;
      TextView fragmentLoginChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginChangeAccount == null) {
        break missingId;
      }

      // Both forgot-password and forgot-username must exist. If both are absent, the message names
      // fragment_login_textview_forgot_password, because it is checked first.
      id = R.id.fragment_login_textview_forgot_password;
      TextView fragmentLoginTextviewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextviewForgotPassword == null) {
        break missingId;
      }

      id = R.id.fragment_login_textview_forgot_username;
      TextView fragmentLoginTextviewForgotUsername = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextviewForgotUsername == null) {
        break missingId;
      }

      id = R.id.fragment_login_textview_join_now;
      Button fragmentLoginTextviewJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextviewJoinNow == null) {
        break missingId;
      }

      id = R.id.fragment_login_textview_promo;
      TextView fragmentLoginTextviewPromo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextviewPromo == null) {
        break missingId;
      }

      id = R.id.fragment_login_textview_promo_join_now;
      TextView fragmentLoginTextviewPromoJoinNow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTextviewPromoJoinNow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and is reached only once all eight
      // views have been found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, activityJoinNowContainer,
          activityLoginWebviewPlaceholder, fragmentLoginChangeAccount,
          fragmentLoginTextviewForgotPassword, fragmentLoginTextviewForgotUsername,
          fragmentLoginTextviewJoinNow, fragmentLoginTextviewPromo,
          fragmentLoginTextviewPromoJoinNow);
    }
    // Reached only through a break; id names the view that was missing, resolved to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
