/*
 * Wraps the view tree inflated from R.layout.fragment_food_menu in an object that holds its
 * LinearLayout root and the single RecyclerView inside it. Both inflate methods end in bind, and
 * callers may also pass an existing view straight to bind. bind either returns a complete binding
 * or throws a NullPointerException that names the missing id.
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

public final class FragmentFoodMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView foodMenuMainRecyclerView;

  private FragmentFoodMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView foodMenuMainRecyclerView) {
    this.rootView = rootView;
    this.foodMenuMainRecyclerView = foodMenuMainRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater use parent to build layout
    // params without attaching the view. Attachment then happens once below, and only on request.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_food_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The labeled block lets a failed lookup skip the return and reach the error code. id is
    // declared outside the block so it survives to name the failing view.
    missingId: {
      id = R.id.food_menu_main_recycler_view;
      RecyclerView foodMenuMainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (foodMenuMainRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than a missing-view error.
      return new FragmentFoodMenuBinding((LinearLayout) rootView, foodMenuMainRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
