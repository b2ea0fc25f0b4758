/*
 * Inflates or binds the item_navigation_drawer_profile layout, a LinearLayout holding a profile
 * picture and two text views for a greeting and secondary text. The inflate overloads build the
 * tree and pass it to bind, which looks up the three children by id in a fixed order. It builds
 * the holder only when each child is found; otherwise it throws a NullPointerException whose
 * message names the missing id.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ItemNavigationDrawerProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView profileGreeting;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final TextView profileSecondaryText;

  private ItemNavigationDrawerProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView profileGreeting, @NonNull ImageView profilePic,
      @NonNull TextView profileSecondaryText) {
    this.rootView = rootView;
    this.profileGreeting = profileGreeting;
    this.profilePic = profilePic;
    this.profileSecondaryText = profileSecondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationDrawerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root in XML are not applied, and the result is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationDrawerProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the returned view is the layout root bind expects.
    // Attaching is a separate addView call on parent, which must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_navigation_drawer_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationDrawerProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups go greeting, then picture, then secondary text. The first null among them sets
      // id and breaks out, skipping the later lookups.
      TextView profileGreeting = ViewBindings.findChildViewById(rootView, R.id.profile_greeting);
      if (profileGreeting == null) {
        id = R.id.profile_greeting;
        break missingId;
      }
      ImageView profilePic = ViewBindings.findChildViewById(rootView, R.id.profile_pic);
      if (profilePic == null) {
        id = R.id.profile_pic;
        break missingId;
      }
      TextView profileSecondaryText = ViewBindings.findChildViewById(rootView, R.id.profile_secondary_text);
      if (profileSecondaryText == null) {
        id = R.id.profile_secondary_text;
        break missingId;
      }
      // The cast relies on the layout root being a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemNavigationDrawerProfileBinding((LinearLayout) rootView, profileGreeting,
          profilePic, profileSecondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
