/*
 * Binds the exit-seat dialog layout: accept and decline buttons, a scroll view, and the title,
 * first message and warning texts. inflate loads the ConstraintLayout layout and hands its root to
 * bind. bind looks up six children in order and also exposes the root a second time as
 * exitSeatConfirmation. Any missing child ends the lookup with a NullPointerException naming that
 * ID, and the holder is built only once all six are found.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class SeatMapExitDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button exitSeatAcceptButton;

  /**
   * Refers to the same object that getRoot returns, so a change made through either field shows
   * through both.
   */
  @NonNull
  public final ConstraintLayout exitSeatConfirmation;

  @NonNull
  public final Button exitSeatDeclineButton;

  @NonNull
  public final ScrollView exitSeatScrollview;

  @NonNull
  public final TextView seatMapDialogExitMessageFirst;

  @NonNull
  public final TextView seatMapDialogTitle;

  @NonNull
  public final TextView seatMapDialogWarning;

  private SeatMapExitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button exitSeatAcceptButton, @NonNull ConstraintLayout exitSeatConfirmation,
      @NonNull Button exitSeatDeclineButton, @NonNull ScrollView exitSeatScrollview,
      @NonNull TextView seatMapDialogExitMessageFirst, @NonNull TextView seatMapDialogTitle,
      @NonNull TextView seatMapDialogWarning) {
    this.rootView = rootView;
    this.exitSeatAcceptButton = exitSeatAcceptButton;
    this.exitSeatConfirmation = exitSeatConfirmation;
    this.exitSeatDeclineButton = exitSeatDeclineButton;
    this.exitSeatScrollview = exitSeatScrollview;
    this.seatMapDialogExitMessageFirst = seatMapDialogExitMessageFirst;
    this.seatMapDialogTitle = seatMapDialogTitle;
    this.seatMapDialogWarning = seatMapDialogWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatMapExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatMapExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null; it supplies layout params during
    // inflation, and the root is added afterwards.
    View root = inflater.inflate(R.layout.seat_map_exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatMapExitDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path after the block can name the child that
    // was not found; for example, a missing title leaves id at R.id.seat_map_dialog_title.
    missingId: {
      id = R.id.exit_seat_accept_button;
      Button exitSeatAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (exitSeatAcceptButton == null) {
        break missingId;
      }

      // The root layout itself is the confirmation container.
      ConstraintLayout exitSeatConfirmation = (ConstraintLayout) rootView;

      // The root was cast just before this lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException after the accept button lookup and before the remaining ones.
      id = R.id.exit_seat_decline_button;
      Button exitSeatDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (exitSeatDeclineButton == null) {
        break missingId;
      }

      id = R.id.exit_seat_scrollview;
      ScrollView exitSeatScrollview = ViewBindings.findChildViewById(rootView, id);
      if (exitSeatScrollview == null) {
        break missingId;
      }

      id = R.id.seat_map_dialog_exit_message_first;
      TextView seatMapDialogExitMessageFirst = ViewBindings.findChildViewById(rootView, id);
      if (seatMapDialogExitMessageFirst == null) {
        break missingId;
      }

      id = R.id.seat_map_dialog_title;
      TextView seatMapDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (seatMapDialogTitle == null) {
        break missingId;
      }

      id = R.id.seat_map_dialog_warning;
      TextView seatMapDialogWarning = ViewBindings.findChildViewById(rootView, id);
      if (seatMapDialogWarning == null) {
        break missingId;
      }

      // Casts rootView again; it is the same object already held as exitSeatConfirmation.
      return new SeatMapExitDialogBinding((ConstraintLayout) rootView, exitSeatAcceptButton,
          exitSeatConfirmation, exitSeatDeclineButton, exitSeatScrollview,
          seatMapDialogExitMessageFirst, seatMapDialogTitle, seatMapDialogWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
