/*
 * Gives typed access to the available-upgrades screen: its CoordinatorLayout root and twenty-two
 * child views, among them the app bar, toolbar, header, title, cost and the food, luggage, relax
 * and settle groups. inflate builds the view from R.layout.activity_checkin_available_upgrades,
 * attaches it if asked and hands it to bind. bind is the only caller of the private constructor,
 * so every field it fills is non-null. A missing view stops binding with a NullPointerException
 * naming its resource.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCheckinAvailableUpgradesBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed to CoordinatorLayout
   * so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView boardingIcon;

  @NonNull
  public final Space bottomPadding;

  @NonNull
  public final TextView checkinAvailableUpgradesButtonCheckIn;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView foodContent;

  @NonNull
  public final ImageView foodIcon;

  @NonNull
  public final TextView foodTitle;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView headerImage;

  /**
   * A Guideline is a View in the hierarchy, so it is bound and checked like the visible widgets.
   */
  @NonNull
  public final Guideline iconGuideline;

  @NonNull
  public final TextView luggageContent;

  @NonNull
  public final ImageView luggageIcon;

  @NonNull
  public final TextView luggageTitle;

  @NonNull
  public final TextView relaxContent;

  @NonNull
  public final ImageView relaxIcon;

  @NonNull
  public final TextView relaxTitle;

  @NonNull
  public final TextView settleContent;

  @NonNull
  public final TextView settleTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView upgradeToFirstClassItemButtonStart;

  /**
   * Private, so instances come only from bind, after all twenty-two lookups have succeeded.
   */
  private ActivityCheckinAvailableUpgradesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView boardingIcon, @NonNull Space bottomPadding,
      @NonNull TextView checkinAvailableUpgradesButtonCheckIn, @NonNull TextView cost,
      @NonNull TextView foodContent, @NonNull ImageView foodIcon, @NonNull TextView foodTitle,
      @NonNull TextView header, @NonNull ImageView headerImage, @NonNull Guideline iconGuideline,
      @NonNull TextView luggageContent, @NonNull ImageView luggageIcon,
      @NonNull TextView luggageTitle, @NonNull TextView relaxContent, @NonNull ImageView relaxIcon,
      @NonNull TextView relaxTitle, @NonNull TextView settleContent, @NonNull TextView settleTitle,
      @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull TextView upgradeToFirstClassItemButtonStart) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.boardingIcon = boardingIcon;
    this.bottomPadding = bottomPadding;
    this.checkinAvailableUpgradesButtonCheckIn = checkinAvailableUpgradesButtonCheckIn;
    this.cost = cost;
    this.foodContent = foodContent;
    this.foodIcon = foodIcon;
    this.foodTitle = foodTitle;
    this.header = header;
    this.headerImage = headerImage;
    this.iconGuideline = iconGuideline;
    this.luggageContent = luggageContent;
    this.luggageIcon = luggageIcon;
    this.luggageTitle = luggageTitle;
    this.relaxContent = relaxContent;
    this.relaxIcon = relaxIcon;
    this.relaxTitle = relaxTitle;
    this.settleContent = settleContent;
    this.settleTitle = settleTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.upgradeToFirstClassItemButtonStart = upgradeToFirstClassItemButtonStart;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinAvailableUpgradesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not turn the root's layout_ attributes into
    // LayoutParams; the three-argument form with a parent provides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinAvailableUpgradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false; a given parent only supplies layout params,
    // and attaching on the next line needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_checkin_available_upgrades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinAvailableUpgradesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of the labelled block with id still naming the missing view;
    // returning from inside the block is the only way to skip the exception below.
    missingId: {
      // Lookups run in field order, so when several views are missing the first in that order is
      // reported; e.g. with header and toolbar both absent the message names header.
      id = R.id.appbar;
      // findChildViewById searches the root's descendants, not the root itself, and the result is
      // cast to the declared type, so a view of another class under this ID fails with
      // ClassCastException.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.boarding_icon;
      ImageView boardingIcon = ViewBindings.findChildViewById(rootView, id);
      if (boardingIcon == null) {
        break missingId;
      }

      id = R.id.bottom_padding;
      // A Space draws nothing but is still required; removing it from the layout makes bind throw.
      Space bottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.checkin_available_upgrades_button_check_in;
      TextView checkinAvailableUpgradesButtonCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (checkinAvailableUpgradesButtonCheckIn == null) {
        break missingId;
      }

      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.food_content;
      TextView foodContent = ViewBindings.findChildViewById(rootView, id);
      if (foodContent == null) {
        break missingId;
      }

      id = R.id.food_icon;
      ImageView foodIcon = ViewBindings.findChildViewById(rootView, id);
      if (foodIcon == null) {
        break missingId;
      }

      id = R.id.food_title;
      TextView foodTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.icon_guideline;
      Guideline iconGuideline = ViewBindings.findChildViewById(rootView, id);
      if (iconGuideline == null) {
        break missingId;
      }

      id = R.id.luggage_content;
      TextView luggageContent = ViewBindings.findChildViewById(rootView, id);
      if (luggageContent == null) {
        break missingId;
      }

      id = R.id.luggage_icon;
      ImageView luggageIcon = ViewBindings.findChildViewById(rootView, id);
      if (luggageIcon == null) {
        break missingId;
      }

      id = R.id.luggage_title;
      TextView luggageTitle = ViewBindings.findChildViewById(rootView, id);
      if (luggageTitle == null) {
        break missingId;
      }

      id = R.id.relax_content;
      TextView relaxContent = ViewBindings.findChildViewById(rootView, id);
      if (relaxContent == null) {
        break missingId;
      }

      id = R.id.relax_icon;
      ImageView relaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (relaxIcon == null) {
        break missingId;
      }

      id = R.id.relax_title;
      TextView relaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (relaxTitle == null) {
        break missingId;
      }

      id = R.id.settle_content;
      TextView settleContent = ViewBindings.findChildViewById(rootView, id);
      if (settleContent == null) {
        break missingId;
      }

      id = R.id.settle_title;
      TextView settleTitle = ViewBindings.findChildViewById(rootView, id);
      if (settleTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Must be the androidx.appcompat Toolbar, not the platform one, because of the declared
      // type.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upgrade_to_first_class_item_button_start;
      // The last required view; passing this check means all twenty-two were found.
      TextView upgradeToFirstClassItemButtonStart = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToFirstClassItemButtonStart == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; a different root fails here
      // with ClassCastException.
      return new ActivityCheckinAvailableUpgradesBinding((CoordinatorLayout) rootView, appbar,
          boardingIcon, bottomPadding, checkinAvailableUpgradesButtonCheckIn, cost, foodContent,
          foodIcon, foodTitle, header, headerImage, iconGuideline, luggageContent, luggageIcon,
          luggageTitle, relaxContent, relaxIcon, relaxTitle, settleContent, settleTitle, title,
          toolbar, upgradeToFirstClassItemButtonStart);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
