/*
 * Gives typed access to the views of the activity_checkin_bags layout, which inflate attaches
 * straight into a parent the caller supplies. inflate hands that same parent to bind, so the
 * parent itself becomes the binding's root and each view is then looked up beneath it. bind checks
 * ten required ids in a fixed order and builds the binding only when every one resolves; otherwise
 * it throws a NullPointerException naming the first id that failed. All view fields are final and
 * set once by the private constructor, which only bind calls.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinBagsBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; when the binding is built through inflate, this is the
   * caller's parent group rather than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bagSizeAdvisory;

  @NonNull
  public final TextView bagTotalOnadd;

  @NonNull
  public final TextView bagTotalOnaddLabel;

  @NonNull
  public final Button bagsNextBtn;

  @NonNull
  public final Button bagsPayAirportBtn;

  @NonNull
  public final Button bagsPayNowBtn;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView pplusConfirmation;

  @NonNull
  public final TextView textBagAdvisory;

  @NonNull
  public final TextView textSeeAgent;

  private ActivityCheckinBagsBinding(@NonNull View rootView, @NonNull TextView bagSizeAdvisory,
      @NonNull TextView bagTotalOnadd, @NonNull TextView bagTotalOnaddLabel,
      @NonNull Button bagsNextBtn, @NonNull Button bagsPayAirportBtn, @NonNull Button bagsPayNowBtn,
      @NonNull RecyclerView list, @NonNull TextView pplusConfirmation,
      @NonNull TextView textBagAdvisory, @NonNull TextView textSeeAgent) {
    this.rootView = rootView;
    this.bagSizeAdvisory = bagSizeAdvisory;
    this.bagTotalOnadd = bagTotalOnadd;
    this.bagTotalOnaddLabel = bagTotalOnaddLabel;
    this.bagsNextBtn = bagsNextBtn;
    this.bagsPayAirportBtn = bagsPayAirportBtn;
    this.bagsPayNowBtn = bagsPayNowBtn;
    this.list = list;
    this.pplusConfirmation = pplusConfirmation;
    this.textBagAdvisory = textBagAdvisory;
    this.textSeeAgent = textSeeAgent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected up front because the layout is inflated directly into it, and that
   * parent then serves as the root that bind searches.
   */
  @NonNull
  public static ActivityCheckinBagsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent and returns parent, so its
    // return value is not needed here.
    inflater.inflate(R.layout.activity_checkin_bags, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityCheckinBagsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block and falls through to the throw below;
    // only a full run reaches the return. For example, if bag_total_onadd is absent, id is left at
    // R.id.bag_total_onadd, and the views already found are discarded.
    missingId: {
      id = R.id.bag_size_advisory;
      TextView bagSizeAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (bagSizeAdvisory == null) {
        break missingId;
      }

      id = R.id.bag_total_onadd;
      TextView bagTotalOnadd = ViewBindings.findChildViewById(rootView, id);
      if (bagTotalOnadd == null) {
        break missingId;
      }

      id = R.id.bag_total_onadd_label;
      TextView bagTotalOnaddLabel = ViewBindings.findChildViewById(rootView, id);
      if (bagTotalOnaddLabel == null) {
        break missingId;
      }

      id = R.id.bags_next_btn;
      Button bagsNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (bagsNextBtn == null) {
        break missingId;
      }

      id = R.id.bags_pay_airport_btn;
      Button bagsPayAirportBtn = ViewBindings.findChildViewById(rootView, id);
      if (bagsPayAirportBtn == null) {
        break missingId;
      }

      id = R.id.bags_pay_now_btn;
      Button bagsPayNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (bagsPayNowBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pplus_confirmation;
      TextView pplusConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (pplusConfirmation == null) {
        break missingId;
      }

      id = R.id.text_bag_advisory;
      TextView textBagAdvisory = ViewBindings.findChildViewById(rootView, id);
      if (textBagAdvisory == null) {
        break missingId;
      }

      id = R.id.text_see_agent;
      TextView textSeeAgent = ViewBindings.findChildViewById(rootView, id);
      if (textSeeAgent == null) {
        break missingId;
      }

      return new ActivityCheckinBagsBinding(rootView, bagSizeAdvisory, bagTotalOnadd,
          bagTotalOnaddLabel, bagsNextBtn, bagsPayAirportBtn, bagsPayNowBtn, list,
          pplusConfirmation, textBagAdvisory, textSeeAgent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
