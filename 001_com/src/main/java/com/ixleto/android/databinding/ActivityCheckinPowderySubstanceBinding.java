/*
 * Inflates the activity_checkin_powdery_substance layout, or wraps an inflated one, and binds its
 * six TextViews under a LinearLayout root. Both inflate overloads end in bind. bind checks the
 * views one by one and either returns an instance with all six set or throws, naming the first one
 * missing.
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

public final class ActivityCheckinPowderySubstanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView powderySubstanceBullet1;

  @NonNull
  public final TextView powderySubstanceBullet2;

  @NonNull
  public final TextView powderySubstanceHeader;

  @NonNull
  public final TextView powderySubstanceHeaderEffectiveDate;

  @NonNull
  public final TextView powderySubstanceParagraph1;

  @NonNull
  public final TextView powderySubstanceParagraph2;

  /**
   * All six view parameters are TextViews, so the compiler cannot catch a swapped argument. The
   * call in bind must list them in exactly this order, or a field such as powderySubstanceHeader
   * would point at a bullet view.
   */
  private ActivityCheckinPowderySubstanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView powderySubstanceBullet1, @NonNull TextView powderySubstanceBullet2,
      @NonNull TextView powderySubstanceHeader,
      @NonNull TextView powderySubstanceHeaderEffectiveDate,
      @NonNull TextView powderySubstanceParagraph1, @NonNull TextView powderySubstanceParagraph2) {
    this.rootView = rootView;
    this.powderySubstanceBullet1 = powderySubstanceBullet1;
    this.powderySubstanceBullet2 = powderySubstanceBullet2;
    this.powderySubstanceHeader = powderySubstanceHeader;
    this.powderySubstanceHeaderEffectiveDate = powderySubstanceHeaderEffectiveDate;
    this.powderySubstanceParagraph1 = powderySubstanceParagraph1;
    this.powderySubstanceParagraph2 = powderySubstanceParagraph2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinPowderySubstanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches getRoot and the XML layout parameters are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinPowderySubstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters; attaching happens separately and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_checkin_powdery_substance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinPowderySubstanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Checks run bullets first, then headers, then paragraphs; if both powdery_substance_header
      // and powdery_substance_paragraph2 are absent, the header is the one reported.
      id = R.id.powdery_substance_bullet1;
      TextView powderySubstanceBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceBullet1 == null) {
        break missingId;
      }

      id = R.id.powdery_substance_bullet2;
      TextView powderySubstanceBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceBullet2 == null) {
        break missingId;
      }

      id = R.id.powdery_substance_header;
      TextView powderySubstanceHeader = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceHeader == null) {
        break missingId;
      }

      id = R.id.powdery_substance_header_effective_date;
      TextView powderySubstanceHeaderEffectiveDate = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceHeaderEffectiveDate == null) {
        break missingId;
      }

      id = R.id.powdery_substance_paragraph1;
      TextView powderySubstanceParagraph1 = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceParagraph1 == null) {
        break missingId;
      }

      id = R.id.powdery_substance_paragraph2;
      TextView powderySubstanceParagraph2 = ViewBindings.findChildViewById(rootView, id);
      if (powderySubstanceParagraph2 == null) {
        break missingId;
      }

      // Every argument here has passed its null check; the root must still be a LinearLayout for
      // the cast.
      return new ActivityCheckinPowderySubstanceBinding((LinearLayout) rootView,
          powderySubstanceBullet1, powderySubstanceBullet2, powderySubstanceHeader,
          powderySubstanceHeaderEffectiveDate, powderySubstanceParagraph1, powderySubstanceParagraph2);
    }
    // For example, a layout without the effective-date view reports
    // "com.ixleto.android:id/powdery_substance_header_effective_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
