/*
 * Binds the item_activity_flights_boarding_info layout, exposing ten typed references to views
 * inside its root LinearLayout. One of them, the terminal section divider, is an included layout,
 * so it is stored as a nested DividerFullWidthBinding built from the found view rather than as a
 * raw View. The inflate overloads load the layout and hand its root to bind. bind finds each child
 * in declared order, stops at the first missing one and throws a NullPointerException naming it.
 * Every field is final and set only in the private constructor, so a binding always refers to one
 * fixed view tree.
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

public final class ItemActivityFlightsBoardingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView boardingInfoTerminal;

  @NonNull
  public final LinearLayout boardingInfoTerminalSection;

  /**
   * Holds the nested binding for the divider include, so callers reach the divider's own views
   * through this object instead of searching for them.
   */
  @NonNull
  public final DividerFullWidthBinding boardingInfoTerminalSectionDivider;

  @NonNull
  public final LinearLayout itemActivityFlightsBoardingInfoContainerTime;

  @NonNull
  public final TextView itemActivityFlightsBoardingInfoTextviewBoardingGate;

  @NonNull
  public final TextView itemActivityFlightsBoardingInfoTextviewBoardingTime;

  @NonNull
  public final TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm;

  @NonNull
  public final TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel;

  @NonNull
  public final TextView itemActivityFlightsBoardingInfoTextviewGateLabel;

  @NonNull
  public final TextView terminalLabel;

  /**
   * Only bind calls this constructor, and only after every search has succeeded, so none of the
   * arguments is null.
   */
  private ItemActivityFlightsBoardingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView boardingInfoTerminal,
      @NonNull LinearLayout boardingInfoTerminalSection,
      @NonNull DividerFullWidthBinding boardingInfoTerminalSectionDivider,
      @NonNull LinearLayout itemActivityFlightsBoardingInfoContainerTime,
      @NonNull TextView itemActivityFlightsBoardingInfoTextviewBoardingGate,
      @NonNull TextView itemActivityFlightsBoardingInfoTextviewBoardingTime,
      @NonNull TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm,
      @NonNull TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel,
      @NonNull TextView itemActivityFlightsBoardingInfoTextviewGateLabel,
      @NonNull TextView terminalLabel) {
    this.rootView = rootView;
    this.boardingInfoTerminal = boardingInfoTerminal;
    this.boardingInfoTerminalSection = boardingInfoTerminalSection;
    this.boardingInfoTerminalSectionDivider = boardingInfoTerminalSectionDivider;
    this.itemActivityFlightsBoardingInfoContainerTime = itemActivityFlightsBoardingInfoContainerTime;
    this.itemActivityFlightsBoardingInfoTextviewBoardingGate = itemActivityFlightsBoardingInfoTextviewBoardingGate;
    this.itemActivityFlightsBoardingInfoTextviewBoardingTime = itemActivityFlightsBoardingInfoTextviewBoardingTime;
    this.itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm = itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm;
    this.itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel = itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel;
    this.itemActivityFlightsBoardingInfoTextviewGateLabel = itemActivityFlightsBoardingInfoTextviewGateLabel;
    this.terminalLabel = terminalLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityFlightsBoardingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params and is not attached
    // anywhere; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityFlightsBoardingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the item's own root and not the parent; the
    // parent is used only to compute layout params.
    View root = inflater.inflate(R.layout.item_activity_flights_boarding_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityFlightsBoardingInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from anywhere in this block lands on the error path with id naming the view that was
    // not found; reaching the return at the end means all ten searches succeeded.
    missingId: {
      id = R.id.boarding_info_terminal;
      TextView boardingInfoTerminal = ViewBindings.findChildViewById(rootView, id);
      if (boardingInfoTerminal == null) {
        break missingId;
      }

      id = R.id.boarding_info_terminal_section;
      LinearLayout boardingInfoTerminalSection = ViewBindings.findChildViewById(rootView, id);
      if (boardingInfoTerminalSection == null) {
        break missingId;
      }

      id = R.id.boarding_info_terminal_section_divider;
      // Kept as a plain View because it is only needed as the root handed to the nested binding on
      // the next step.
      View boardingInfoTerminalSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (boardingInfoTerminalSectionDivider == null) {
        break missingId;
      }
      // Runs only after the null check above, so DividerFullWidthBinding.bind never receives null,
      // and the remaining searches continue only once it has returned.
      DividerFullWidthBinding binding_boardingInfoTerminalSectionDivider = DividerFullWidthBinding.bind(boardingInfoTerminalSectionDivider);

      id = R.id.item_activity_flights_boarding_info_container_time;
      LinearLayout itemActivityFlightsBoardingInfoContainerTime = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoContainerTime == null) {
        break missingId;
      }

      id = R.id.item_activity_flights_boarding_info_textview_boarding_gate;
      TextView itemActivityFlightsBoardingInfoTextviewBoardingGate = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoTextviewBoardingGate == null) {
        break missingId;
      }

      id = R.id.item_activity_flights_boarding_info_textview_boarding_time;
      TextView itemActivityFlightsBoardingInfoTextviewBoardingTime = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoTextviewBoardingTime == null) {
        break missingId;
      }

      id = R.id.item_activity_flights_boarding_info_textview_boarding_time_ampm;
      TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm == null) {
        break missingId;
      }

      id = R.id.item_activity_flights_boarding_info_textview_boarding_time_label;
      TextView itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel == null) {
        break missingId;
      }

      id = R.id.item_activity_flights_boarding_info_textview_gate_label;
      TextView itemActivityFlightsBoardingInfoTextviewGateLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityFlightsBoardingInfoTextviewGateLabel == null) {
        break missingId;
      }

      id = R.id.terminal_label;
      TextView terminalLabel = ViewBindings.findChildViewById(rootView, id);
      if (terminalLabel == null) {
        break missingId;
      }

      // The root element of the layout must be a LinearLayout for this cast to succeed; another
      // root type throws ClassCastException.
      return new ItemActivityFlightsBoardingInfoBinding((LinearLayout) rootView, boardingInfoTerminal,
          boardingInfoTerminalSection, binding_boardingInfoTerminalSectionDivider,
          itemActivityFlightsBoardingInfoContainerTime, itemActivityFlightsBoardingInfoTextviewBoardingGate,
          itemActivityFlightsBoardingInfoTextviewBoardingTime,
          itemActivityFlightsBoardingInfoTextviewBoardingTimeAmpm,
          itemActivityFlightsBoardingInfoTextviewBoardingTimeLabel,
          itemActivityFlightsBoardingInfoTextviewGateLabel, terminalLabel);
    }
    // For example, if the gate label were missing, id would hold
    // R.id.item_activity_flights_boarding_info_textview_gate_label, terminal_label would never be
    // searched, and the message would end with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
