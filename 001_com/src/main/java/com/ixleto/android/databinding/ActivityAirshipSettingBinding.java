/*
 * Binds the activity_airship_setting layout, whose root LinearLayout doubles as the
 * airshipSettings field, and two TextViews named channelId and namedUserId. The inflate overloads
 * inflate the layout and call bind, and bind throws with the resource name of the first required
 * id it cannot find.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityAirshipSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind takes it from the root itself.
   */
  @NonNull
  public final LinearLayout airshipSettings;

  @NonNull
  public final TextView channelId;

  @NonNull
  public final TextView namedUserId;

  private ActivityAirshipSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout airshipSettings, @NonNull TextView channelId,
      @NonNull TextView namedUserId) {
    this.rootView = rootView;
    this.airshipSettings = airshipSettings;
    this.channelId = channelId;
    this.namedUserId = namedUserId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirshipSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirshipSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root for bind. When attachToParent
    // is true, parent must then be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_airship_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirshipSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is this view, so it is taken by cast instead of a lookup; findChildViewById only
      // searches below the root. A root that is not a LinearLayout fails here with
      // ClassCastException before any id check.
      LinearLayout airshipSettings = (LinearLayout) rootView;

      // If channelId is missing, id stays R.id.channelId, and namedUserId is never looked up.
      id = R.id.channelId;
      TextView channelId = ViewBindings.findChildViewById(rootView, id);
      if (channelId == null) {
        break missingId;
      }

      id = R.id.namedUserId;
      TextView namedUserId = ViewBindings.findChildViewById(rootView, id);
      if (namedUserId == null) {
        break missingId;
      }

      return new ActivityAirshipSettingBinding((LinearLayout) rootView, airshipSettings, channelId,
          namedUserId);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
