/*
 * Gives typed access to the check-in payment layout: three FrameLayout sections, a submit button,
 * three text views for taxes and totals, a banner ComposeView and the ScrollView named content.
 * inflate builds the tree from activity_checkin_payment and passes its root to bind. bind checks
 * the nine ids in a fixed order and builds the binding only when all are found, else it throws for
 * the first one missing. The fields are final and set once in the private constructor, which only
 * bind calls.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityCheckinPaymentBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of three FrameLayout fields, along with creditCardSection and emailSection; this class
   * only finds them and does not fill them.
   */
  @NonNull
  public final FrameLayout billingInfoSection;

  @NonNull
  public final Button checkinPaymentSubmit;

  /**
   * The three text views for the taxes label, total title and total are separate lookups; this
   * class sets no text on them.
   */
  @NonNull
  public final TextView checkinTaxesLabelOnpayment;

  @NonNull
  public final TextView checkinTotalNumberTitle;

  @NonNull
  public final TextView checkinTotalOnpayment;

  @NonNull
  public final ComposeView composeViewBanner;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final FrameLayout creditCardSection;

  @NonNull
  public final FrameLayout emailSection;

  private ActivityCheckinPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout billingInfoSection, @NonNull Button checkinPaymentSubmit,
      @NonNull TextView checkinTaxesLabelOnpayment, @NonNull TextView checkinTotalNumberTitle,
      @NonNull TextView checkinTotalOnpayment, @NonNull ComposeView composeViewBanner,
      @NonNull ScrollView content, @NonNull FrameLayout creditCardSection,
      @NonNull FrameLayout emailSection) {
    this.rootView = rootView;
    this.billingInfoSection = billingInfoSection;
    this.checkinPaymentSubmit = checkinPaymentSubmit;
    this.checkinTaxesLabelOnpayment = checkinTaxesLabelOnpayment;
    this.checkinTotalNumberTitle = checkinTotalNumberTitle;
    this.checkinTotalOnpayment = checkinTotalOnpayment;
    this.composeViewBanner = composeViewBanner;
    this.content = content;
    this.creditCardSection = creditCardSection;
    this.emailSection = emailSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value, while a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_checkin_payment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.billing_info_section;
      // The lookup's result type comes from this assignment, so a view of another class under this
      // id throws ClassCastException instead of breaking out.
      FrameLayout billingInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoSection == null) {
        break missingId;
      }

      id = R.id.checkin_payment_submit;
      Button checkinPaymentSubmit = ViewBindings.findChildViewById(rootView, id);
      if (checkinPaymentSubmit == null) {
        break missingId;
      }

      id = R.id.checkin_taxes_label_onpayment;
      TextView checkinTaxesLabelOnpayment = ViewBindings.findChildViewById(rootView, id);
      if (checkinTaxesLabelOnpayment == null) {
        break missingId;
      }

      id = R.id.checkin_total_number_title;
      TextView checkinTotalNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkinTotalNumberTitle == null) {
        break missingId;
      }

      id = R.id.checkin_total_onpayment;
      TextView checkinTotalOnpayment = ViewBindings.findChildViewById(rootView, id);
      if (checkinTotalOnpayment == null) {
        break missingId;
      }

      // The banner is the only ComposeView here; it is found by id like the rest.
      id = R.id.composeViewBanner;
      ComposeView composeViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBanner == null) {
        break missingId;
      }

      id = R.id.content;
      // Typed as ScrollView, so the view under R.id.content must be a ScrollView or this
      // assignment throws ClassCastException.
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.credit_card_section;
      FrameLayout creditCardSection = ViewBindings.findChildViewById(rootView, id);
      if (creditCardSection == null) {
        break missingId;
      }

      id = R.id.email_section;
      FrameLayout emailSection = ViewBindings.findChildViewById(rootView, id);
      if (emailSection == null) {
        break missingId;
      }

      // All nine lookups have passed by this point; the root must be a LinearLayout, or this cast
      // throws.
      return new ActivityCheckinPaymentBinding((LinearLayout) rootView, billingInfoSection,
          checkinPaymentSubmit, checkinTaxesLabelOnpayment, checkinTotalNumberTitle,
          checkinTotalOnpayment, composeViewBanner, content, creditCardSection, emailSection);
    }
    // For example, if only email_section is absent, the message ends with
    // "com.ixleto.android:id/email_section".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
