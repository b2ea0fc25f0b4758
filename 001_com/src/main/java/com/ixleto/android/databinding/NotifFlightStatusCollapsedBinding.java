package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

/**
 * A view binding class for the layout R.layout.notif_flight_status_collapsed.
 */
public final class NotifFlightStatusCollapsedBinding implements ViewBinding {
  /**
   * Root of the collapsed layout. It is a RelativeLayout here, unlike the expanded layout's
   * LinearLayout, and bind casts to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A reference to the view with the ID tvFlightStatus in the corresponding layout file.
   */
  @NonNull
  public final TextView tvFlightStatus;

  /**
   * A reference to the view with the ID tvGateAndTerminal in the corresponding layout file.
   */
  @NonNull
  public final TextView tvGateAndTerminal;

  /**
   * A reference to the view with the ID tvMessage in the corresponding layout file.
   */
  @NonNull
  public final TextView tvMessage;

  private NotifFlightStatusCollapsedBinding(@NonNull RelativeLayout rootView,
                                            @NonNull TextView tvFlightStatus, @NonNull TextView tvGateAndTerminal,
                                            @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvFlightStatus = tvFlightStatus;
    this.tvGateAndTerminal = tvGateAndTerminal;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifFlightStatusCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation. It must be non-null when attachToParent
   * is true, since addView is called on it.
   */
  @NonNull
  public static NotifFlightStatusCollapsedBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notif_flight_status_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifFlightStatusCollapsedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Stops at the first missing view, so only that one ID appears in the exception.
    missingId: {
      id = R.id.tvFlightStatus;
      TextView tvFlightStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFlightStatus == null) {
        break missingId;
      }

      id = R.id.tvGateAndTerminal;
      TextView tvGateAndTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvGateAndTerminal == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // A root of any other type fails this cast with ClassCastException, even when all three
      // views exist.
      return new NotifFlightStatusCollapsedBinding((RelativeLayout) rootView, tvFlightStatus,
          tvGateAndTerminal, tvMessage);
    }
    // For example, a missing tvMessage reports "com.ixleto.android:id/tvMessage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
