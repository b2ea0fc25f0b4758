/*
 * Wraps the fragment_waitlists layout so callers get its seven named child views as typed final
 * fields instead of looking them up themselves. Callers either inflate the layout through one of
 * the inflate overloads, which both end in bind, or pass an already inflated root straight to
 * bind. bind searches for each child by id in a fixed order and builds the object only when every
 * search succeeds. The first missing id stops the search and is thrown as a NullPointerException
 * naming that id. After construction the object holds no other state and its fields never change.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class FragmentWaitlistsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentWaitlistEmptyList;

  @NonNull
  public final TextView fragmentWaitlistInfoText;

  @NonNull
  public final LinearLayout fragmentWaitlistList;

  @NonNull
  public final LinearLayout fragmentWaitlistsLegend;

  @NonNull
  public final TextView fragmentWaitlistsTextviewLastUpdatedTime;

  @NonNull
  public final LinearLayout waitlistHeaderParent;

  @NonNull
  public final RecyclerView waitlistRecyclerView;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private FragmentWaitlistsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentWaitlistEmptyList, @NonNull TextView fragmentWaitlistInfoText,
      @NonNull LinearLayout fragmentWaitlistList, @NonNull LinearLayout fragmentWaitlistsLegend,
      @NonNull TextView fragmentWaitlistsTextviewLastUpdatedTime,
      @NonNull LinearLayout waitlistHeaderParent, @NonNull RecyclerView waitlistRecyclerView) {
    this.rootView = rootView;
    this.fragmentWaitlistEmptyList = fragmentWaitlistEmptyList;
    this.fragmentWaitlistInfoText = fragmentWaitlistInfoText;
    this.fragmentWaitlistList = fragmentWaitlistList;
    this.fragmentWaitlistsLegend = fragmentWaitlistsLegend;
    this.fragmentWaitlistsTextviewLastUpdatedTime = fragmentWaitlistsTextviewLastUpdatedTime;
    this.waitlistHeaderParent = waitlistHeaderParent;
    this.waitlistRecyclerView = waitlistRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitlistsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params and LayoutInflater
    // returns the layout's own root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_waitlists, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitlistsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed search breaks out of this labeled block with id still set to that search's id;
    // only the return at the end of the block skips the error path below.
    missingId: {
      id = R.id.fragment_waitlist_empty_list;
      TextView fragmentWaitlistEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWaitlistEmptyList == null) {
        break missingId;
      }

      id = R.id.fragment_waitlist_info_text;
      TextView fragmentWaitlistInfoText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWaitlistInfoText == null) {
        break missingId;
      }

      id = R.id.fragment_waitlist_list;
      LinearLayout fragmentWaitlistList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWaitlistList == null) {
        break missingId;
      }

      id = R.id.fragment_waitlists_legend;
      LinearLayout fragmentWaitlistsLegend = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWaitlistsLegend == null) {
        break missingId;
      }

      id = R.id.fragment_waitlists_textview_last_updated_time;
      TextView fragmentWaitlistsTextviewLastUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWaitlistsTextviewLastUpdatedTime == null) {
        break missingId;
      }

      id = R.id.waitlist_header_parent;
      LinearLayout waitlistHeaderParent = ViewBindings.findChildViewById(rootView, id);
      if (waitlistHeaderParent == null) {
        break missingId;
      }

      id = R.id.waitlist_recycler_view;
      RecyclerView waitlistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (waitlistRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new FragmentWaitlistsBinding((LinearLayout) rootView, fragmentWaitlistEmptyList,
          fragmentWaitlistInfoText, fragmentWaitlistList, fragmentWaitlistsLegend,
          fragmentWaitlistsTextviewLastUpdatedTime, waitlistHeaderParent, waitlistRecyclerView);
    }
    // For example, if the info text were missing, id would hold R.id.fragment_waitlist_info_text,
    // the five later ids would never be searched, and the message would end with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
