/*
 * Binds the activity_about layout, whose root is a LinearLayout, to typed fields, so callers reach
 * its RecyclerView without calling findViewById themselves. Both inflate overloads build the view
 * tree and pass it to bind, which looks up the one required child and throws if it is absent.
 */
package com.ixleto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixleto.android.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fragmentAboutLinks;

  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fragmentAboutLinks) {
    this.rootView = rootView;
    this.fragmentAboutLinks = fragmentAboutLinks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes parent supply only layout params. Attaching then
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labeled block skips the return and leaves id naming the view that was
    // not found.
    missingId: {
      RecyclerView fragmentAboutLinks = ViewBindings.findChildViewById(rootView, R.id.fragment_about_links);
      if (fragmentAboutLinks == null) {
        id = R.id.fragment_about_links;
        break missingId;
      }
      return new ActivityAboutBinding((LinearLayout) rootView, fragmentAboutLinks);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
