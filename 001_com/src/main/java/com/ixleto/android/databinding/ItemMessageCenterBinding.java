/*
 * Inflates or binds the item_message_center layout, a ConstraintLayout row holding a
 * call-to-action button, a divider, two guidelines, a hero image, message, time and title texts
 * and an unread indicator. Both inflate overloads lead to bind, which looks up each of the nine
 * child views by id. Only when all nine are present does it build a holder whose public fields
 * give direct access to them. The fields are final, so a holder stays tied to the one view tree it
 * was bound to.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.button.MaterialButton;

public final class ItemMessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cta;

  /**
   * Typed as a plain View, so the layout may use any view class for the divider.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView unreadIndicator;

  private ItemMessageCenterBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cta,
      @NonNull View dividerLine, @NonNull Guideline endGuide, @NonNull ImageView heroImage,
      @NonNull TextView message, @NonNull Guideline startGuide, @NonNull TextView time,
      @NonNull TextView title, @NonNull ImageView unreadIndicator) {
    this.rootView = rootView;
    this.cta = cta;
    this.dividerLine = dividerLine;
    this.endGuide = endGuide;
    this.heroImage = heroImage;
    this.message = message;
    this.startGuide = startGuide;
    this.time = time;
    this.title = title;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root that bind expects,
    // and parent only contributes layout params. Attaching is done through addView afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCenterBinding bind(@NonNull View rootView) {
    // id is left unassigned on the success path. Definite assignment still holds because id is
    // read only after a break, and every break is preceded by an assignment.
    int id;
    missingId: {
      // Lookups run in field-name order and stop at the first missing view. For example, if both
      // cta and title are absent, the message names only cta.
      MaterialButton cta = ViewBindings.findChildViewById(rootView, R.id.cta);
      if (cta == null) {
        id = R.id.cta;
        break missingId;
      }
      View dividerLine = ViewBindings.findChildViewById(rootView, R.id.divider_line);
      if (dividerLine == null) {
        id = R.id.divider_line;
        break missingId;
      }
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.end_guide);
      if (endGuide == null) {
        id = R.id.end_guide;
        break missingId;
      }
      ImageView heroImage = ViewBindings.findChildViewById(rootView, R.id.hero_image);
      if (heroImage == null) {
        id = R.id.hero_image;
        break missingId;
      }
      TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.start_guide);
      if (startGuide == null) {
        id = R.id.start_guide;
        break missingId;
      }
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, R.id.unread_indicator);
      if (unreadIndicator == null) {
        id = R.id.unread_indicator;
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout. Another root type throws
      // ClassCastException here even when all the children were found.
      return new ItemMessageCenterBinding((ConstraintLayout) rootView, cta, dividerLine, endGuide,
          heroImage, message, startGuide, time, title, unreadIndicator);
    }
    // getResourceName turns the stored numeric id into its full resource name for the error. For
    // an unknown id it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
