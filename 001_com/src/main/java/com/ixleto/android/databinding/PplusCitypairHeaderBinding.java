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

/**
 * A view binding class for the layout R.layout.pplus_citypair_header.
 */
public final class PplusCitypairHeaderBinding implements ViewBinding {
  /**
   * Root of the city-pair header. bind casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A reference to the view with the ID pplus_citypair_header_text in the corresponding layout
   * file.
   */
  @NonNull
  public final TextView pplusCitypairHeaderText;

  private PplusCitypairHeaderBinding(@NonNull LinearLayout rootView,
                                     @NonNull TextView pplusCitypairHeaderText) {
    this.rootView = rootView;
    this.pplusCitypairHeaderText = pplusCitypairHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PplusCitypairHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static PplusCitypairHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. The root is attached below only when
    // asked.
    View root = inflater.inflate(R.layout.pplus_citypair_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PplusCitypairHeaderBinding bind(@NonNull View rootView) {
    // The lookup records its ID first so a missing view can be reported by name.
    int id;
    // With one lookup, any failure reports pplus_citypair_header_text.
    missingId: {
      id = R.id.pplus_citypair_header_text;
      TextView pplusCitypairHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (pplusCitypairHeaderText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException, even when the text view
      // exists.
      return new PplusCitypairHeaderBinding((LinearLayout) rootView, pplusCitypairHeaderText);
    }
    // Reports the full name, e.g. "com.ixleto.android:id/pplus_citypair_header_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
